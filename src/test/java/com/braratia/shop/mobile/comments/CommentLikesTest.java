/*
 * Drives DianZanActivityListActivity, which gets a comment id as "id" and a user id as "uid". One
 * test checks how the first liker row is bound and that clicking the footer loads a second page.
 * It also checks the empty case: a toast, then a hidden footer after a pull-up.
 */
package com.braratia.shop.mobile.comments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.DianZanActivityListActivity;
import com.braratia.shop.mobile.views.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentLikesTest extends CommentsTestBase {
	/**
	 * setup() runs the activity through create, start and resume, so the list is laid out and its
	 * first request is under way when the caller gets the activity.
	 */
	static DianZanActivityListActivity open(String commentId, String authorId) {
		return Robolectric.buildActivity(DianZanActivityListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DianZanActivityListActivity.class)
						.putExtra("id", commentId).putExtra("uid", authorId)).setup().get();
	}

	@Test
	public void likersListedPagedOrToldNone() throws Exception {
		login("10001");
		XListView list = open("40001", "20001").findViewById(R.id.list_shoucang_alist);
		// 12 adapter items are ten likers, with the pull header at position 0 and the footer at
		// position 11, so position 1 is the first liker.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		View first = row(list, 1);
		assertEquals("快乐的小鱼", text(first, R.id.tv_name_dianzan_list));
		assertEquals("普通会员", text(first, R.id.tv_dengji_dianzan_list));
		ImageView avatar = first.findViewById(R.id.civ_head_dianzan_list);
		// The avatar picture arrives after the text, so the test waits for its drawable instead of
		// asserting it at once.
		waitFor(() -> avatar.getDrawable() != null);

		// Clicking the footer item at position 11 asks for the next page. The count then grows
		// from 12 to 14, so that page holds two likers.
		list.performItemClick(row(list, 11), 11, 0);
		waitFor(() -> list.getAdapter().getCount() == 14);
		assertEquals("糖糖", text(row(list, 12), R.id.tv_name_dianzan_list));
		assertEquals("钻石会员", text(row(list, 12), R.id.tv_dengji_dianzan_list));

		// none to list: pulling up for more asks page 2 and ends with no more to load
		XListView none = open("40002", "20002").findViewById(R.id.list_shoucang_alist);
		waitForToast("还没有人点赞！");
		// The parent of the footer content is the view expected to hide once there is nothing more
		// to load.
		View footer = (View) none.findViewById(R.id.xlistview_footer_content).getParent();
		// A drag of -600 pixels pulls the empty list up, which starts the page-2 request.
		drag(none, -600);
		waitFor(() -> none.getAdapter() != null && footer.getVisibility() == View.GONE);
		assertEquals(0, rows(none));
	}
}
