package zero.film.lite.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import zero.film.lite.entity.Actor;
import zero.film.lite.entity.ApiResponse;
import zero.film.lite.entity.Comment;
import zero.film.lite.entity.Data;
import zero.film.lite.entity.Poster;
import zero.film.lite.entity.Season;
import zero.film.lite.entity.tmdb.TmdbSearchResult;
import zero.film.lite.two.models.Items;
import zero.film.lite.two.models.Sources;

/**
 * The REST calls of the app, written from its call sites. The same interface backs the three
 * Retrofits of ApiClient: the app's API (every method but the TMDB ones), TMDB (searchMovie,
 * searchTv, at TMDB's own paths) and the media API.
 *
 * Each path is the method's name, relative to the base URL. Reads are GET with query parameters;
 * calls that change data or carry the user's key are form-encoded POSTs. Replies are JSON: lists
 * and entities as Gson reads them, an ApiResponse {code, message, values: [{name, value}]}, or a
 * bare number (Integer: 200 means yes/done, any other code no).
 */
public interface apiRest {

    // ---- start-up and deep links

    /** Version check; values carry ADMIN_NATIVE_TYPE, ADMIN_NATIVE_LINES, APP_CURRENCY. */
    @GET("check")
    Call<ApiResponse> check(@Query("code") Integer code, @Query("user") Integer user);

    @GET("getPosterById")
    Call<Poster> getPosterById(@Query("id") Integer id);

    // ---- catalogue

    /** Home feed: slides, actors, genres each with its posters. */
    @GET("homeData")
    Call<Data> homeData();

    /** Posters whose title matches the query (Data.posters). */
    @GET("searchData")
    Call<Data> searchData(@Query("query") String query);

    /** Movies of a genre (0 = all) in an order ("created" = newest first), page from 0. */
    @GET("getMoviesByFiltres")
    Call<List<Poster>> getMoviesByFiltres(@Query("genre") Integer genre, @Query("order") String order, @Query("page") Integer page);

    /** Series, same filters as getMoviesByFiltres. */
    @GET("getSeriesByFiltres")
    Call<List<Poster>> getSeriesByFiltres(@Query("genre") Integer genre, @Query("order") String order, @Query("page") Integer page);

    /** Movies and series, same filters as getMoviesByFiltres. */
    @GET("getPostersByFiltres")
    Call<List<Poster>> getPostersByFiltres(@Query("genre") Integer genre, @Query("order") String order, @Query("page") Integer page);

    /** Random movies sharing one of the genres (comma-separated genre ids). */
    @GET("getRandomMovies")
    Call<List<Poster>> getRandomMovies(@Query("genres") String genres);

    /** Cast of a poster, each actor with its role. */
    @GET("getRolesByPoster")
    Call<List<Actor>> getRolesByPoster(@Query("poster") Integer poster);

    @GET("getSeasonsBySerie")
    Call<List<Season>> getSeasonsBySerie(@Query("serie") Integer serie);

    @GET("getCommentsByPoster")
    Call<List<Comment>> getCommentsByPoster(@Query("poster") Integer poster);

    // ---- user actions on a poster

    /** Adds a comment (Base64 text); values: id, content, user, image. */
    @FormUrlEncoded
    @POST("addPosterComment")
    Call<ApiResponse> addPosterComment(@Field("user") String user, @Field("key") String key, @Field("poster") Integer poster, @Field("comment") String comment);

    /** Rates a poster; values: rate = the new average. */
    @FormUrlEncoded
    @POST("addPosterRate")
    Call<ApiResponse> addPosterRate(@Field("user") String user, @Field("key") String key, @Field("poster") Integer poster, @Field("value") float value);

    /** 200 when the item is in the user's list. */
    @FormUrlEncoded
    @POST("CheckMyList")
    Call<Integer> CheckMyList(@Field("id") Integer id, @Field("user") Integer user, @Field("key") String key, @Field("type") String type);

    /** Toggles the item in the user's list: 200 = added, 202 = removed. */
    @FormUrlEncoded
    @POST("AddMyList")
    Call<Integer> AddMyList(@Field("id") Integer id, @Field("user") Integer user, @Field("key") String key, @Field("type") String type);

