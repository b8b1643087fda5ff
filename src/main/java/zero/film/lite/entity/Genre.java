/*
 * Gson builds a Genre from the home feed and from a poster's genres array, and Parcelable carries
 * it between screens. Its posters are parceled through Poster.CREATOR, and each Poster parcels its
 * own genres, so one write copies the whole nested tree.
 */
package zero.film.lite.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A genre and, in the home feed, the posters listed under it.
 */
public class Genre implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Stays null when the JSON has no posters key and setPosters is never called.
     */
    @SerializedName("posters")
    @Expose
    private List<Poster> posters = null;

    public Genre() {
    }

    /**
     * Reads id, title, posters in the order writeToParcel writes them.
     */
    protected Genre(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        // Builds each element through Poster.CREATOR; a null list written by writeTypedList comes
        // back as null, not as an empty list.
        posters = in.createTypedArrayList(Poster.CREATOR);
    }

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Poster> getPosters() {
        return posters;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosters(List<Poster> posters) {
        this.posters = posters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(title);
        // Calls each Poster's writeToParcel in turn, so every poster's genres, sources and trailer
        // also go into the parcel.
        dest.writeTypedList(posters);
    }
}
