package com.braratia.shop.mobile.comments;

import android.view.View;
import android.widget.ListView;

import com.braratia.shop.mobile.AppTestBase;
import com.braratia.shop.mobile.R;

import org.json.JSONObject;

/** Helpers of the comment tests: list rows as bound by the screen, a comment of the stand-in. */
abstract class CommentsTestBase extends AppTestBase {
	/** The view the list shows at position (0 is the pull header). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Whether the list's pull header shows its spinner. */
	static boolean spinning(ListView list) {
		return row(list, 0).findViewById(R.id.xlistview_header_progressbar).getVisibility() == View.VISIBLE;
	}

	static JSONObject comment(String id) throws Exception {
		return server.first("comments", "CommentId", id);
	}
}
