/*
 * Walks RecordActivity's comment list with one logged-in user. Six copies of comment 40014 are
 * seeded into the server's state, and then the test checks the bound first page, paging through
 * the footer, the reply bar, pull-to-refresh, reply deletion through a confirm dialog, and the
 * intents for DisplayPhotoActivity and ShopCommentDetailActivity. Every step works on the same
 * list, and later steps rely on the state earlier ones left, such as the reply posted to 40002.
 */
package com.braratia.shop.mobile.comments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.DisplayPhotoActivity;
import com.braratia.shop.mobile.activitys.RecordActivity;
import com.braratia.shop.mobile.activitys.ShopCommentDetailActivity;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentRecordTest extends CommentsTestBase {
	@Test
	public void recordsPageRefreshReplyDeleteAndOpen() throws Exception {
		login("10001");
		// six older comments make the second page full
		JSONArray comments = server.state().getJSONArray("comments");
		for (int i = 1; i <= 6; i++) {
			// Each copy is made through toString, so comment 40014 itself is untouched. The copies
			// get ids 40101 to 40106 and add times older than the shown comments.
			comments.put(new JSONObject(comment("40014").toString()).put("CommentId", "4010" + i).put("CommentAddTime", "2024-04-0" + i + " 10:00:00"));
		}
		RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
		XListView list = activity.findViewById(R.id.list_comment_record_fragment);
		// both shops' comments, newest first: 10 rows between the pull header and the footer
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		View first = row(list, 1);
		assertEquals("快乐的小鱼", text(first, R.id.tv_name_item_list_shopcomment));
		assertEquals("红烧肉肥而不腻，服务也很热情，下次还来！", text(first, R.id.tv_content_item_list_shopcomment));
		assertEquals("5分", text(first, R.id.tv_order_star_item_list_shopcomment));
		assertEquals("服务热情", text(first, R.id.tv_label1_item_list_shopcomment));
		assertEquals("12点赞", text(first, R.id.tv_zan_item_list_shopcomment));
		assertEquals("11条评论", text(first, R.id.tv_comment_item_list_shopcomment));
		assertEquals("已回复", text(first, R.id.tv_huifu_item_list_shopcomment));
		assertEquals("谢谢您的认可，欢迎常来！", text(first, R.id.tv_content_huifu_item_list_shopcomment));
		assertEquals("拿铁很香，适合办公。", text(row(list, 3), R.id.tv_content_item_list_shopcomment));
		// the row of the unanswered comment, reused for the answered one, offers no reply
		View reused = list.getAdapter().getView(1, row(list, 2), list);
		reused.findViewById(R.id.tv_huifu_item_list_shopcomment).performClick();
		// The reply bar is still hidden, so the click on the rebound row started no reply.
		assertEquals(View.GONE, activity.findViewById(R.id.rl_huifu_comment_record_fragment).getVisibility());

		list.performItemClick(row(list, 11), 11, 0);
		// 22 items are twenty comments plus the header and footer, so page 2 added ten rows.
		waitFor(() -> list.getAdapter().getCount() == 22);
		assertEquals("整体满意，推荐宫保鸡丁。", text(row(list, 14), R.id.tv_content_item_list_shopcomment));

		// reply to the unanswered comment of 晴天: the list shows its first page again, with the reply
		row(list, 2).findViewById(R.id.tv_huifu_item_list_shopcomment).performClick();
		View bar = activity.findViewById(R.id.rl_huifu_comment_record_fragment);
		// The reply bar opens only for a comment that has no reply yet.
		assertEquals(View.VISIBLE, bar.getVisibility());
		type(activity, R.id.et_huifu_comment_record_fragment, "感谢建议，周末会加派人手");
		activity.findViewById(R.id.btn_huifu_comment_record_fragment).performClick();
		// After the reply is sent, the list reloads only its first page, dropping the second page
		// loaded above, and the bar closes.
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("已回复", text(row(list, 2), R.id.tv_huifu_item_list_shopcomment));
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("感谢建议，周末会加派人手", text(row(list, 2), R.id.tv_content_huifu_item_list_shopcomment));
		// The server stored the reply as from the logged-in user 10001 to the comment's author
		// 20002.
		JSONArray replies = comment("40002").getJSONArray("Replies");
		assertEquals("10001", replies.getJSONObject(0).getString("FromId"));
		assertEquals("20002", replies.getJSONObject(0).getString("ToId"));

		// Editing the content straight in server state shows that the refresh below made a fresh
		// request.
		comment("40002").put("CommentContent", "周末人多，但很快安排了座位。");
		pull(list);
		// The header spinner shows right after the pull and hides once the response has been
		// bound.
		assertTrue(spinning(list));
		waitFor(() -> !spinning(list));
		assertEquals("周末人多，但很快安排了座位。", text(row(list, 2), R.id.tv_content_item_list_shopcomment));

		// delete the merchant's reply to the first comment
		row(list, 1).findViewById(R.id.tv_delete_item_list_shopcomment).performClick();
		// Deleting goes through this dialog, and only its positive button sends the request.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否确认要删除该回复？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String reply = activity.getString(R.string.huifu);
		// With no reply left, the reply button shows the R.string.huifu text again. The wait
		// compares against the resource, not a literal.
		waitFor(() -> reply.equals(text(row(list, 1), R.id.tv_huifu_item_list_shopcomment)));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.rl_huifu_item_list_shopcomment).getVisibility());
		// Thirteen replies remain, one fewer than the 14 that the cancelled delete in
		// CommentRulesTest leaves.
		assertEquals(13, comment("40001").getJSONArray("Replies").length());

		// the second picture of 阿杰's two
		row(list, 4).findViewById(R.id.iv1_comment_pic_2).performClick();
		// Tapping the second of two thumbnails passes every picture url of the comment, in order,
		// together with the tapped index.
		Intent photos = next(activity, DisplayPhotoActivity.class);
		assertArrayEquals(new String[] {server.url() + "/img/comment3_1.png", server.url() + "/img/comment3_2.png"},
				photos.getStringArrayExtra("urls"));
		assertEquals(1, photos.getIntExtra("position", -1));
		((ViewGroup) row(list, 2).findViewById(R.id.ll_pic_item_list_shopcomment)).getChildAt(0).performClick();
		// A comment with a single picture puts it as the first child of
		// ll_pic_item_list_shopcomment, and it opens at position 0.
		photos = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] {server.url() + "/img/comment2_1.png"}, photos.getStringArrayExtra("urls"));
		assertEquals(0, photos.getIntExtra("position", -1));

		// tapping a comment, and the list's item click, open its detail
		row(list, 2).performClick();
		Intent detail = next(activity, ShopCommentDetailActivity.class);
		// The row click hands over the comment id as the "id" extra.
		assertEquals("40002", detail.getStringExtra("id"));
		// The item click at position 3 opens 40013, the comment bound at that row, so positions
		// after the header map straight to comments.
		list.performItemClick(row(list, 3), 3, 3);
		assertEquals("40013", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
	}
}
