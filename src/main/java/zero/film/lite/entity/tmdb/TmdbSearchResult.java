/*
 * Gson fills one page of searchMovie or searchTv. results stays null when the reply lacks that
 * key, and total_results counts hits across all pages, not only this one.
 */
package zero.film.lite.entity.tmdb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a TMDB movie or TV search.
 */
public class TmdbSearchResult {

    @SerializedName("page")
    @Expose
    private Integer page;

    @SerializedName("results")
    @Expose
    private List<TmdbResult> results = null;

    @SerializedName("total_results")
    @Expose
    private Integer totalResults;

    public Integer getPage() {
        return page;
    }

    public List<TmdbResult> getResults() {
        return results;
    }

    public Integer getTotalResults() {
        return totalResults;
    }
}
