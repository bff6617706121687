/*
 * Clips the image to a rounded rectangle the size of the view. The 5 dp corner radius is converted
 * to pixels on each draw, so it follows the display density.
 */
package com.braratia.shop.mobile.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class XCRoundRectImageView extends ImageView {

	private static final float RADIUS_DP = 5;
	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public XCRoundRectImageView(Context context) {
		super(context);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, 5 dp at a density of 2 gives a 10 px radius.
		float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// Save and restore keep the clip from affecting later drawing on this canvas.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
