package zero.film.lite.player.dtpv.youtube;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Player;

import zero.film.lite.R;
import zero.film.lite.player.dtpv.PlayerDoubleTapListener;
import zero.film.lite.player.dtpv.SeekListener;

/**
 * Seek overlay for DoubleTapPlayerView: a double tap on the left part of the video seeks back
 * SEEK_MS, on the right part forward, and each further tap in the same seek mode adds another step.
 * The seconds gained are shown on that side. The host animates the overlay in and out through
 * PerformListener.
 */
public class YouTubeOverlay extends FrameLayout implements PlayerDoubleTapListener, SeekListener {

    public interface PerformListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private static final long SEEK_MS = 10_000;

    private final TextView rewindText;
    private final TextView forwardText;
    private Player player;
    private PerformListener performListener;
    private int seekSeconds;

    public YouTubeOverlay(Context context) {
        this(context, null);
    }

    public YouTubeOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        rewindText = addSideText(Gravity.START | Gravity.CENTER_VERTICAL);
        forwardText = addSideText(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    private TextView addSideText(int gravity) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = (int) (32 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, 0, padding, 0);
        text.setVisibility(View.INVISIBLE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setPerformListener(PerformListener performListener) {
        this.performListener = performListener;
    }

    @Override
    public void onDoubleTapStarted(float x, float y) {
        seekSeconds = 0;
        if (performListener != null) {
            performListener.onAnimationStart();
        }
    }

    /**
     * Taps in the middle band (35 % to 65 % of the width) do nothing. Switching sides restarts the
     * count.
     */
    @Override
    public void onDoubleTapProgressUp(float x, float y) {
        if (player == null) {
            return;
        }
        View host = getParent() instanceof View ? (View) getParent() : this;
        float width = host.getWidth();
        boolean forward;
        if (x < width * 0.35f) {
            forward = false;
        } else if (x > width * 0.65f) {
            forward = true;
        } else {
            return;
        }
        TextView shown = forward ? forwardText : rewindText;
        TextView other = forward ? rewindText : forwardText;
        if (other.getVisibility() == View.VISIBLE) {
            other.setVisibility(View.INVISIBLE);
            seekSeconds = 0;
        }

        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (!forward && position <= 0) {
            onVideoStartReached();
            return;
        }
        long target = position + (forward ? SEEK_MS : -SEEK_MS);
        if (forward && duration != C.TIME_UNSET && target >= duration) {
            player.seekTo(duration);
            onVideoEndReached();
            return;
        }
        player.seekTo(Math.max(0, target));
        seekSeconds += (int) (SEEK_MS / 1000);
        shown.setText(getResources().getString(forward ? R.string.seek_forward : R.string.seek_backward, seekSeconds));
        shown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDoubleTapFinished() {
        rewindText.setVisibility(View.INVISIBLE);
        forwardText.setVisibility(View.INVISIBLE);
        seekSeconds = 0;
        if (performListener != null) {
            performListener.onAnimationEnd();
        }
    }

    /**
     * Already at the start: the label keeps the seconds gone back so far and adds no step.
     */
    @Override
    public void onVideoStartReached() {
        rewindText.setText(getResources().getString(R.string.seek_backward, seekSeconds));
        rewindText.setVisibility(View.VISIBLE);
    }

    /**
     * Seeking onto the end finishes the title, so the seek mode ends with it.
     */
    @Override
    public void onVideoEndReached() {
        onDoubleTapFinished();
    }
}
