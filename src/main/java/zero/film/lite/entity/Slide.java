/*
 * Gson fills a Slide from each element of the home feed's slides. There are no setters and no
 * Parcelable support, so a slide is only read where it arrives. The poster, genre or url it opens
 * is then passed on by whichever field matches type.
 */
package zero.film.lite.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A home slider entry: an image and title that open a poster, a genre or a link (type says which).
 */
public class Slide {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * A full Poster, so the slide can open the details screen without another request.
     */
    @SerializedName("poster")
    @Expose
    private Poster poster;

    @SerializedName("genre")
    @Expose
    private Genre genre;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public Poster getPoster() {
        return poster;
    }

    public Genre getGenre() {
        return genre;
    }
}
