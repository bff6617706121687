/*
 * Checks the refusals in the reply and delete flows. A blank reply in RecordActivity or
 * ShopCommentDetailActivity raises a toast, keeps the reply bar open and stores nothing. A
 * cancelled delete leaves the replies as they were. A detail refresh that fails after the comment
 * is removed from server state shows an error toast and stops the header spinner.
 */
package com.braratia.shop.mobile.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.RecordActivity;
import com.braratia.shop.mobile.activitys.ShopCommentDetailActivity;
import com.braratia.shop.mobile.views.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest extends CommentsTestBase {
	@Test
	public void emptyReplyRefusedAndCancelKeepsReply() throws Exception {
		login("10001");
		RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
		XListView list = activity.findViewById(R.id.list_comment_record_fragment);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		row(list, 2).findViewById(R.id.tv_huifu_item_list_shopcomment).performClick();
		// Only spaces are typed, so the refusal has to treat whitespace-only text as empty.
		type(activity, R.id.et_huifu_comment_record_fragment, "  ");
		activity.findViewById(R.id.btn_huifu_comment_record_fragment).performClick();
		waitForToast("回复内容不能为空");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_huifu_comment_record_fragment).getVisibility());
		// Nothing reached the server, since 40002 still has no replies.
		assertEquals(0, comment("40002").getJSONArray("Replies").length());

		row(list, 1).findViewById(R.id.tv_delete_item_list_shopcomment).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button only dismisses the dialog, and the wait ensures it is gone before
		// the count is read.
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(14, comment("40001").getJSONArray("Replies").length());

		ShopCommentDetailActivity detail = CommentDetailTest.open("40005");
		XListView detailList = detail.findViewById(R.id.list_shop_comment_detail);
		waitFor(() -> detailList.getAdapter() != null);
		// A toast with the same text was already shown above, so counting toasts first proves this
		// screen raised a new one.
		int toasts = ShadowToast.shownToastCount();
		// The top reply button opens the bar, and sending right away submits no text.
		row(detailList, 1).findViewById(R.id.tv_huifu_top_shopcomment_detail).performClick();
		detail.findViewById(R.id.btn_huifu_shop_comment_detail).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_huifu_shop_comment_detail).getVisibility());
	}

	@Test
	public void detailRefreshEndsOnError() throws Exception {
		login("10001");
		ShopCommentDetailActivity detail = CommentDetailTest.open("40003");
		XListView list = detail.findViewById(R.id.list_shop_comment_detail);
		waitFor(() -> list.getAdapter() != null);
		// Removing the third stored comment makes this screen's refresh fail, as the toast below
		// shows.
		server.state().getJSONArray("comments").remove(2);
		pull(list);
		assertTrue(spinning(list));
		waitForToast("评论不存在");
		// The error path also ends the refresh, so the spinner no longer shows.
		assertFalse(spinning(list));
	}
}
