/*
 * Covers SystemMessageActivity, SystemMessageMoreShopActivity, ShopMessageActivity and
 * RewardMessageListActivity against the messages in the server's state. The helpers at the end
 * read a row as one string of type, signed amount, time and an unread marker, so each assertion
 * checks a whole bound row. Tests log a user in, wait for a list to fill and page it with pull and
 * pullUp. Moves between screens go through ActivityController, so the first screen can be
 * restarted by hand and seen to reload. addMessages seeds more messages by copying the first
 * stored one.
 */
package com.braratia.shop.mobile.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.shop.mobile.AppTestBase;
import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.RewardMessageListActivity;
import com.braratia.shop.mobile.activitys.ShopMessageActivity;
import com.braratia.shop.mobile.activitys.SystemMessageActivity;
import com.braratia.shop.mobile.activitys.SystemMessageMoreShopActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestBase {
	@Test
	public void siteMessagesShowRewardRowAndPagedConsumption() throws Exception {
		login("10001");
		// The controller is kept so the screen can later be paused, stopped and restarted in the
		// order Android would use.
		ActivityController<SystemMessageActivity> site = Robolectric.buildActivity(SystemMessageActivity.class).setup();
		ListView list = site.get().findViewById(R.id.list_system_message);
		waitFor(() -> rows(list) == 11);
		// Position 1 holds the reward entry with its unread dot, and messages start at position 2.
		assertEquals(View.VISIBLE, rewardDot(list, R.id.iv_point_top_system_message));
		assertEquals("消费 +126.00 2024-05-28 12:00:00 未读", row(list, 2));
		assertEquals("退款 -20.00 2024-05-25 11:00:00 未读", row(list, 8));

		ListAdapter shown = list.getAdapter();
		pull(list);
		// A refresh shows up as a replaced adapter, not just as changed rows.
		waitFor(() -> list.getAdapter() != shown);
		assertEquals(View.INVISIBLE, list.findViewById(R.id.xlistview_header_progressbar).getVisibility());
		// Loading the messages marked them read on the server, so the refreshed row no longer
		// shows its flag.
		assertEquals("消费 +126.00 2024-05-28 12:00:00", row(list, 2));

		pullUp(list);
		// The second page adds 7 rows, from 11 to 18, and the footer hint hides because nothing
		// more is left.
		waitFor(() -> rows(list) == 18);
		assertEquals("消费 +18.50 2024-05-17 16:01:00", row(list, 18));
		assertFalse(list.findViewById(R.id.xlistview_footer_hint_textview).isShown());

		list.getAdapter().getView(1, null, list).findViewById(R.id.rl_reward_top_system_message).performClick();
		Intent next = next(site.get(), RewardMessageListActivity.class);
		// The site screen is paused and stopped before the reward screen starts, as happens when
		// one activity covers another.
		site.pause().stop();
		ActivityController<RewardMessageListActivity> reward = Robolectric.buildActivity(RewardMessageListActivity.class, next).setup();
		waitFor(() -> rows(reward.get().findViewById(R.id.list_reward_message)) == 10);
		reward.get().findViewById(R.id.barback).performClick();
		// After the back press, the reward screen is torn down before the site screen resumes.
		reward.pause().stop().destroy();
		ListAdapter before = list.getAdapter();
		site.restart().start().resume();
		// Resuming reloads the site screen. The reward dot is now hidden because the reward screen
		// read those messages.
		waitFor(() -> list.getAdapter() != before && rewardDot(list, R.id.iv_point_top_system_message) == View.INVISIBLE);
	}

	@Test
	public void siteMessagesByShopListShopsThenOtherMessages() throws Exception {
		login("10001");
		ActivityController<SystemMessageMoreShopActivity> site = Robolectric.buildActivity(SystemMessageMoreShopActivity.class).setup();
		ListView list = site.get().findViewById(R.id.list_system_message_more_shop);
		waitFor(() -> rows(list) == 3);
		// Here position 1 holds the reward entry together with a nested list of shops, and
		// messages follow from position 2.
		assertEquals(View.VISIBLE, rewardDot(list, R.id.iv_point_top_system_message_more_shop));
		assertEquals("味道小馆 未读, 街角咖啡 未读", shops(list));
		assertEquals("退款 -20.00 2024-05-25 11:00:00 未读", row(list, 2));
		assertEquals("平台补贴 +10.00 2024-05-18 10:00:00", row(list, 3));
		ListAdapter shown = list.getAdapter();
		pull(list);
		waitFor(() -> list.getAdapter() != shown);
		assertEquals(View.INVISIBLE, list.findViewById(R.id.xlistview_header_progressbar).getVisibility());

		ListView shops = list.getAdapter().getView(1, null, list).findViewById(R.id.list_top_system_message_more_shop);
		// The click goes to index 1 of the nested list, the second shop, and passes that shop's id
		// and name on.
		shops.performItemClick(shops.getAdapter().getView(1, null, shops), 1, 1);
		Intent next = next(site.get(), ShopMessageActivity.class);
		assertEquals("1002", next.getStringExtra("id"));
		assertEquals("街角咖啡", next.getStringExtra("name"));
		site.pause().stop();
		ActivityController<ShopMessageActivity> shop = Robolectric.buildActivity(ShopMessageActivity.class, next).setup();
		waitFor(() -> rows(shop.get().findViewById(R.id.list_shop_message)) == 3);
		// The title is the shop name passed in, followed by 站内消息.
		assertEquals("街角咖啡站内消息", text(shop.get(), R.id.bartitle));
		shop.get().findViewById(R.id.barback).performClick();
		shop.pause().stop().destroy();
		ListAdapter before = list.getAdapter();
		// After the visit, only the shop that was opened loses its dot. The first shop stays
		// unread.
		site.restart().start().resume();
		// The shops show before the messages below them are fetched (and marked read): wait for those too.
		waitFor(() -> list.getAdapter() != before && shops(list).equals("味道小馆 未读, 街角咖啡"));
	}

	@Test
	public void shopMessagesArePagedAndRead() throws Exception {
		login("10001");
		ShopMessageActivity shop = Robolectric.buildActivity(ShopMessageActivity.class, shopIntent("1001", "味道小馆")).setup().get();
		ListView list = shop.findViewById(R.id.list_shop_message);
		// Ten rows are one page of shop 1001. Row 4 shows that only some seeded messages are
		// unread.
		waitFor(() -> rows(list) == 10);
		assertEquals("味道小馆站内消息", text(shop, R.id.bartitle));
		assertEquals("消费 +126.00 2024-05-28 12:00:00 未读", row(list, 1));
		assertEquals("消费 +64.00 2024-05-25 15:33:00", row(list, 4));

		pullUp(list);
		// The second page adds two rows, so shop 1001 starts with 12 messages.
		waitFor(() -> rows(list) == 12);
		assertEquals("消费 +18.50 2024-05-17 16:01:00", row(list, 12));
		JSONArray messages = server.state().getJSONArray("messages");
		// Once both pages are loaded, every message of shop 1001 in server state is flagged read.
		for (int i = 0; i < messages.length(); i++) {
			if (messages.getJSONObject(i).getString("ShopId").equals("1001")) {
				assertEquals("1", messages.getJSONObject(i).getString("IsRead"));
			}
		}
	}

	@Test
	public void refreshShowsNewMessageAndLoadsToTheEndAgain() throws Exception {
		login("10001");
		// Eleven more messages raise shop 1001 to 23, enough for two full pages and a third.
		addMessages("1001", 11, "2024-04-");
		ShopMessageActivity shop = Robolectric.buildActivity(ShopMessageActivity.class, shopIntent("1001", "味道小馆")).setup().get();
		ListView list = shop.findViewById(R.id.list_shop_message);
		waitFor(() -> rows(list) == 10);
		pullUp(list);
		waitFor(() -> rows(list) == 20);

		addMessages("1001", 1, "2024-06-");
		// Scrolling to the top and idling the main looper lets the scroll take effect, so the pull
		// starts from the header.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list);
		// The refresh drops back to one page, with the message just added first.
		waitFor(() -> rows(list) == 10 && row(list, 1).startsWith("消费 +126.00 2024-06-10"));
		pullUp(list);
		waitFor(() -> rows(list) == 20);
		pullUp(list);
		// 24 rows are the 12 original messages plus the 11 and the 1 added. The footer hint is
		// gone because the end is reached.
		waitFor(() -> rows(list) == 24);
		assertFalse(list.findViewById(R.id.xlistview_footer_hint_textview).isShown());
	}

	@Test
	public void backFromRewardsAfterSecondPageShowsFirstPage() throws Exception {
		login("10001");
		// Twelve more messages of shop 1002 give the site list a second page.
		addMessages("1002", 12, "2024-03-");
		ActivityController<SystemMessageActivity> site = Robolectric.buildActivity(SystemMessageActivity.class).setup();
		ListView list = site.get().findViewById(R.id.list_system_message);
		waitFor(() -> rows(list) == 11);
		pullUp(list);
		waitFor(() -> rows(list) == 21);
		// A full stop and restart after page 2 reloads only the first page and keeps the list
		// visible.
		site.pause().stop().restart().start().resume();
		waitFor(() -> rows(list) == 11);
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void rewardIncomeSignsColoursAndPages() throws Exception {
		login("10001");
		RewardMessageListActivity reward = Robolectric.buildActivity(RewardMessageListActivity.class).setup().get();
		ListView list = reward.findViewById(R.id.list_reward_message);
		waitFor(() -> rows(list) == 10);
		assertEquals("奖励收入", text(reward, R.id.bartitle));
		assertEquals("推荐返利 +5.00 2024-05-28 20:00:00 未读", row(list, 1));
		assertEquals("提现 -100.00 2024-05-24 20:08:00", row(list, 3));
		// A positive and a negative amount get two different text colours, compared as ARGB ints.
		assertEquals(0xFFFF7476, amountColour(list, 1));
		assertEquals(0xFF529045, amountColour(list, 3));

		// A page that fails to come leaves the rows shown, and loading it again brings it.
		JSONArray messages = (JSONArray) server.state().remove("messages");
		pullUp(list);
		// After the failure the footer hint shows again, offering another try.
		waitFor(() -> list.findViewById(R.id.xlistview_footer_hint_textview).isShown());
		server.state().put("messages", messages);
		pullUp(list);
		// With the messages restored, the same pull-up brings the two rows of the next page.
		waitFor(() -> rows(list) == 12);
		assertEquals("提现 -100.00 2024-05-06 20:44:00", row(list, 12));
	}

	@Test
	public void userWithoutMessagesSeesEmptyNotices() throws Exception {
		login("10002");
		SystemMessageActivity site = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		waitForToast("还没有系统消息！");
		// For a user without messages the site list is hidden, while the reward and shop screens
		// show their no-data views.
		assertEquals(View.GONE, site.findViewById(R.id.list_system_message).getVisibility());

		RewardMessageListActivity reward = Robolectric.buildActivity(RewardMessageListActivity.class).setup().get();
		waitForToast("您还没有奖励收入！");
		assertEquals(View.VISIBLE, reward.findViewById(R.id.tv_nodata_reward_message).getVisibility());

		ShopMessageActivity shop = Robolectric.buildActivity(ShopMessageActivity.class, shopIntent("1003", "老街面馆")).setup().get();
		waitForToast("老街面馆还没有系统消息！");
		assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_nodata_shop_message).getVisibility());
	}

	@Test
	public void withoutLoginScreensAskToLogIn() throws Exception {
		// With no user info, each screen reports the missing login by toast during setup.
		DZMRShopApplication.userInfo = null;
		String noLogin = RuntimeEnvironment.getApplication().getString(R.string.noLogin);
		Robolectric.buildActivity(SystemMessageActivity.class).setup();
		assertEquals(noLogin, ShadowToast.getTextOfLatestToast());
		// Resetting the toasts keeps the second assertion from passing on the first screen's
		// toast.
		ShadowToast.reset();
		Robolectric.buildActivity(RewardMessageListActivity.class).setup();
		assertEquals(noLogin, ShadowToast.getTextOfLatestToast());
	}

	/** Adds count unread consumption messages of the shop, on days 10, 11, ... of the month given as "yyyy-MM-". */
	private static void addMessages(String shopId, int count, String month) throws Exception {
		// Every copy inherits the first message's other fields, such as its type and amount.
		// MessageId is the month prefix plus the index, and days count up from 10, so a count of
		// 12 gives days 10 to 21.
		JSONArray messages = server.state().getJSONArray("messages");
		JSONObject first = messages.getJSONObject(0);
		for (int i = 0; i < count; i++) {
			messages.put(new JSONObject(first.toString()).put("MessageId", month + i).put("ShopId", shopId)
					.put("DealTime", month + (10 + i) + " 12:00:00"));
		}
	}

	private static Intent shopIntent(String id, String name) {
		return new Intent(RuntimeEnvironment.getApplication(), ShopMessageActivity.class).putExtra("id", id).putExtra("name", name);
	}

	/** Type, signed amount, time and 未读 when the unread flag shows, of the message row at position. */
	private static String row(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		// The row is joined into one string so that a single assertEquals covers type, amount,
		// time and flag.
		return text(v, R.id.tv_type_item_list_shop_message) + " " + text(v, R.id.tv_jine_item_list_shop_message) + " "
				+ text(v, R.id.tv_time_item_list_shop_message)
				+ (v.findViewById(R.id.iv_flag_item_list_shop_message).getVisibility() == View.VISIBLE ? " 未读" : "");
	}

	private static int amountColour(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.tv_jine_item_list_shop_message)).getCurrentTextColor();
	}

	private static int rewardDot(ListView list, int dotId) {
		// In both site screens the reward entry is the item at position 1.
		return list.getAdapter().getView(1, null, list).findViewById(dotId).getVisibility();
	}

	/** The shops above the messages, each with 未读 when its dot shows. */
	private static String shops(ListView list) {
		ListView shops = list.getAdapter().getView(1, null, list).findViewById(R.id.list_top_system_message_more_shop);
		StringBuilder out = new StringBuilder();
		// The nested shop list has no header, so its items are read from index 0.
		for (int i = 0; i < shops.getAdapter().getCount(); i++) {
			View v = shops.getAdapter().getView(i, null, shops);
			out.append(i == 0 ? "" : ", ").append(text(v, R.id.tv_shopname_item_list_system_message))
					.append(v.findViewById(R.id.iv_point_item_list_system_message).getVisibility() == View.VISIBLE ? " 未读" : "");
		}
		return out.toString();
	}

	/** Scrolls to the end of the list and drags it up there. */
	private static void pullUp(ListView list) {
		// Selecting the last item scrolls to the footer, and idling the looper applies the scroll
		// before the upward drag.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, -200);
	}
}
