/*
 * Gson reads each element of TmdbSearchResult.results into this class. Movie and TV hits share it,
 * so for any one hit only one pair is filled: title with release_date, or name with
 * first_air_date.
 */
package zero.film.lite.entity.tmdb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One TMDB search hit: movies carry title/release_date, TV shows name/first_air_date.
 */
public class TmdbResult {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("overview")
    @Expose
    private String overview;

    /**
     * TMDB returns a relative path such as "/abc.jpg", which must be joined to TMDB's image base
     * URL and a size before loading.
     */
    @SerializedName("poster_path")
    @Expose
    private String posterPath;

    @SerializedName("backdrop_path")
    @Expose
    private String backdropPath;

    /**
     * Date text such as "2010-07-15"; TmdbMatchUtils.safeYear turns it into 2010, and an empty
     * string into null.
     */
    @SerializedName("release_date")
    @Expose
    private String releaseDate;

    @SerializedName("first_air_date")
    @Expose
    private String firstAirDate;

    /**
     * Boxed, so it is null when the key is absent.
     */
    @SerializedName("vote_average")
    @Expose
    private Double voteAverage;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getFirstAirDate() {
        return firstAirDate;
    }

    public Double getVoteAverage() {
        return voteAverage;
    }
}
