/*
 * One Source is either an element of a Poster's sources list or the poster's single trailer, so
 * both paths parcel it through this class. The Parcel constructor and writeToParcel handle id,
 * title, type, kind, url and external in the same order. There are no setters: after Gson or a
 * parcel fills the fields, they do not change.
 */
package zero.film.lite.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A play or download source of a poster or episode, also used for a poster's trailer. kind is
 * "both", "play" or "download"; type names the player ("youtube", "mp4", ...).
 */
public class Source implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Values are matched as text, so a source marked "both" must be treated as playable and
     * downloadable; a check for "play" alone would miss it.
     */
    @SerializedName("kind")
    @Expose
    private String kind;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * A boxed Boolean, so it is null when the key is absent; writeValue and readValue keep that
     * null through a parcel.
     */
    @SerializedName("external")
    @Expose
    private Boolean external;

    public Source() {
    }

    /**
     * Reads the six values in the order writeToParcel writes them; changing one side alone
     * misaligns every later field.
     */
    protected Source(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        type = in.readString();
        kind = in.readString();
        url = in.readString();
        // The cast matches the Boolean that writeValue stored, or null.
        external = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<Source> CREATOR = new Creator<Source>() {
        @Override
        public Source createFromParcel(Parcel in) {
            return new Source(in);
        }

        @Override
        public Source[] newArray(int size) {
            return new Source[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getKind() {
        return kind;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getExternal() {
        return external;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(kind);
        dest.writeString(url);
        dest.writeValue(external);
    }
}
