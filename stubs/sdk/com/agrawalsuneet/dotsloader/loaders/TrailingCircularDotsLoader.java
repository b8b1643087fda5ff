// Stand-in for TrailingCircularDotsLoader of the DotsLoader library (com.agrawalsuneet:dotsloader
// is not served by the package registry). A working loading indicator: a few dots running round
// a circle, the leading one largest, in the theme's accent colour; it animates while shown.
package com.agrawalsuneet.dotsloader.loaders;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class TrailingCircularDotsLoader extends View {
    private static final int TRAILING_DOTS = 6;
    private static final float TRAIL_STEP_DEGREES = 14f;
    private static final long TURN_DURATION_MS = 2000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotsRadius;
    private final float bigCircleRadius;
    private ValueAnimator animator;
    private float angle;

    public TrailingCircularDotsLoader(Context context) {
        this(context, null);
    }

    public TrailingCircularDotsLoader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrailingCircularDotsLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotsRadius = 5f * density;
        bigCircleRadius = 25f * density;
        paint.setColor(accentColor(context));
        paint.setStyle(Paint.Style.FILL);
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.WHITE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Math.ceil(2 * (bigCircleRadius + dotsRadius));
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < TRAILING_DOTS; i++) {
            double radians = Math.toRadians(angle - i * TRAIL_STEP_DEGREES - 90f);
            float x = centerX + (float) (bigCircleRadius * Math.cos(radians));
            float y = centerY + (float) (bigCircleRadius * Math.sin(radians));
            float fraction = 1f - (float) i / TRAILING_DOTS;
            paint.setAlpha((int) (baseAlpha * fraction));
            canvas.drawCircle(x, y, dotsRadius * (0.5f + fraction / 2f), paint);
        }
        paint.setAlpha(baseAlpha);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (isAttachedToWindow() && isShown()) {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 360f);
                animator.setDuration(TURN_DURATION_MS);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(a -> {
                    angle = (float) a.getAnimatedValue();
                    invalidate();
                });
                animator.start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
