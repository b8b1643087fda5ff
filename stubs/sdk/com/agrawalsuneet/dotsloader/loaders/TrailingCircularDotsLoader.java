// Stand-in for TrailingCircularDotsLoader of the DotsLoader library (com.agrawalsuneet:dotsloader
// is not served by the package registry). A plain loading indicator: a still ring of white dots;
// the app only shows and hides it.
package com.agrawalsuneet.dotsloader.loaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws six dots, evenly spaced on a ring centred in the padded area, and measures as ring plus
 * dot (60 px plus padding at density 1); unlike the library view, it reads no loader attributes.
 */
public class TrailingCircularDotsLoader extends View {
    private static final int DOTS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotsRadius;
    private final float bigCircleRadius;

    public TrailingCircularDotsLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotsRadius = 5f * density;
        bigCircleRadius = 25f * density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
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
        for (int i = 0; i < DOTS; i++) {
            double radians = Math.toRadians(i * 360f / DOTS);
            canvas.drawCircle(centerX + (float) (bigCircleRadius * Math.cos(radians)),
                    centerY + (float) (bigCircleRadius * Math.sin(radians)), dotsRadius, paint);
        }
    }
}
