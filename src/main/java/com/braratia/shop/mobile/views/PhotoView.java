/*
 * Plain ImageView subclass with no behaviour beyond the layout-inflation constructor.
 */
package com.braratia.shop.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 浏览大图的图片视图
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
