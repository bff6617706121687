package com.braratia.shop.mobile.comments;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.shop.mobile.AppTestBase;
import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the comment tests: the merchant logged in, list rows as bound by the screen, a pull on a list. */
abstract class CommentsTestBase extends AppTestBase {
	/** Stores merchant 10001 as the login does. */
	static void logIn() throws Exception {
		((DZMRShopApplication) RuntimeEnvironment.getApplication())
				.saveUserInfo(server.state().getJSONArray("accounts").getJSONObject(0).toString());
	}

	/** The view the list shows at position (0 is the pull header). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Drags the list down past its header and lets go, as a pull to refresh. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 100; y <= 2000; y += 380) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/** Whether the list's pull header shows its spinner. */
	static boolean spinning(ListView list) {
		return row(list, 0).findViewById(R.id.xlistview_header_progressbar).getVisibility() == View.VISIBLE;
	}

	static JSONObject comment(String id) throws Exception {
		for (int i = 0; i < server.state().getJSONArray("comments").length(); i++) {
			JSONObject c = server.state().getJSONArray("comments").getJSONObject(i);
			if (c.getString("CommentId").equals(id)) {
				return c;
			}
		}
		return null;
	}
}
