package com.game.sdk.reconstract.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.game.sdk.reconstract.utils.DeviceUtil;

/**
 * Red dot that marks something new; callers show or hide it with setVisibility. Without a size from
 * the layout it measures 8dp square.
 */
public class DotView extends View {
    private Paint paint;

    public DotView(Context context) {
        super(context);
        init();
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha FF, so the dot is fully opaque.
        paint.setColor(0xFFFF5757);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DeviceUtil.dip2px(getContext(), 8);
        // resolveSize takes an exact size from the spec and otherwise keeps 8dp, shrinking to an
        // AT_MOST limit. FloatWindow's exact 10dp gives a 10dp dot.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot fills the smaller side and sits in the middle of the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // A 20x10 view gives a radius of 5 centred at (10, 5).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
