/*
 * Gson fills a Comment from each element of the getCommentsByPoster list. The setters also let one
 * be built in the app from the id, content, user and image values that addPosterComment returns.
 * The class is not Parcelable.
 */
package zero.film.lite.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user comment on a poster. content is Base64 text; a comment that is not enabled is shown as
 * hidden.
 */
public class Comment {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("user")
    @Expose
    private String user;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Holds the Base64 text exactly as received; nothing in this class decodes it.
     */
    @SerializedName("content")
    @Expose
    private String content;

    /**
     * Kept as the server's text; it is never parsed into a date here.
     */
    @SerializedName("created")
    @Expose
    private String created;

    /**
     * A boxed Boolean, so it is null when the JSON has no enabled key, and unboxing it directly in
     * a condition would throw a NullPointerException.
     */
    @SerializedName("enabled")
    @Expose
    private Boolean enabled;

    public Integer getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
