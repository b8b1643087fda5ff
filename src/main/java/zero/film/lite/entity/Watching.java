/*
 * Gson model for an entry with id, title, image, type, url, torrent and episode strings, plus int
 * element and percentage values. The getters and setters copy fields in and out without any
 * checks.
 */
package zero.film.lite.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Watching {
    /**
     * element and percentage are primitive ints, so a missing key yields 0, whereas the boxed id
     * yields null.
     */
    @SerializedName("element")
    @Expose
    private int element;

    @SerializedName("episode")
    @Expose
    private String episode;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("torrent")
    @Expose
    private String torrent;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * No range check is applied; whatever number the JSON or setPercentage supplies is stored as
     * is.
     */
    @SerializedName("percentage")
    @Expose
    private int percentage;

    public int getElement() {
        return element;
    }

    public String getEpisode() {
        return episode;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getTitle() {
        return title;
    }

    public String getTorrent() {
        return torrent;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setElement(int element) {
        this.element = element;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTorrent(String torrent) {
        this.torrent = torrent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
