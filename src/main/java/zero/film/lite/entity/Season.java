/*
 * Gson model for a season: its id, title, season number and list of episodes, each filled from the
 * JSON key named in its annotation.
 */
package zero.film.lite.entity;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Season {

    @SerializedName("episodes")
    @Expose
    private List<Episode> episodes = null;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Read from the JSON key "season_number". It has a getter but no setter, so only
     * deserialization fills it.
     */
    @SerializedName("season_number")
    @Expose
    private Integer seasonNumber;

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
