package com.game.sdk.reconstract.widget.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture shows only where the subclass's mask is opaque. The mask is built by
 * createMask() on the first draw and again after every size change.
 */
public abstract class MaskedImage extends ImageView {
    private Bitmap mask;
    private Paint maskPaint;

    public MaskedImage(Context context) {
        super(context);
        init();
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the picture already drawn only where the mask has alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Returns a bitmap the size of the view; its opaque pixels are where the picture shows.
     */
    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the mask makes the next draw build one at the new size.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no picture or no size there is nothing to mask, so ImageView draws as usual and
        // createMask is not called.
        if (getDrawable() == null || getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        if (mask == null) {
            // The bitmap is kept between frames, so createMask runs once per size. It must return
            // a bitmap, because drawBitmap fails on null.
            mask = createMask();
        }
        // The picture and the mask are combined in their own layer, so the mask does not cut into
        // what is already drawn beneath the view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // Drawn after the picture, because DST_IN needs the picture already in the layer as the
        // destination.
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(saveCount);
    }
}
