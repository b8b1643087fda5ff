// Stand-in for RotationRatingBar of the SimpleRatingBar library (com.willy.ratingbar is not served
// by the package registry). A working rating bar: a row of five stars; tapping a star sets the
// rating to it (tapping the current rating again clears it) and turns the star once round.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RotationRatingBar extends LinearLayout {
    private static final int NUM_STARS = 5;

    private final ImageView[] stars = new ImageView[NUM_STARS];
    private float rating;

    /**
     * Only the AttributeSet reaches LinearLayout. The library reads its own XML attributes for the
     * number of stars, the starting rating and the star drawables. This stub ignores them, so it
     * always shows five drawn stars starting at rating 0.
     */
    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < NUM_STARS; i++) {
            final int starNumber = i + 1;
            ImageView star = new ImageView(context);
            star.setClickable(true);
            star.setOnClickListener(v -> onStarClicked(starNumber));
            stars[i] = star;
            addView(star, new LayoutParams(size, size));
        }
        updateStars();
    }

    private void onStarClicked(int starNumber) {
        setRating(rating == starNumber ? 0f : starNumber);
        stars[starNumber - 1].animate().rotationBy(360f).setDuration(400L).start();
    }

    public float getRating() {
        return rating;
    }

    /**
     * setRating is private here, so the rating changes only by taps, and no listener hears of the
     * change. The library's rating bar has a public setRating and an OnRatingChangeListener.
     */
    private void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(NUM_STARS, rating));
        updateStars();
    }

    private void updateStars() {
        for (int i = 0; i < NUM_STARS; i++) {
            stars[i].setImageDrawable(new StarDrawable(i + 1 <= rating));
        }
    }

    /** A five-pointed star, filled when the rating reaches it, outlined otherwise. */
    private static final class StarDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StarDrawable(boolean filled) {
            paint.setColor(filled ? Color.rgb(255, 193, 7) : Color.GRAY);
            paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(3f);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float outer = Math.min(bounds.width(), bounds.height()) / 2f - paint.getStrokeWidth();
            float inner = outer * 0.4f;
            Path path = new Path();
            for (int i = 0; i < 10; i++) {
                double a = Math.toRadians(-90 + i * 36);
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(a));
                float y = cy + (float) (r * Math.sin(a));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
