/*
 * setProgress clamps the percentage and asks for a redraw. onDraw first paints the grey track
 * across the padded area, then paints the fill over the track's left part in the same shape. Both
 * use the same corner radius.
 */
package com.game.sdk.reconstract.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded horizontal bar filled to a percentage, used for VIP growth; setProgress(30) fills the
 * left 30% of the track.
 */
public class PercentHorizontalView extends View {
    private int progress;
    private Paint trackPaint;
    private Paint fillPaint;
    private RectF rect = new RectF();

    public PercentHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(0xFFEEEEEE);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0xFFFFB74D);
    }

    /**
     * Takes a percentage from 0 to 100; values outside are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A radius of half the height makes both ends of the bar semicircles.
        float radius = (bottom - top) / 2;

        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // At 0 only the track is drawn.
        if (progress > 0) {
            // Example with a 200-wide track and progress 30: the fill ends 60 from the left edge.
            rect.set(left, top, left + (right - left) * progress / 100f, bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
