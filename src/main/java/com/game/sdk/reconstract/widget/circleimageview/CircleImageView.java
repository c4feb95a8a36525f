/*
 * Image view whose mask is a black rounded rectangle covering the view, supplied to the
 * MaskedImage base through createMask.
 */
package com.game.sdk.reconstract.widget.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.game.sdk.reconstract.utils.DeviceUtil;

public class CircleImageView extends MaskedImage {
	private int cornerRadius;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Already scaled by density, and dipToPx scales it again: at density 2.0 this stores 200
		// and the drawn corner radius is 400 pixels.
		cornerRadius =(int)( 100* DeviceUtil.getScreenDensity(getContext()));
	}

	@Override
	public Bitmap createMask()
	{
		int width = getWidth() > 0 ? getWidth() : DeviceUtil.dip2px(getContext(), 20);
		int height = getHeight() > 0 ? getHeight() : DeviceUtil.dip2px(getContext(), 20);

		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff000000);

		// Uses the real size rather than the 20 dp fallback, so a mask built before layout stays
		// fully transparent.
		RectF rect = new RectF(0, 0,
				getWidth(),
				getHeight());
		canvas.drawRoundRect(rect, dipToPx(getContext(),cornerRadius), dipToPx(getContext(),cornerRadius), paint);

		return mask;
	}
	public int dipToPx(Context context,int dip){
		float px = dip * context.getResources().getDisplayMetrics().density;
		return roundUp(px);
	}
	/**
	 * Adds 0.5 and truncates, which rounds non-negative values to the nearest integer: 2.4 gives
	 * 2, 2.5 gives 3.
	 */
	public int roundUp(float f){
		return (int)(0.5f + f);
	}
}
