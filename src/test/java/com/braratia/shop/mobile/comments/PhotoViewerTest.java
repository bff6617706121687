/*
 * Tests DisplayPhotoActivity, which gets a url array and a start position. The pager opens on that
 * page, and a counter reads the page number over the total. Each page fragment shows a progress
 * view until its picture is bound. The downloaded picture is expected in a file named by
 * HttpQueue.md5 of its url under StorageUtil's external storage directory. A synthetic swipe moves
 * to the next page, and a second activity on the same url shows the picture again.
 */
package com.braratia.shop.mobile.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.DisplayPhotoActivity;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest extends CommentsTestBase {
	static DisplayPhotoActivity open(String[] urls, int position) {
		return Robolectric.buildActivity(DisplayPhotoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DisplayPhotoActivity.class)
						.putExtra("urls", urls).putExtra("position", position)).setup().get();
	}

	/** Whether the page of this url shows its picture and no progress. */
	static boolean shown(DisplayPhotoActivity activity, String url) {
		// Pages are matched through each fragment's "url" argument, and fragments without a view
		// yet are skipped.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.getView() != null && url.equals(f.getArguments().getString("url"))) {
				return ((ImageView) f.getView().findViewById(R.id.photo)).getDrawable() != null
						&& f.getView().findViewById(R.id.progress).getVisibility() == View.GONE;
			}
		}
		// Returns false when no built page carries the url, for instance before the pager has
		// created that page.
		return false;
	}

	static File cached(String url) {
		// The expected cache location is the md5 of the url inside StorageUtil's external storage
		// directory.
		return new File(StorageUtil.getExternalStorageDirPath(), HttpQueue.md5(url));
	}

	@Test
	public void pagesShowDownloadedPicturesAndSwipe() throws Exception {
		String[] urls = {server.url() + "/img/comment7_1.png", server.url() + "/img/comment7_2.png",
				server.url() + "/img/comment7_3.png"};
		// The file must not exist yet, so this first open has to download the picture.
		assertFalse(cached(urls[1]).exists());
		DisplayPhotoActivity activity = open(urls, 1);
		ViewPager pager = activity.findViewById(R.id.viewPager_display_photo);
		assertEquals(1, pager.getCurrentItem());
		// Start position 1 is shown as page 2 of 3.
		assertEquals("2/3", text(activity, R.id.tv_total_display_photo));
		waitFor(() -> shown(activity, urls[1]));
		assertTrue(cached(urls[1]).length() > 0);

		// A fling is built by hand: a down event near the right edge, then five moves each a sixth
		// of the width further left, then an up event at x 20, all within 60 ms. The pager reads
		// this as a fast leftward drag and moves forward.
		long t = SystemClock.uptimeMillis();
		int y = pager.getHeight() / 2;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() - 10 - i * pager.getWidth() / 6, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, y, 0));
		// Item 2 is the last of the three pages.
		waitFor(() -> pager.getCurrentItem() == 2 && shown(activity, urls[2]));
		assertEquals("3/3", text(activity, R.id.tv_total_display_photo));

		// opened again, the picture comes from the file cache
		DisplayPhotoActivity again = open(urls, 1);
		waitFor(() -> shown(again, urls[1]));
	}
}
