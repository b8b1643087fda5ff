/*
 * Gson model for one episode: its title, description, duration, image, id, the strings stored
 * under "playas" and "downloadas", and a list of Source entries. Getters and setters read and
 * replace fields directly with no checks, and every field stays null when its JSON key is missing.
 */
package zero.film.lite.entity;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Episode {

    /**
     * Each Source is built by Gson from the "sources" array; the field is null rather than empty
     * when the array is absent.
     */
    @SerializedName("sources")
    @Expose
    private List<Source> sources = null;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("downloadas")
    @Expose
    private String downloadas;

    @SerializedName("duration")
    @Expose
    private String duration;

    /**
     * Boxed Integer, so a missing id is null rather than 0, and callers that unbox it must handle
     * that case.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("playas")
    @Expose
    private String playas;

    @SerializedName("title")
    @Expose
    private String title;

    public String getDescription() {
        return description;
    }

    public String getDownloadas() {
        return downloadas;
    }

    public String getDuration() {
        return duration;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPlayas() {
        return playas;
    }

    public List<Source> getSources() {
        return sources;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadas(String downloadas) {
        this.downloadas = downloadas;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPlayas(String playas) {
        this.playas = playas;
    }

    public void setSources(List<Source> sources) {
        this.sources = sources;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
