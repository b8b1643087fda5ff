package zero.film.lite.two.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import zero.film.lite.entity.Actor;
import zero.film.lite.entity.Genre;
import zero.film.lite.entity.Source;

/**
 * A movie or series of the "two" screens, as the API lists it and as the favourites table
 * (ItemaDB) stores it. The detail lists (genres, actors, similar titles, sources) come only with
 * getMovie / getExtras and are neither stored nor parcelled. typeView is the list row type.
 */
@Entity(tableName = "items")
public class Items implements Parcelable {

    @PrimaryKey
    @NonNull
    @SerializedName("id")
    private String id = "";

    @SerializedName("title")
    private String title;

    /** "movie" or "serie". */
    @SerializedName("type")
    private String type;

    @SerializedName("description")
    private String description;

    @SerializedName("year")
    private String year;

    @SerializedName("duration")
    private String duration;

    @SerializedName("image")
    private String poster;

    @SerializedName("cover")
    private String backdrop;

    @SerializedName("label")
    private String quality;

    @SerializedName("classification")
    private String classification;

    @SerializedName("rating")
    private Float rating;

    @SerializedName("tmdb_id")
    private Integer tmdbId;

    @Ignore
    @SerializedName("trailer")
    private Source trailer;

    @Ignore
    @SerializedName("genres")
    private List<Genre> genres;

    @Ignore
    @SerializedName("actors")
    private List<Actor> actors;

    @Ignore
    @SerializedName("similar")
    private List<Items> similar;

    @Ignore
    @SerializedName("sources")
    private List<Sources> sources;

    @Ignore
    private int typeView;

    public Items() {
    }

    @Ignore
    protected Items(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        description = in.readString();
        year = in.readString();
        duration = in.readString();
        poster = in.readString();
        backdrop = in.readString();
        quality = in.readString();
        classification = in.readString();
        rating = (Float) in.readValue(Float.class.getClassLoader());
        tmdbId = (Integer) in.readValue(Integer.class.getClassLoader());
        trailer = in.readParcelable(Source.class.getClassLoader());
        typeView = in.readInt();
    }

    public static final Creator<Items> CREATOR = new Creator<Items>() {
        @Override
        public Items createFromParcel(Parcel in) {
            return new Items(in);
        }

        @Override
        public Items[] newArray(int size) {
            return new Items[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(year);
        dest.writeString(duration);
        dest.writeString(poster);
        dest.writeString(backdrop);
        dest.writeString(quality);
        dest.writeString(classification);
        dest.writeValue(rating);
        dest.writeValue(tmdbId);
        dest.writeParcelable(trailer, flags);
        dest.writeInt(typeView);
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Integer getTmdbId() {
        return tmdbId;
    }

    public void setTmdbId(Integer tmdbId) {
        this.tmdbId = tmdbId;
    }

    public Source getTrailer() {
        return trailer;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public List<Actor> getActors() {
        return actors;
    }

    public List<Items> getSimilar() {
        return similar;
    }

    public List<Sources> getSources() {
        return sources;
    }

    public int getTypeView() {
        return typeView;
    }

    public Items setTypeView(int typeView) {
        this.typeView = typeView;
        return this;
    }
}
