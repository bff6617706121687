/*
 * Opens a comment's detail screen by id and checks the XListView rows built from the server's
 * comment record. A head row shows the author, score, labels, likes and the merchant's reply;
 * replies follow in pages of ten with nested answers, and more are loaded by clicking the footer.
 * The tests also cover pull-to-refresh reloading the first page, deleting and rewriting the
 * merchant's reply, and the launches of the like list and the picture viewer.
 */
package com.braratia.shop.mobile.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.DianZanActivityListActivity;
import com.braratia.shop.mobile.activitys.ShopCommentDetailActivity;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest extends CommentsTestBase {
	/**
	 * Builds and sets up the detail screen with the comment id as the id extra.
	 */
	static ShopCommentDetailActivity open(String commentId) {
		return Robolectric.buildActivity(ShopCommentDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopCommentDetailActivity.class).putExtra("id", commentId))
				.setup().get();
	}

	@Test
	public void detailShowsHeadAndRepliesAndAnswers() throws Exception {
		login("10001");
		ShopCommentDetailActivity activity = open("40001");
		XListView list = activity.findViewById(R.id.list_shop_comment_detail);
		// pull header, the head, 10 replies, footer
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 13);
		// Position 0 is the pull header, so the head row sits at position 1.
		View head = row(list, 1);
		assertEquals("快乐的小鱼", text(head, R.id.tv_name_top_shopcomment_detail));
		assertEquals("2024-05-28 12:00:00", text(head, R.id.tv_time_top_shopcomment_detail));
		assertEquals("红烧肉肥而不腻，服务也很热情，下次还来！", text(head, R.id.tv_content_top_shopcomment_detail));
		assertEquals("5分", text(head, R.id.tv_order_star_top_shopcomment_detail));
		assertEquals("味道好", text(head, R.id.tv_label_top_shopcomment_detail));
		assertEquals("服务热情", text(head, R.id.tv_label1_top_shopcomment_detail));
		assertEquals("12点赞", text(head, R.id.tv_dianzannum_top_shopcomment_detail));
		// The like grid holds 6 entries while the head reports 12 likes.
		assertEquals(6, ((GridView) head.findViewById(R.id.nsgv_dianzan_top_shopcomment_detail)).getAdapter().getCount());
		assertEquals(0, ((LinearLayout) head.findViewById(R.id.ll_pic_top_shopcomment_detail)).getChildCount());
		// The comment count differs from the 10 reply rows listed, since only the first page is
		// loaded.
		assertEquals("11条评论", text(head, R.id.tv_comment_top_shopcomment_detail));
		assertEquals("谢谢您的认可，欢迎常来！", text(head, R.id.tv_content_huifu_top_shopcomment_detail));
		assertEquals("晴天", text(row(list, 2), R.id.tv_name_item_list_shop_comment_more));
		assertEquals("同意，红烧肉确实好吃", text(row(list, 2), R.id.tv_content_item_list_shop_comment_more));
		// The reply in row 3 carries two answers in its own nested ListView.
		ListView answers = row(list, 3).findViewById(R.id.list_hunfu_item_list_shop_comment_more);
		assertEquals(2, answers.getAdapter().getCount());
		View answer = answers.getAdapter().getView(0, null, answers);
		assertEquals("快乐的小鱼回复阿杰:我也是上周去的", text(answer, R.id.tv_hunfuName_item_list_details_shop));
		assertEquals("16:00:00", text(answer, R.id.tv_hunfuTime_item_list_details_shop));

		// Clicking the footer at position 12 loads the next page: one more reply, making 14 rows,
		// with the new reply now at position 12.
		list.performItemClick(row(list, 12), 12, 0);
		waitFor(() -> list.getAdapter().getCount() == 14);
		assertEquals("排队久吗？", text(row(list, 12), R.id.tv_content_item_list_shop_comment_more));

		// Removing the 12th like from the server's record and then pulling shows that the count is
		// read again.
		comment("40001").getJSONArray("Likes").remove(11);
		pull(list);
		// The spinner shows right after the pull and must stop once the refresh finishes.
		assertTrue(spinning(list));
		waitFor(() -> !spinning(list));
		assertEquals("11点赞", text(row(list, 1), R.id.tv_dianzannum_top_shopcomment_detail));

		// delete the merchant's reply, then answer again
		row(list, 1).findViewById(R.id.tv_delete_top_shopcomment_detail).performClick();
		// The delete asks for confirmation first, and the positive button confirms it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否确认要删除该回复？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> row(list, 1).findViewById(R.id.rl_huifu_top_shopcomment_detail).getVisibility() == View.GONE);
		// The server's record now holds one reply fewer: 13.
		assertEquals(13, comment("40001").getJSONArray("Replies").length());

		row(list, 1).findViewById(R.id.tv_huifu_top_shopcomment_detail).performClick();
		View bar = activity.findViewById(R.id.rl_huifu_shop_comment_detail);
		assertEquals(View.VISIBLE, bar.getVisibility());
		type(activity, R.id.et_huifu_shop_comment_detail, "欢迎再来品尝新菜");
		activity.findViewById(R.id.btn_huifu_shop_comment_detail).performClick();
		// The reply button's label changes once the reply is stored; tapping it again no longer
		// opens the input bar.
		waitFor(() -> "已回复".equals(text(row(list, 1), R.id.tv_huifu_top_shopcomment_detail)));
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("欢迎再来品尝新菜", text(row(list, 1), R.id.tv_content_huifu_top_shopcomment_detail));
		row(list, 1).findViewById(R.id.tv_huifu_top_shopcomment_detail).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		// The new reply is appended at index 13, the end of the list after the deletion.
		JSONObject added = comment("40001").getJSONArray("Replies").getJSONObject(13);
		assertEquals("10001", added.getString("FromId"));
		assertEquals("欢迎再来品尝新菜", added.getString("Content"));

		row(list, 1).findViewById(R.id.ll_dianzan_top_shopcomment_detail).performClick();
		Intent likes = next(activity, DianZanActivityListActivity.class);
		assertEquals("40001", likes.getStringExtra("id"));
		// The like list receives the comment id and the uid 20001 taken from the comment.
		assertEquals("20001", likes.getStringExtra("uid"));

		// a comment with four pictures and one reply
		ShopCommentDetailActivity pictures = open("40006");
		XListView list2 = pictures.findViewById(R.id.list_shop_comment_detail);
		// Four rows: header, head, one reply and footer.
		waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 4);
		// The third of the four pictures opens the viewer at position 2, with every picture URL
		// passed.
		row(list2, 1).findViewById(R.id.iv2_comment_pic_4).performClick();
		Intent photos = shadowOf(pictures).getNextStartedActivity();
		assertEquals(server.url() + "/img/comment6_3.png", photos.getStringArrayExtra("urls")[2]);
		assertEquals(2, photos.getIntExtra("position", -1));
	}

	@Test
	public void refreshAfterLoadMoreShowsFirstPage() throws Exception {
		login("10001");
		JSONArray replies = comment("40003").getJSONArray("Replies");
		// Adds 20 replies so that the comment spans more than two pages.
		for (int i = 10; i < 30; i++) {
			replies.put(new JSONObject().put("ReplyId", "510" + i).put("ParentId", "").put("FromId", "20002")
					.put("ToId", "20003").put("Content", "第" + i + "条").put("Time", "2024-06-01 10:" + i + ":00"));
		}
		XListView list = open("40003").findViewById(R.id.list_shop_comment_detail);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 13);
		list.performItemClick(row(list, 12), 12, 0);
		// The second page adds ten rows, so 13 become 23.
		waitFor(() -> list.getAdapter().getCount() == 23);
		pull(list);
		// Once the count changes after the pull, it must be the first page alone, not the first
		// and second pages together.
		waitFor(() -> list.getAdapter().getCount() != 23);
		assertEquals(13, list.getAdapter().getCount());
		// Row 2 holds the first reply of the reloaded page.
		assertEquals("第10条", text(row(list, 2), R.id.tv_content_item_list_shop_comment_more));
	}
}
