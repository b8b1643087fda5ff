package zero.film.lite.entity;

import java.util.List;

import y9.a_2;
import y9.c_2;

/**
 * One episode and its playable sources. The sources list is null until set, and id is a nullable
 * Integer, so unboxing it without a check throws NullPointerException.
 */
public class Episode {

    @c_2("sources")
    @a_2
    private List<Source> sources = null;

    @c_2("description")
    @a_2
    private String description;

    @c_2("downloadas")
    @a_2
    private String downloadas;

    /**
     * The duration is held as a String, so it has to be parsed before any arithmetic.
     */
    @c_2("duration")
    @a_2
    private String duration;

    @c_2("id")
    @a_2
    private Integer id;

    @c_2("image")
    @a_2
    private String image;

    @c_2("playas")
    @a_2
    private String playas;

    @c_2("title")
    @a_2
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
