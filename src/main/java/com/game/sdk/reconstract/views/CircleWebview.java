package com.game.sdk.reconstract.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.game.sdk.reconstract.utils.DeviceUtil;

/**
 * WebView drawn with rounded corners (10dp), so a page fits a rounded dialog.
 */
public class CircleWebview extends WebView {
    private float radius;
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    public CircleWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels, fixed at construction. For example, 10dp is 30px at a density of 3.
        radius = DeviceUtil.dip2px(context, 10);
    }

    @Override
    public void draw(Canvas canvas) {
        // The canvas is already moved by the page's scroll, so the clip follows the scroll to stay
        // on the view's visible bounds.
        clipRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        // The path is rebuilt every frame because the scroll moves the rect.
        clipPath.reset();
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        // Restoring to this count removes the clip after this view, so later drawing is not
        // clipped.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
