/*
 * Exercises PlayerActivity on the local server's sample media. It launches the screen with the
 * extras the movie and series screens pass, then waits on ExoPlayer states while driving clicks,
 * touch gestures and lifecycle pauses. The activity keeps its player in a static field that
 * outlives each screen, so tearDown releases and clears it after every test. Prefs carries state
 * between the screen and the assertions: saved positions and durations, brightness, the first-run
 * hint flag and the FLAG_SECURE switch. Several tests write those prefs before launch because the
 * screen reads them when it opens.
 */
package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import storage.Prefs;
import utils.DeviceUtils;
import zero.film.lite.player.PlayerActivity;
import zero.film.lite.player.QualityDialog;

/**
 * The player screen on the stubs server's 5 s sample: playback, errors, controls, gestures, share and the rest.
 * The sample holds a text track only, so the player's position follows Robolectric's clock (Host.waitFor's steps)
 * whatever the load: Robolectric's AudioTrack plays every write at once, which let an audio sample's position jump.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * One application context for building intents, reading strings and reaching system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Prefs prefs;

    @Before
    public void setUp() {
        Host.server();
        prefs = new Prefs(app);
    }

    @After
    public void tearDown() {
        // PlayerActivity.player is static, so without this release one test's player would keep
        // running into the next. The null check covers tests whose back press already cleared it.
        if (PlayerActivity.player != null) {
            PlayerActivity.player.release();
            PlayerActivity.player = null;
        }
    }

    /** The intent MovieActivity.playUrl / SerieActivity.openPlayer builds. */
    private ActivityController<PlayerActivity> open(String url, String type, int posterId, int idd, String title) {
        // openSample passes 7 for both ids, which is why the saved position and duration are read
        // back as sec7 and dur7. FLAG_ACTIVITY_CLEAR_TOP matches the screens' own launch.
        return Host.launch(new Intent(app, PlayerActivity.class).putExtra("posterId", posterId).putExtra("idd", idd)
                .putExtra("url", url).putExtra("title", title).putExtra("type", type)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private ActivityController<PlayerActivity> openSample() {
        // The title is kept lower-case with a double space, so the share test can show it come out
        // as "Petit Robot".
        return open(Host.server().baseUrl() + "media/sample.mp4", "movie", 7, 7, "petit  Robot");
    }

    private static ExoPlayer player() {
        return PlayerActivity.player;
    }

    private static boolean ready() {
        // 15 s covers the download and preparation. Callers assert on the result, so a timeout
        // fails the test.
        return Host.waitFor(() -> player().getPlaybackState() == Player.STATE_READY, 15000);
    }

    private static void swipe(View v, float x, float fromY, float toY) {
        // Sends a DOWN, four evenly spaced MOVEs and an UP at the same x, 10 ms apart, so the
        // gesture handling sees a vertical scroll. For example, 300 to 250 passes through 287.5,
        // 275, 262.5 and 250.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int k = 1; k <= 4; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * k / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static void doubleTap(View v, float x) {
        long t = SystemClock.uptimeMillis();
        // Two DOWN/UP pairs 100 ms apart at the view's vertical middle; x picks the left or right
        // side.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 130, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Job: ready hides the loader and shows share, buffering shows it, pause saves position and duration, the end finishes. */
    @Test
    public void moviePlaysToItsEndAndFinishes() {
        ActivityController<PlayerActivity> c = openSample();
        PlayerActivity a = c.get();
        View loader = a.findViewById(R.id.progress_indicator);
        assertEquals("petit  Robot", ((TextView) a.findViewById(R.id.title_item)).getText().toString());
        assertTrue("sample ready", ready());
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_share).getVisibility());
        // At least a second of progress is needed before the rewind, so the rewind has something
        // to go back over.
        assertTrue(Host.waitFor(() -> player().getCurrentPosition() >= 1000, 5000));
        // the controller's rewind buffers again: the loader shows until ready
        a.findViewById(R.id.exo_rew).performClick();
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertTrue(ready());
        assertEquals(View.GONE, loader.getVisibility());

        // Pausing stores the position as sec7 and the duration as dur7.
        assertTrue(Host.waitFor(() -> player().getCurrentPosition() >= 300, 5000));
        c.pause();
        assertFalse(player().getPlayWhenReady());
        // the playback thread may still report the last few clock steps after the pause
        assertTrue(prefs.getInt("sec7") >= 300 && Math.abs(player().getCurrentPosition() - prefs.getInt("sec7")) <= 500);
        // The duration is stored as the int of the player's duration; for the 5 s sample it is
        // over 1.5 s.
        assertEquals((int) player().getDuration(), prefs.getInt("dur7"));
        assertTrue(prefs.getInt("dur7") > 1500);
        // Resume restarts playback. The sample then runs out, and the ended state finishes the
        // activity within 30 s of clock time.
        c.resume();
        assertTrue(player().getPlayWhenReady());
        assertTrue("ended -> finish", Host.waitFor(a::isFinishing, 30000));
    }

    /** Rule: only a saved position over 50 s is resumed (past the 5 s sample's end, so it ends at once and starts over next time). */
    @Test
    public void resumesOnlyFromASavedPositionOverFiftySeconds() {
        // Exactly 50000 is not over the threshold, so playback starts near zero and the screen
        // stays open.
        prefs.putInt("sec7", 50000);
        PlayerActivity fromStart = openSample().get();
        assertTrue(ready());
        assertTrue(player().getCurrentPosition() < 2000);
        assertFalse(fromStart.isFinishing());

        // 50001 is resumed, and it lies past the sample's end. The player ends at once, the
        // activity finishes, and the pause then stores 0, so the next open starts from the
        // beginning.
        prefs.putInt("sec7", 50001);
        ActivityController<PlayerActivity> c = openSample();
        assertTrue(Host.waitFor(() -> c.get().isFinishing(), 10000));
        assertEquals(Player.STATE_ENDED, player().getPlaybackState());
        c.pause();
        assertEquals(0, prefs.getInt("sec7"));
    }

    /** Job: a file the server lacks gives the error dialog; try again builds a new player, OK finishes. */
    @Test
    public void errorDialogTriesAgainThenOkFinishes() {
        // missing.mp4 is not served, so the load fails and the error dialog appears.
        ActivityController<PlayerActivity> c = open(Host.server().baseUrl() + "media/missing.mp4", "movie", 7, 7, "x");
        assertTrue(Host.waitFor(() -> Host.showingDialog(null) != null, 20000));
        AlertDialog dialog = (AlertDialog) Host.showingDialog(null);
        assertEquals(app.getString(R.string.error_ocurr), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.error_player), shadowOf(dialog).getMessage().toString());
        ExoPlayer first = player();
        // The positive button builds a new player, checked by identity, and keeps the screen open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the assertions read its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, player());
        assertFalse(c.get().isFinishing());
        // The second load of the missing file fails again and raises a new dialog. That dialog's
        // negative button finishes the activity.
        assertTrue(Host.waitFor(() -> Host.showingDialog(dialog) != null, 20000));
        ((AlertDialog) Host.showingDialog(dialog)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
    }

    /** Rule: a connection that fails shows no dialog and leaves the screen open. */
    @Test
    public void failedConnectionShowsNoDialog() throws Exception {
        int port;
        // Opening and then closing a ServerSocket on port 0 yields a free loopback port, so
        // connecting to it is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        ActivityController<PlayerActivity> c = open("http://127.0.0.1:" + port + "/media/sample.mp4", "movie", 7, 7, "x");
        assertTrue(Host.waitFor(() -> player().getPlayerError() != null, 20000));
        // A refused connection reports ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, and for that code
        // no dialog is shown.
        assertEquals(PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, player().getPlayerError().errorCode);
        assertNull(Host.showingDialog(null));
        assertFalse(c.get().isFinishing());
    }

    /** Job: first-run hint, controller timeouts, fit/zoom toggle, lock (back ignored while locked). */
    @Test
    public void hintTimeoutsFullscreenAndLock() {
        ActivityController<PlayerActivity> c = openSample();
        PlayerActivity a = c.get();
        PlayerView view = a.findViewById(R.id.video_view);
        View hint = a.findViewById(R.id.tics);
        // The first-run hint shows because "compris" is unset. Tapping its button hides the hint
        // and stores false.
        assertEquals(View.VISIBLE, hint.getVisibility());
        a.findViewById(R.id.linear_layout_compris).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(prefs.getBoolean("compris", true));

        assertTrue(Host.waitFor(() -> player().isPlaying(), 15000));
        // While playing, the controller hides after 3.5 s.
        assertEquals(3500, view.getControllerShowTimeoutMs());

        View fullscreen = a.findViewById(R.id.fullscreen);
        // Each click of the fullscreen button flips the resize mode: first to zoom, then back to
        // fit.
        fullscreen.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.getResizeMode());
        fullscreen.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.getResizeMode());

        View lock = a.findViewById(R.id.exo_lock);
        // Locking hides the fullscreen button and the control row, removes the title, and leaves
        // only the lock button visible.
        lock.performClick();
        assertTrue(PlayerActivity.screenLocked);
        assertEquals(View.INVISIBLE, fullscreen.getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.buttons_controll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.title_item).getVisibility());
        assertEquals(View.VISIBLE, lock.getVisibility());
        a.onBackPressed();
        assertFalse("back ignored while locked", a.isFinishing());

        // pausing shows the controller for good and drops the lock
        c.pause();
        // -1 means the controller never times out.
        assertEquals(-1, view.getControllerShowTimeoutMs());
        assertFalse(PlayerActivity.screenLocked);
        c.resume();
        // Once unlocked, back finishes the screen and clears the static player, which is why
        // tearDown checks for null.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(player());

        // the hint is shown once
        assertEquals(View.GONE, openSample().get().findViewById(R.id.tics).getVisibility());
    }

    /** Job: swipes set brightness (left) and volume (right); double taps seek back and forward. */
    @Test
    public void swipesAndDoubleTaps() {
        // A saved brightness of 10 sets the window brightness to about 0.1414 when the screen
        // opens.
        prefs.putInt("brightness", 10);
        PlayerActivity a = openSample().get();
        View view = a.findViewById(R.id.video_view);
        WindowManager.LayoutParams window = a.getWindow().getAttributes();
        float saved = window.screenBrightness;
        assertEquals(0.1414f, saved, 0.001f);
        float left = view.getWidth() * 0.1f;
        float right = view.getWidth() * 0.9f;
        assertTrue(ready());

        // one step up from the saved level, then down past 0 to the system's own brightness
        swipe(view, left, 300, 250);
        // A short upward swipe on the left tenth of the view raises the saved level one step, from
        // 10 to 15.
        assertEquals(15, prefs.getInt("brightness"));
        assertTrue(a.getWindow().getAttributes().screenBrightness > saved);
        assertEquals(View.VISIBLE, PlayerActivity.brightnessLayout.getVisibility());
        // A long downward swipe goes below zero. That stores 0 and sets screenBrightness to -1, so
        // the window follows the system brightness.
        swipe(view, left, 100, 400);
        assertEquals(-1f, a.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(0, prefs.getInt("brightness"));

        AudioManager audio = (AudioManager) app.getSystemService(app.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A 25 px upward swipe on the right raises the music stream by two steps. The static
        // volumeLevel mirrors the change, and the volume layout shows and then hides by itself.
        swipe(view, right, 300, 275);
        assertEquals(volume + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(volume + 2, PlayerActivity.volumeLevel);
        assertEquals(View.VISIBLE, PlayerActivity.volumeLayout.getVisibility());
        assertTrue(Host.waitFor(() -> PlayerActivity.volumeLayout.getVisibility() == View.GONE, 15000));

        // locked: swipes do nothing
        a.findViewById(R.id.exo_lock).performClick();
        // While locked, the same swipe leaves the volume unchanged. The next lock click unlocks
        // again.
        swipe(view, right, 300, 275);
        assertEquals(volume + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        a.findViewById(R.id.exo_lock).performClick();

        View overlay = a.findViewById(R.id.youtube_overlay);
        assertTrue(Host.waitFor(() -> player().getCurrentPosition() >= 1000, 5000));
        // A double tap on the left seeks back 10 s. Starting from between 1 s and the 5 s end,
        // that clamps to 0, and the overlay shows seek_backward with 10.
        doubleTap(view, left);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(0, player().getCurrentPosition());
        assertTrue(Host.texts(overlay).contains(app.getString(R.string.seek_backward, 10)));
        assertTrue(Host.waitFor(() -> overlay.getVisibility() == View.GONE, 10000));
        // Seeking forward from under 5 s passes the sample's end, so playback ends and the
        // activity finishes.
        doubleTap(view, right);
        assertTrue("seeking past the end finishes", Host.waitFor(a::isFinishing, 5000));
    }

    /** Job: share code and text, equalizer session, FLAG_SECURE, an interstitial that never fills. */
    @Test
    public void shareEqualizerSecureFlagAndAds() {
        PlayerActivity a = openSample().get();
        assertTrue(ready());
        // FLAG_SECURE is set when the FLAG_SECURE pref is unset.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // no fill: nothing shows over the playing title
        assertNull(Host.showingDialog(null));
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertTrue(player().getPlayWhenReady());

        // Keeps the last broadcast with the open-session action. It must carry the player's audio
        // session id, with -9 only as the default for a missing extra, and the app's package name.
        Intent eq = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(i.getAction())) {
                eq = i;
            }
        }
        assertNotNull(eq);
        assertEquals(player().getAudioSessionId(), eq.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -9));
        assertEquals(app.getPackageName(), eq.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME));

        // Share starts a chooser wrapping ACTION_SEND. The text is the title with repeated spaces
        // collapsed and the first letter capitalised, then a blank line, the movie string, a
        // newline, and the redirect URL plus the encoded id 7.
        a.findViewById(R.id.id_share).performClick();
        Intent chooser = Host.nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Petit Robot\n\n" + app.getString(R.string.get_this_movie_here) + "\n"
                + app.getString(R.string.url_redirect) + DeviceUtils.encodeId("7"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Rules: an episode shares its serie's code with the series text; FLAG_SECURE off only when the pref says FALSE. */
    @Test
    public void episodeShareAndSecureFlagOff() {
        // Written before launch, since the window flag is decided when the screen opens.
        prefs.putString("FLAG_SECURE", "FALSE");
        // A serie launch with posterId 41 and idd 4. The share code comes from idd, and the title
        // is used as given.
        PlayerActivity a = open(Host.server().baseUrl() + "media/sample.mp4", "serie", 41, 4, "Serie - Saison 1 : Ep 2").get();
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        a.findViewById(R.id.id_share).performClick();
        Intent send = Host.nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Serie - Saison 1 : Ep 2\n\n" + app.getString(R.string.get_this_tv_show_here) + "\n"
                + app.getString(R.string.url_redirect) + DeviceUtils.encodeId("4"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Rule: the quality picker's Auto lifts the bitrate cap that an earlier fixed quality set. */
    @Test
    public void qualityAutoLiftsAnEarlierBitrateCap() {
        PlayerActivity a = openSample().get();
        // The dialog gets its own selector and ExoPlayer, so its effect on the parameters can be
        // read directly without touching the activity's player.
        DefaultTrackSelector selector = new DefaultTrackSelector(a);
        ExoPlayer picker = new ExoPlayer.Builder(a).setTrackSelector(selector).build();
        QualityDialog.showQualityDialog(a, picker, selector);
        // Item 2 sets a fixed cap of 2,500,000 bps. Item 0, Auto, resets the cap to
        // Integer.MAX_VALUE, which means no cap.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2500000, selector.getParameters().maxVideoBitrate);
        QualityDialog.showQualityDialog(a, picker, selector);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Integer.MAX_VALUE, selector.getParameters().maxVideoBitrate);
        // Released here because tearDown releases only the static player.
        picker.release();
    }
}
