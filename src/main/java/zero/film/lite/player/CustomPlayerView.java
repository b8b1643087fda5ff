package zero.film.lite.player;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import zero.film.lite.R;
import zero.film.lite.player.dtpv.DoubleTapPlayerView;

/**
 * The player screen's video view. A vertical swipe on the left half steps the screen brightness
 * through the BrightnessController, on the right half it steps the media volume (shown in
 * PlayerActivity's volume overlay); taps and double taps go on to DoubleTapPlayerView. While the
 * screen is locked neither swipes nor double-tap seeks act, a tap still shows the controller.
 */
public class CustomPlayerView extends DoubleTapPlayerView {

    private static final long OVERLAY_HIDE_MS = 3000;
    private static final long MESSAGE_HIDE_MS = 1000;

    private final AudioManager audioManager;
    private final GestureDetector swipeDetector;
    /** Finger travel, in pixels, for one brightness or volume step. */
    private final float stepDistance;
    private BrightnessController brightnessControl;
    private boolean swiping;
    private boolean swipeOnLeft;
    private float swipeRemainder;

    private final Runnable hideVolume = () -> PlayerActivity.volumeLayout.setVisibility(View.GONE);
    private final Runnable clearMessage = () -> setCustomErrorMessage(null);

    public CustomPlayerView(Context context) {
        this(context, null);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        stepDistance = 10 * getResources().getDisplayMetrics().density;
        swipeDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                swiping = false;
                swipeRemainder = 0;
                return true;
            }

            // distanceY is positive when the finger moves up, which raises the level.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!swiping) {
                    if (e1 == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
                        return false;
                    }
                    swiping = true;
                    swipeOnLeft = e1.getX() < getWidth() / 2f;
                }
                swipeRemainder += distanceY;
                while (Math.abs(swipeRemainder) >= stepDistance) {
                    boolean increase = swipeRemainder > 0;
                    swipeRemainder -= increase ? stepDistance : -stepDistance;
                    if (swipeOnLeft) {
                        if (brightnessControl != null) {
                            brightnessControl.adjustBrightness(CustomPlayerView.this, increase, true);
                        }
                    } else {
                        adjustVolume(increase);
                    }
                }
                return true;
            }
        });
    }

    public void setBrightnessControl(BrightnessController brightnessControl) {
        this.brightnessControl = brightnessControl;
    }

    /**
     * The message line (e.g. "Auto" brightness) is drawn on a dark band when highlighted, on the
     * plain video otherwise.
     */
    public void setHighlight(boolean highlight) {
        View message = findViewById(R.id.exo_error_message);
        if (message != null) {
            message.setBackgroundColor(highlight ? 0xB3000000 : 0x00000000);
        }
    }

    @Override
    public void setCustomErrorMessage(CharSequence message) {
        super.setCustomErrorMessage(message);
        removeCallbacks(clearMessage);
        if (message != null) {
            postDelayed(clearMessage, MESSAGE_HIDE_MS);
        }
    }

    @Override
    protected boolean isDoubleTapAllowed() {
        return super.isDoubleTapAllowed() && !PlayerActivity.screenLocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!PlayerActivity.screenLocked) {
            swipeDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event) || swiping;
    }

    private void adjustVolume(boolean increase) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (increase ? 1 : -1);
        level = Math.max(0, Math.min(max, level));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        PlayerActivity.volumeLevel = level;
        PlayerActivity.volumeProgress.setProgress(max > 0 ? level * 100 / max : 0);
        PlayerActivity.volumeLayout.setVisibility(View.VISIBLE);
        removeCallbacks(hideVolume);
        postDelayed(hideVolume, OVERLAY_HIDE_MS);
    }
}
