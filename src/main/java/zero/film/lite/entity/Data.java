/*
 * Gson model grouping the slides, actors, posters and genres lists plus a single genre, each null
 * until the JSON supplies it. It also carries a viewType value that defaults to 1 and can be set
 * in a chain through setViewType.
 */
package zero.film.lite.entity;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("slides")
    @Expose
    private List<Slide> slides = null;

    @SerializedName("actors")
    @Expose
    private List<Actor> actors = null;

    @SerializedName("posters")
    @Expose
    private List<Poster> posters = null;

    @SerializedName("genre")
    @Expose
    private Genre genre;

    @SerializedName("genres")
    @Expose
    private List<Genre> genres = null;

    private int viewType = 1;

    public List<Actor> getActors() {
        return actors;
    }

    public Genre getGenre() {
        return genre;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public List<Poster> getPosters() {
        return posters;
    }

    public List<Slide> getSlides() {
        return slides;
    }

    public int getViewType() {
        return viewType;
    }

    public void setActors(List<Actor> actors) {
        this.actors = actors;
    }

    public void setGenre(Genre genre) {
        this.genre = genre;
    }

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }

    public void setPosters(List<Poster> posters) {
        this.posters = posters;
    }

    public void setSlides(List<Slide> slides) {
        this.slides = slides;
    }

    /**
     * Returns this so a new Data can be created and typed in one expression, for example new
     * Data().setViewType(2).
     */
    public Data setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }
}
