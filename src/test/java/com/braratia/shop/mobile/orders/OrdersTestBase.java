package com.braratia.shop.mobile.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.braratia.shop.mobile.AppTestBase;
import com.braratia.shop.mobile.views.XListView;

import java.time.Duration;
import java.time.LocalDate;

/** Helpers of the orders area's tests: frames of a screen, load more and read a list. */
abstract class OrdersTestBase extends AppTestBase {
	/** Lets the screen run and draw its frames for the given time (animations move on as drawn). */
	static void frames(Activity activity, int millis) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		for (int t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	/** Taps the list's footer ("load more"). */
	static void loadMore(XListView list) {
		list.performItemClick(null, list.getCount() - 1, 0);
	}

	/** Whether the list's footer offers more. */
	static boolean moreShown(XListView list) {
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		return ((ViewGroup) footer).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	/** The texts of the views with these ids in data row i of the list, joined by "|". */
	static String row(XListView list, int i, int... ids) {
		View view = list.getAdapter().getView(i + 1, null, list);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(sb.length() == 0 ? "" : "|").append(text(view, id));
		}
		return sb.toString();
	}

	static String day(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).toString();
	}
}
