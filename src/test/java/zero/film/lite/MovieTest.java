/*
 * Drives MovieActivity under Robolectric against the stubs API server that Host starts, checking
 * what a person sees and which screens, dialogs, toasts and server counters follow each tap. Each
 * test builds a Poster by fetching a real one from the server and editing its JSON, then launches
 * the screen with it as an intent extra. The static helpers are package-visible and chain
 * together: open and movie launch, pick and alert reach the sheets and dialogs, and goProTwice,
 * qualityChoiceClosed, rate, accountJobs and commentAndReport run whole flows. Every wait goes
 * through Host.waitFor, which idles the main looper so network callbacks and timers get to run.
 */
package zero.film.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.*;

import java.io.IOException;
import java.util.*;
import java.util.function.Consumer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import storage.Prefs;
import utils.DeviceUtils;
import zero.film.lite.api.*;
import zero.film.lite.entity.*;
import zero.film.lite.player.PlayerActivity;
import zero.film.lite.ui.activities.*;

/** MovieActivity opened from a poster, on the stubs server: details, play, download, my list, rate, share, comments. */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {

    /**
     * Ids of the play and download buttons, which open the sources sheet that pick reaches into.
     */
    static final int PLAY = R.id.linear_layout_activity_movie_play;
    static final int DOWNLOAD = R.id.linear_layout_movie_activity_download;

    @Before
    public void setUp() {
        // Runs before each test, so the server is up and these prefs are set before any api() call
        // or activity launch.
        prepare();
    }

    static void prepare() {
        // Host.server creates the server only once, so calling it for every test is cheap.
        Host.server();
        // Both flags are written each time, so each test starts from these values unless it sets
        // its own.
        prefs().putString("IS_GOOGLE", "FALSE");
        prefs().putString("ADMIN_NATIVE_TYPE", "FALSE");
    }

    static Prefs prefs() {
        return new Prefs(RuntimeEnvironment.getApplication());
    }

    static apiRest api() {
        // A fresh service proxy from the app's own client; tests call execute() on it
        // synchronously to read or change server state without going through the UI.
        return ApiClient.getClient().create(apiRest.class);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The poster from getPosterById, its JSON edited to stand for another one. */
    static Poster poster(int id, Consumer<JsonObject> edit) throws IOException {
        // Round trip through Gson: the fetched poster becomes a JsonObject, edit adds or removes
        // fields, and the result is parsed back, so p.add("sources", new JsonArray()) yields the
        // same poster with no sources.
        JsonObject json = new Gson().toJsonTree(api().getPosterById(id).execute().body()).getAsJsonObject();
        edit.accept(json);
        return new Gson().fromJson(json, Poster.class);
    }

    static JsonArray array(Map<?, ?>... items) {
        // Gson turns the varargs maps into a JSON array of objects; array(Map.of("id", 66,
        // "title", "Bientôt")) gives a one-genre array.
        return new Gson().toJsonTree(items).getAsJsonArray();
    }

    static Map<String, Object> source(String kind, String url) {
        // Only kind and url vary; kind is what the tests route on ("play" rows for the play sheet,
        // "download" rows for the download sheet).
        return Map.of("id", 50, "title", "VF", "type", "embed", "kind", kind, "url", url);
    }

    /** As a poster row or a link (from = "true") opens it. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Poster poster, String from) {
        // Host.launch resolves the class from the intent's component and runs setup, so the
        // returned controller's activity is already created, started and resumed.
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("poster", poster).putExtra("from", from));
    }

    static MovieActivity movie(int id, Consumer<JsonObject> edit) throws IOException {
        // Opened as from a poster row, with a null "from" extra.
        return open(MovieActivity.class, poster(id, edit), null).get();
    }

    /** Signs in as LoginActivity stores the server's answer. */
    static void login() throws IOException {
        // The LOGGED flag is set first; then only the "id" and "token" values of the login answer
        // are copied into ID_USER and TOKEN_USER, and any other value is ignored.
        prefs().putString("LOGGED", "TRUE");
        for (ApiValue value : api().login("camille@zero.film", "camille2024").execute().body().getValues()) {
            if (value.getName().equals("id") || value.getName().equals("token")) {
                prefs().putString(value.getName().equals("id") ? "ID_USER" : "TOKEN_USER", value.getValue());
            }
        }
    }

    static Intent next(Activity from) {
        // getNextStartedActivity pops the queued intent, so the one-element array keeps the intent
        // the lambda took instead of polling a second time and losing it.
        Intent[] next = new Intent[1];
        assertTrue("started", Host.waitFor(() -> (next[0] = Host.nextStarted(from)) != null, 10000));
        return next[0];
    }

    static Intent next(Activity from, Class<?> screen) {
        Intent next = next(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static View row(RecyclerView list, int position) {
        // A view holder for the position exists only after the adapter has its data and the looper
        // has laid the list out, so the wait covers both.
        assertTrue(Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 10000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view of a row of the sheet the play or download button opened. */
    static void pick(int position, int view) {
        // The latest dialog is the sources sheet; view is the tap target in that row, such as
        // R.id.relative_play_layout or R.id.relative_download_layout.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycle_view_activity_dialog_sources), position).findViewById(view).performClick();
    }

    static AlertDialog alert(String title) {
        assertTrue(title, Host.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf keeps the comparison working when a dialog has no title, which then
            // reads as "null" and never matches.
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        }, 10000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static boolean toast(String text) {
        // Only the most recent toast counts, so an earlier toast with the same text does not
        // satisfy a later check.
        return Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    static int counter(String what, int id) {
        // Reads the server's tally of the action (view, download or share) for one poster id,
        // letting tests assert that the app reported it exactly once.
        return Host.server().counter(what, id);
    }

    static void installs(Intent intent, String pkg) {
        // Registers a resolver for exactly this intent in the shadow package manager, so an intent
        // that matches it counts as installed.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Go pro on the subscribe sheet: without the downloader its store page opens, with it the file goes to it. */
    static Intent goProTwice(ActivityController<? extends Activity> screen, Runnable pickDownload, String file) {
        // With activity checking on, starting an intent that nothing resolves throws, which is how
        // the first round sees the downloader as missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.beedown.id"));
        installs(store, "com.android.vending");
        // Round 0: the downloader is absent, so Go pro leads to an alert whose negative button
        // opens the store intent; the file intent for com.beedown.id is then made resolvable.
        // Round 1: the same taps now send the file straight to the downloader.
        for (int i = 0; i < 2; i++) {
            pickDownload.run();
            ShadowDialog.getLatestDialog().findViewById(R.id.text_view_go_pro).performClick();
            if (i == 0) {
                // The negative button of this alert is the one that starts the store page, as the
                // next assertion checks.
                alert(str(R.string.download_beedown)).getButton(Dialog.BUTTON_NEGATIVE).performClick();
                assertEquals(store.getData(), next(screen.get()).getData());
                installs(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(file), "video/*").setPackage("com.beedown.id"), "x");
                // Pausing and resuming gives the screen its resume pass before the second round,
                // so the download button can be used again.
                screen.pause().resume();
            }
        }
        // The download intent is the first one queued after the store intent taken in round 0.
        Intent download = next(screen.get());
        assertEquals(List.of("com.beedown.id", file), List.of(download.getPackage(), download.getDataString()));
        return download;
    }

    @Test
    public void detailsShowAndBackFromALinkGoesHome() throws IOException {
        // "true" as the from extra makes this an opening from a link, which decides where back
        // goes.
        MovieActivity movie = MovieTest.<MovieActivity>open(MovieActivity.class, poster(1, p -> { }), "true").get();
        assertTrue(Host.texts(movie.getWindow().getDecorView()).containsAll(List.of("Le Dernier Train", "2021", "Tous publics", "1h 30min", "8.4")));
        TextView description = movie.findViewById(R.id.text_view_activity_movie_description);
        description.performClick();
        // Tapping the description lifts its line limit entirely.
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        ImageView background = movie.findViewById(R.id.image_view_activity_movie_background);
        // The background image loads asynchronously, so its drawable appears only after some
        // looper time.
        assertTrue("background", Host.waitFor(() -> background.getDrawable() != null, 10000));
        // more movies: the other movies of Action or Drame (3, 4, 6, 7, 8)
        RecyclerView more = movie.findViewById(R.id.recycle_view_activity_activity_movie_more_movies);
        assertTrue(Host.waitFor(() -> more.getAdapter() != null, 10000));
        // The five other movies of Action or Drame are 3, 4, 6, 7 and 8, per the comment above.
        assertEquals(5, more.getAdapter().getItemCount());
        assertEquals(View.GONE, movie.findViewById(R.id.recycle_view_activity_activity_movie_more_movies_progress).getVisibility());

        // Opened from a link, back starts HomeActivity and finishes the movie screen instead of
        // just closing it.
        movie.onBackPressed();
        next(movie, HomeActivity.class);
        assertTrue(movie.isFinishing());
    }

    @Test
    public void playSheetPlaysAFileAndAHosterPageInThePlayer() throws IOException {
        Poster poster = poster(2, p -> { });
        String file = poster.getSources().get(0).getUrl();
        // The view count is read before the screen opens, so the later checks compare against a
        // known base.
        int views = counter("view", 2);
        ActivityController<MovieActivity> c = open(MovieActivity.class, poster, null);
        click(c.get(), PLAY);
        pick(0, R.id.relative_play_layout);
        Intent player = next(c.get(), PlayerActivity.class);
        // The player gets the first source's URL, the poster id and its title as extras.
        assertEquals(List.of(file, 2, "Rires en Cascade"), List.of(player.getStringExtra("url"), player.getIntExtra("posterId", 0), player.getStringExtra("title")));
        assertTrue(Host.waitFor(() -> counter("view", 2) == views + 1, 5000));

        // Resuming stands for coming back from the player, which lets the play button be used
        // again.
        c.pause().resume(); // back from the player
        click(c.get(), PLAY);
        // Row 1's play icon resolves a hoster page, which offers two qualities in a "Qualité"
        // alert.
        pick(1, R.id.image_view_item_source_type_play);
        AlertDialog picker = alert("Qualité");
        assertEquals(List.of("720p", "360p"), List.of(shadowOf(picker).getItems()));
        // Item 1 is "360p"; the resolved URL is a server media path that differs from the first
        // source's file.
        shadowOf(picker).clickOnItem(1);
        String url = next(c.get(), PlayerActivity.class).getStringExtra("url");
        assertTrue(url.startsWith(Host.server().baseUrl() + "media/") && !url.equals(file));
        // The view was counted on the first play only, so a second play in the same screen leaves
        // the count at views + 1.
        assertEquals("counted once", views + 1, counter("view", 2));
    }

    @Test
    public void sourcesRouteByKindAndAFailedHosterOffersWebviewOrReport() throws IOException {
        // A media path on the stubs server that the test expects to fail to play.
        String missing = Host.server().baseUrl() + "media/vido.missing";
        String[] urls = {"https://www.youtube.com/watch?v=abc", "https://player.example/e/1", missing};
        JsonArray sources = array(source("play", urls[0]), source("play", urls[1]), source("play", missing));
        ActivityController<MovieActivity> c = open(MovieActivity.class, poster(3, p -> p.add("sources", sources)), null);
        Class<?>[] screens = {YoutubeActivity.class, EmbedActivity.class};
        // Rounds 0 and 1 route by URL to YoutubeActivity and EmbedActivity; rounds 2 and 3 both
        // pick row 2 (Math.min caps the index) and get the error alert, answered with positive,
        // then negative.
        for (int i = 0; i < 4; i++) {
            click(c.get(), PLAY);
            pick(Math.min(i, 2), R.id.relative_play_layout);
            if (i < 2) {
                assertEquals(urls[i], next(c.get(), screens[i]).getStringExtra("url"));
            } else {
                alert(str(R.string.error_title)).getButton(i == 2 ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
            }
            // Resuming between rounds re-enables the play button for the next tap.
            c.pause().resume();
        }
        // The positive answer in round 2 queued the EmbedActivity intent for the missing URL; it
        // is only taken now because the queue keeps intents in order.
        assertEquals("Webview", missing, next(c.get(), EmbedActivity.class).getStringExtra("url"));
        // The negative answer in round 3 leaves the comments dialog up, which is where a report
        // goes.
        assertNotNull("report opens the comments", ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_comment_dialog_comments));

        // With an empty sources array, tapping play only shows a toast and keeps the button
        // enabled.
        MovieActivity none = movie(3, p -> p.add("sources", new JsonArray()));
        click(none, PLAY);
        assertTrue(toast(str(R.string.no_source_available)));
        assertTrue(none.findViewById(PLAY).isEnabled());
    }

    @Test
    public void reviewModePlaysTheTrailerAndUpdateModeShowsTheUpdateDialog() throws IOException {
        // With IS_GOOGLE set to TRUE the download button and comment button are hidden and play
        // opens the trailer instead of a source.
        prefs().putString("IS_GOOGLE", "TRUE");
        MovieActivity movie = movie(4, p -> { });
        assertEquals(View.GONE, movie.findViewById(R.id.linear_layout_movie_activity_download_).getVisibility());
        assertEquals(View.GONE, movie.findViewById(R.id.floating_action_button_activity_movie_comment).getVisibility());
        click(movie, PLAY);
        assertEquals("https://www.youtube.com/watch?v=trailer4", next(movie, YoutubeActivity.class).getStringExtra("url"));
        // Without a "trailer" field, play shows the no-trailer toast.
        click(movie(4, p -> p.remove("trailer")), PLAY);
        assertTrue(toast(str(R.string.no_trailer)));

        // With IS_GOOGLEE set to "TWO", play first shows the how-to-use alert; its positive button
        // opens the URL held in R.string.urlll.
        prefs().putString("IS_GOOGLEE", "TWO");
        MovieActivity gated = movie(4, p -> { });
        click(gated, PLAY);
        alert(str(R.string.how_to_use)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(str(R.string.urlll), next(gated).getDataString());
    }

    @Test
    public void downloadSheetGoesToTheDownloaderElseItsStorePageButNotForAComingSoonMovie() throws IOException {
        Poster poster = poster(5, p -> { });
        // The download count is read first so the check after the downloader starts is exact.
        int downloads = counter("download", 5);
        ActivityController<MovieActivity> c = open(MovieActivity.class, poster, null);
        Intent download = goProTwice(c, () -> {
            click(c.get(), DOWNLOAD);
            pick(0, R.id.relative_download_layout); // the only one: the hoster source only plays
        }, poster.getSources().get(0).getUrl());
        assertEquals("Petit Robot", download.getStringExtra("title"));
        // The download is counted once the downloader intent has been started, not when the sheet
        // opens.
        assertTrue("counted once it started", Host.waitFor(() -> counter("download", 5) == downloads + 1, 5000));

        // Adding genre 66 "Bientôt" marks the movie as coming soon, so picking a download only
        // shows a toast.
        MovieActivity soon = movie(5, p -> p.add("genres", array(Map.of("id", 66, "title", "Bientôt"))));
        click(soon, DOWNLOAD);
        pick(0, R.id.relative_download_layout);
        assertTrue(toast(str(R.string.coming_soon_message_movie)));
        // The loading dialog opened for the download must be dismissed after the coming-soon
        // toast.
        assertFalse("no loading left", ShadowDialog.getLatestDialog().isShowing());
    }

    /** A download source that resolves to several qualities: the choice closed with OK, then with back, leaves no loading dialog up. */
    static void qualityChoiceClosed(Runnable pickDownload) {
        // Round 0 closes the quality alert with OK, round 1 with back; after each, the wait checks
        // that no ProgressDialog is still showing.
        for (int i = 0; i < 2; i++) {
            pickDownload.run();
            AlertDialog picker = alert("Qualité");
            if (i == 0) {
                picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
            } else {
                picker.onBackPressed();
            }
            assertTrue("no loading left", Host.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 5000));
        }
    }

    @Test
    public void aQualityChoiceClosedWithOkOrBackLeavesNoLoading() throws IOException {
        // A download-kind source on the server's embed path resolves to several qualities, which
        // brings up the "Qualité" alert.
        ActivityController<MovieActivity> c = open(MovieActivity.class, poster(5, p -> p.add("sources", array(source("download", Host.server().baseUrl() + "embed/vido.5")))), null);
        qualityChoiceClosed(() -> {
            // The download button is disabled after a tap, so each round resumes the screen first.
            c.pause().resume(); // the download button is enabled again on resume
            click(c.get(), DOWNLOAD);
            pick(0, R.id.relative_download_layout);
        });
    }

    /** Rates with that many stars in the rate dialog; the dialog closes on the answer. */
    static void rate(Activity screen, int rateButton, int stars) {
        click(screen, rateButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.rotationratingbar_main)).getChildAt(stars - 1).performClick();
        dialog.findViewById(R.id.buttun_send).performClick();
        // The dialog closes once the server answers, so waiting on it means the rating reached the
        // server.
        assertTrue(Host.waitFor(() -> !dialog.isShowing(), 10000));
    }

    /** Logged out, then signed in: comments, rate (an unrated poster), my list, share. ids: my list, its label, rate, rating row, share, comments. */
    static void accountJobs(Class<? extends Activity> type, int id, int here, int... ids) throws IOException {
        // Rating 0 makes the poster unrated, so the rating row starts hidden. ids: 0 my list, 1
        // its label, 2 rate, 3 rating row, 4 share, 5 comments.
        Poster poster = poster(id, p -> p.addProperty("rating", 0f));
        int shares = counter("share", id);
        Activity screen = open(type, poster, null).get();
        // Logged out, both my list and rate send the user to LoginActivity; commentAndReport then
        // logs in, so the steps after it run signed in.
        click(screen, ids[0]);
        next(screen, LoginActivity.class);
        rate(screen, ids[2], 2);
        next(screen, LoginActivity.class);
        commentAndReport(screen, ids[5], id);

        View rating = screen.findViewById(ids[3]);
        assertEquals(View.GONE, rating.getVisibility());
        rate(screen, ids[2], 4);
        assertTrue(toast(str(R.string.merci)));
        assertEquals(View.VISIBLE, rating.getVisibility());
        float average = api().getPosterById(id).execute().body().getRating();
        // The bar shows the server's new average; the 0.26 tolerance allows the bar to round to
        // its step size.
        assertEquals(average, ((RatingBar) ((ViewGroup) rating).getChildAt(0)).getRating(), 0.26f);

        String[] labels = {str(R.string.add_to_fav), str(R.string.remove_to_fav)};
        String[] toasts = {str(R.string.remoded_to_fav), str(R.string.added_to_fav)};
        // A 200 from CheckMyList means the poster is already in the list (state 1).
        int state = api().CheckMyList(id, 2, prefs().getString("TOKEN_USER"), "poster").execute().body() == 200 ? 1 : 0;
        // Toggles at least twice and goes on while out of the list, so it ends in it: from 0 the
        // states run 1, 0, 1 (three taps); from 1 they run 0, 1 (two taps).
        for (int i = 0; i < 2 || state == 0; i++) { // ends in the list
            state = 1 - state;
            click(screen, ids[0]);
            // toasts[1] is the added message and toasts[0] the removed one, each following the
            // poster title.
            assertTrue(toast(poster.getTitle() + toasts[state]));
            assertEquals(labels[state], text(screen, ids[1]));
        }
        // A freshly opened screen must read the in-list state from the server and show the remove
        // label.
        Activity again = open(type, poster, null).get();
        assertTrue("CheckMyList", Host.waitFor(() -> labels[1].equals(text(again, ids[1])), 10000));

        click(screen, ids[4]);
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the formatted title, a blank line, the "here" string, then the
        // redirect URL followed by the encoded poster id.
        assertEquals(DeviceUtils.formatTitle(poster.getTitle()) + "\n\n" + str(here) + "\n" + str(R.string.url_redirect)
                + DeviceUtils.encodeId(String.valueOf(id)), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(Host.waitFor(() -> counter("share", id) == shares + 1, 5000));
    }

    /** Adds a comment (logged out: login) and reports it. */
    static void commentAndReport(Activity screen, int commentButton, int posterId) throws IOException {
        // The new comment is expected at index before, which assumes the server appends it after
        // the existing ones.
        int before = api().getCommentsByPoster(posterId).execute().body().size();
        click(screen, commentButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view_comment_dialog_comments);
        assertTrue(Host.waitFor(() -> dialog.findViewById(R.id.progress_bar_comment_dialog_comments).getVisibility() == View.GONE, 10000));
        ((EditText) dialog.findViewById(R.id.edit_text_comment_dialog_add_comment)).setText("Très bon épisode");
        View add = dialog.findViewById(R.id.image_view_comment_dialog_add_comment);
        // The first tap, still logged out, starts LoginActivity; after login() stores the
        // credentials the second tap posts the comment.
        add.performClick();
        next(screen, LoginActivity.class);
        login();
        add.performClick();
        assertTrue(toast("Success !"));
        View mine = row(list, before);
        assertEquals("Très bon épisode", ((TextView) mine.findViewById(R.id.text_view_content_item_comment)).getText().toString());
        mine.findViewById(R.id.image_view_report).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's first item is the report action; the listener is called directly rather than
        // through a menu tap.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        List<Comment> stored = api().getCommentsByPoster(posterId).execute().body();
        // The report opens SupportActivity with a message ending in the id of the comment just
        // added, as stored on the server.
        assertTrue(next(screen, SupportActivity.class).getStringExtra("message").endsWith("comment id : " + stored.get(before).getId()));
    }

    @Test
    public void commentsRateMyListAndShare() throws IOException {
        // Runs the account flows for movie 7 with the movie screen's share text and control ids,
        // in the order accountJobs expects.
        accountJobs(MovieActivity.class, 7, R.string.get_this_movie_here, R.id.linear_layout_activity_movie_my_list, R.id.text_view_activity_text_favoris,
                R.id.linear_layout_movie_activity_rate, R.id.linear_layout_activity_movie_rating, R.id.linear_layout_movie_activity_share,
                R.id.floating_action_button_activity_movie_comment);
    }
}
