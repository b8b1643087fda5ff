/*
 * Gson fills a Poster from the catalogue, search, list and feed calls, and Parcelable carries it
 * as the "poster" extra. The Parcel constructor and writeToParcel handle the same sixteen values
 * in the same order: the scalar fields, then genres, sources, trailer, and last typeView. Nested
 * genres and sources go through their own CREATORs, and the trailer goes through writeParcelable.
 * A field added to one side must be added to the other at the same position.
 */
package zero.film.lite.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A movie or serie (type "movie" / "serie") with its details, genres, sources and trailer. It is
 * passed to the details screens as the "poster" extra. typeView is the list row type and is not
 * part of the JSON.
 */
public class Poster implements Parcelable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("sublabel")
    @Expose
    private String sublabel;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Text, not a number. TmdbMatchUtils.safeYear takes its first four-digit run, so "2019-2021"
     * gives 2019 and text without four digits gives null.
     */
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("classification")
    @Expose
    private String classification;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("imdb")
    @Expose
    private String imdb;
    /**
     * A boxed Float, so it is null when the JSON has no rating; the parcel keeps that null through
     * writeValue and readValue.
     */
    @SerializedName("rating")
    @Expose
    private Float rating;
    /**
     * Stays null when the JSON lacks the key; callers get null, not an empty list.
     */
    @SerializedName("genres")
    @Expose
    private List<Genre> genres = null;

    @SerializedName("sources")
    @Expose
    private List<Source> sources = null;

    /**
     * The trailer uses the same Source type as the play and download sources.
     */
    @SerializedName("trailer")
    @Expose
    private Source trailer;

    private int typeView;

    public Poster() {
    }

    /**
     * Each read must mirror the matching write in writeToParcel; one missing or swapped line
     * shifts every value after it.
     */
    protected Poster(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        type = in.readString();
        label = in.readString();
        sublabel = in.readString();
        image = in.readString();
        description = in.readString();
        year = in.readString();
        classification = in.readString();
        duration = in.readString();
        imdb = in.readString();
        // readValue returns the boxed Float that writeValue stored, or null.
        rating = (Float) in.readValue(Float.class.getClassLoader());
        // createTypedArrayList rebuilds each Genre through Genre.CREATOR, and a null list comes
        // back as null.
        genres = in.createTypedArrayList(Genre.CREATOR);
        sources = in.createTypedArrayList(Source.CREATOR);
        // writeParcelable stores the class name before the data. readParcelable needs a class
        // loader that can load Source to rebuild it, and a null trailer reads back as null.
        trailer = in.readParcelable(Source.class.getClassLoader());
        // Read last because writeToParcel writes it last.
        typeView = in.readInt();
    }

    public static final Creator<Poster> CREATOR = new Creator<Poster>() {
        @Override
        public Poster createFromParcel(Parcel in) {
            return new Poster(in);
        }

        @Override
        public Poster[] newArray(int size) {
            return new Poster[size];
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

    public String getLabel() {
        return label;
    }

    public String getSublabel() {
        return sublabel;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getYear() {
        return year;
    }

    public String getClassification() {
        return classification;
    }

    public String getDuration() {
        return duration;
    }

    public String getImdb() {
        return imdb;
    }

    public Float getRating() {
        return rating;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public List<Source> getSources() {
        return sources;
    }

    public Source getTrailer() {
        return trailer;
    }

    public int getTypeView() {
        return typeView;
    }

    /**
     * Returns this so a row can be tagged inline, e.g. list.add(new Poster().setTypeView(2)).
     */
    public Poster setTypeView(int typeView) {
        this.typeView = typeView;
        return this;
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
        dest.writeString(label);
        dest.writeString(sublabel);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeString(year);
        dest.writeString(classification);
        dest.writeString(duration);
        dest.writeString(imdb);
        dest.writeValue(rating);
        dest.writeTypedList(genres);
        dest.writeTypedList(sources);
        // Passes flags on to the trailer's own writeToParcel.
        dest.writeParcelable(trailer, flags);
        dest.writeInt(typeView);
    }
}