    /** The user's list (Data.posters). */
    @FormUrlEncoded
    @POST("myList")
    Call<Data> myList(@Field("user") Integer user, @Field("key") String key);

    // ---- counters (reply: the new count)

    @FormUrlEncoded
    @POST("addPosterShare")
    Call<Integer> addPosterShare(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("addMovieView")
    Call<Integer> addMovieView(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("addMovieDownload")
    Call<Integer> addMovieDownload(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("addEpisodeView")
    Call<Integer> addEpisodeView(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("addEpisodeDownload")
    Call<Integer> addEpisodeDownload(@Field("id") Integer id);

    // ---- accounts (values: id, name, username, type, url, token, salt, enabled, subscribed)

    @FormUrlEncoded
    @POST("login")
    Call<ApiResponse> login(@Field("username") String username, @Field("password") String password);

    /** Creates the account, or signs in an existing social one (type "email", "facebook", "google"). */
    @FormUrlEncoded
    @POST("register")
    Call<ApiResponse> register(@Field("name") String name, @Field("username") String username, @Field("password") String password, @Field("type") String type, @Field("image") String image);

    /** Stores the push token and the display name of the user. */
    @FormUrlEncoded
    @POST("editToken")
    Call<ApiResponse> editToken(@Field("user") Integer user, @Field("key") String key, @Field("fcm_token") String fcmToken, @Field("name") String name);

    /** values: salt, token (the new key). */
    @FormUrlEncoded
    @POST("changePassword")
    Call<ApiResponse> changePassword(@Field("id") String id, @Field("password") String password, @Field("new_password") String newPassword);

    /** Sends a password-reset code to the address. */
    @FormUrlEncoded
    @POST("sendEmail")
    Call<ApiResponse> sendEmail(@Field("email") String email);

    /** Checks a password-reset code; values: id, token. */
    @FormUrlEncoded
    @POST("request")
    Call<ApiResponse> request(@Field("code") String code);

    @FormUrlEncoded
    @POST("addSupport")
    Call<ApiResponse> addSupport(@Field("email") String email, @Field("name") String name, @Field("message") String message);

    // ---- "two" screens (repositories): pages start at 1, an empty list past the last page

    /** Titles matching the query (words joined by '-'). */
    @GET("search")
    Call<List<Items>> search(@Query("query") String query, @Query("page") Integer page);

    /** A movie with its detail lists (genres, actors with role, similar titles, sources). */
    @GET("getMovie")
    Call<Items> getMovie(@Query("id") String id);

    /** The same details for a series. */
    @GET("getExtras")
    Call<Items> getExtras(@Query("id") String id);

    /** Seasons (season_number, title) with their episodes. */
    @GET("getSeasons")
    Call<List<Season>> getSeasons(@Query("id") String id);

    /** Playable streams of a movie from the source whose server_id is server (all play sources when empty). */
    @GET("getStreams")
    Call<List<Sources>> getStreams(@Query("id") String id, @Query("server") String server);

    /** The item's trailers (embed_url = trailer url, type e.g. "youtube"). */
    @GET("getTrailers")
    Call<List<Sources>> getTrailers(@Query("id") String id);

    /** The servers (sources) of an episode. */
    @GET("getPlayers")
    Call<List<Sources>> getPlayers(@Query("episode") String episode);

    /** Playable streams of an episode of the series id. */
    @GET("getEpisodeSources")
    Call<List<Sources>> getEpisodeSources(@Query("episode") String episode, @Query("id") String serie);

    /** Posters (movies and series) an actor has a role in; actor = name lower-cased, spaces as '-'. */
    @GET("getActorItems")
    Call<List<Poster>> getActorItems(@Query("actor") String actor, @Query("page") int page);

    // ---- TMDB (ApiClient.tmdbService)

    @GET("search/movie")
    Call<TmdbSearchResult> searchMovie(@Query("api_key") String apiKey, @Query("query") String query, @Query("year") Integer year, @Query("language") String language, @Query("page") int page);

    @GET("search/tv")
    Call<TmdbSearchResult> searchTv(@Query("api_key") String apiKey, @Query("query") String query, @Query("first_air_date_year") Integer year, @Query("language") String language, @Query("page") int page);
}
