/*
 * setProgress clamps the value and asks for a redraw, and onDraw reads only the stored progress
 * and the view's current size and padding. onMeasure keeps the full width it is offered and makes
 * the height the taller of the bar and the text. onDraw lays out three pieces from left to right
 * on the vertical centre: the reached bar, the percentage text, then the unreached bar.
 */
package com.game.sdk.reconstract.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.game.sdk.reconstract.utils.DeviceUtil;

/**
 * Page-load progress line with the percentage written at the end of the reached part, e.g. at 40
 * the left 40% of the line is coloured and "40%" follows it.
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;

    private int progress;
    private Paint reachedPaint;
    private Paint unreachedPaint;
    private Paint textPaint;
    private float barHeight;
    private float textOffset;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = DeviceUtil.dip2px(getContext(), 2);
        textOffset = DeviceUtil.dip2px(getContext(), 3);
        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(0xFFFF8A00);
        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(0xFFE5E5E5);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFF8A00);
        textPaint.setTextSize(DeviceUtil.dip2px(getContext(), 10));
    }

    /**
     * Takes a value from 0 to 100; values outside are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text height from ascent to descent is normally taller than the 2dp bar, so in
        // practice it sets the height.
        int height = (int) Math.ceil(Math.max(barHeight, textPaint.descent() - textPaint.ascent()))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The text and its two gaps take their room out of the line's length.
        float reachedEnd = left + (right - left - textWidth - textOffset * 2) * progress / MAX;

        // Example with width 300, no padding, text 30 wide and offset 3: the line has 264 to
        // share. At 50 the reached part ends at 132, the text runs from 135 to 165 and the
        // unreached part from 168. At 0 no reached part is drawn.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        // Ascent is negative, so subtracting half of descent plus ascent puts the text's vertical
        // middle on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100 the unreached part would start exactly at right, so it is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
