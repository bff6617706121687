/*
 * Applies a cover bitmap loaded by BitmapCache to an AlbumFolderAdapter row, but only while the
 * image view's tag still equals the path that load was started for. Otherwise it logs under the
 * adapter's class name.
 */
package com.braratia.shop.mobile.adapters;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.braratia.shop.mobile.utils.BitmapCache;

class AlbumFolderBitmapCallback implements BitmapCache.ImageLoadCallback {
	
	final AlbumFolderAdapter adapter;

	AlbumFolderBitmapCallback(AlbumFolderAdapter owner) {
		this.adapter = owner;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
		if (imageView != null && bitmap != null) {
			String path = (String) params[0];
	        if (path != null && path.equals((String)imageView.getTag())) {
	        	imageView.setImageBitmap(bitmap);
	        } else {
	        	Log.e(adapter.className, "callback, bmp not match");
	        }
		} else {
			Log.e(adapter.className, "callback, bmp null");
		}
	}

}
