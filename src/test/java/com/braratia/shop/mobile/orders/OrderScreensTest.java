/*
 * Robolectric tests of the order, earnings and record screens, each run against the test server's
 * seeded state through the helpers of OrdersTestBase and AppTestBase. Most tests log in and open a
 * screen, either from HomeActivity or by building it directly. They then wait for the asynchronous
 * load to fill the XListView and check the totals and rows. Rows are read with row(), which skips
 * the list header at adapter position 0, and paging is driven by tapping the footer with loadMore
 * until moreShown turns false. Expected dates come from day(), relative to today, so they match
 * orders stored with a DaysAgo offset.
 */
package com.braratia.shop.mobile.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.ChongZhiActivity;
import com.braratia.shop.mobile.activitys.EarningsQueryActivity;
import com.braratia.shop.mobile.activitys.HomeActivity;
import com.braratia.shop.mobile.activitys.RecordActivity;
import com.braratia.shop.mobile.activitys.SevenDaysOrderActivity;
import com.braratia.shop.mobile.activitys.TiXianActivity;
import com.braratia.shop.mobile.activitys.TodayOrderActivity;
import com.braratia.shop.mobile.fragments.CommentRecordFragment;
import com.braratia.shop.mobile.fragments.TiXianRecordFragment;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest extends OrdersTestBase {
	/**
	 * Item views read by row() for one entry, in the order their texts are joined, so a row reads
	 * like "name|+240.00|+7.20|date time".
	 */
	private static final int[] ROW = {R.id.tv_name_item_list_eq, R.id.tv_xiaofeiamount_item_list_eq,
			R.id.tv_jiangliamount_item_list_eq, R.id.tv_time_item_list_eq};

	/**
	 * The login comes before the activity is built, so HomeActivity starts with account 10001's
	 * data.
	 */
	private HomeActivity home() throws Exception {
		login("10001");
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void todayOrders() throws Exception {
		// Reaching the screen through its tile on the home screen also covers the tile's click
		// wiring.
		TodayOrderActivity today = open(home(), R.id.ll_today_order_home, TodayOrderActivity.class);
		XListView list = today.findViewById(R.id.list_today_order);
		// Waits for both the first page of ten rows and the reward total, so the other totals are
		// not asserted before the load has finished.
		waitFor(() -> rows(list) == 10 && text(today, R.id.tv_jiangli_amount_today_order).equals("40.72元"));
		// The total is the takings plus the reward: 1357.00 + 40.72 = 1397.72.
		assertEquals("1397.72元", text(today, R.id.tv_total_today_order));
		assertEquals("1357.00元", text(today, R.id.tv_yingyeshouru_amount_today_order));
		// Position 0 holds today's latest order, at 19:15:27.
		assertEquals("糖糖|+240.00|+7.20|" + day(0) + " 19:15:27", row(list, 0, ROW));

		// Tapping the footer loads page two, which holds only the two remaining orders.
		loadMore(list);
		waitFor(() -> rows(list) == 12);
		// With every order shown, the footer no longer offers more.
		assertFalse(moreShown(list));
		assertEquals("快乐的小鱼|+32.00|+0.96|" + day(0) + " 08:05:12", row(list, 11, ROW));

		// A sale comes in; pulling the list down shows it on top.
		server.state().getJSONArray("orders").put(new JSONObject().put("OrderId", "30100").put("UserId", "10001")
				.put("CustomerId", "20004").put("Amount", "45.00").put("AmountNumMoney", "1.35")
				.put("DaysAgo", 0).put("Time", "23:59:59"));
		// A pull reloads from the first page, so the new 23:59:59 order comes first and the list
		// drops back to ten rows.
		pull(list);
		waitFor(() -> row(list, 0, ROW).startsWith("米粒|+45.00|+1.35"));
		assertEquals(10, rows(list));
	}

	@Test
	public void emptyDaySaysSo() throws Exception {
		// Account 10002 has no orders today, and the screen is built directly instead of from the
		// home screen.
		login("10002");
		TodayOrderActivity today = Robolectric.buildActivity(TodayOrderActivity.class).setup().get();
		waitFor(() -> today.findViewById(R.id.tv_nodata_today_order).getVisibility() == View.VISIBLE
				&& text(today, R.id.tv_total_today_order).equals("0.00元"));
		// When there is no data, the list is hidden rather than shown empty.
		assertEquals(View.GONE, today.findViewById(R.id.list_today_order).getVisibility());
		assertEquals("您今天还没有订单！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sevenDaysOrders() throws Exception {
		// Same flow as today's orders, but over the last seven days.
		SevenDaysOrderActivity week = open(home(), R.id.ll_seven_days_order_home, SevenDaysOrderActivity.class);
		XListView list = week.findViewById(R.id.list_sevens_days_order);
		waitFor(() -> rows(list) == 10 && text(week, R.id.tv_jiangli_amount_sevens_days_order).equals("64.27元"));
		// 2142.00 + 64.27 = 2206.27.
		assertEquals("2206.27元", text(week, R.id.tv_total_amount_seven_days_order));
		assertEquals("2142.00元", text(week, R.id.tv_yingyeshouru_amount_seven_days_order));

		loadMore(list);
		waitFor(() -> rows(list) == 20);
		assertEquals("晴天|+18.50|+0.56|" + day(0) + " 09:12:40", row(list, 10, ROW));
		// The last row on page two is six days old, the far end of a window that runs from day(0)
		// to day(6).
		assertEquals("南山|+168.00|+5.04|" + day(6) + " 18:55:00", row(list, 19, ROW));
		// A further tap finds nothing past twenty rows, so only the footer changes and the count
		// stays 20.
		loadMore(list);
		waitFor(() -> !moreShown(list));
		assertEquals(20, rows(list));
	}

	@Test
	public void earnings() throws Exception {
		EarningsQueryActivity earnings = open(home(), R.id.rl_total_revenue_home, EarningsQueryActivity.class);
		XListView list = earnings.findViewById(R.id.list_earnings_query);
		// Same three-total layout: 2386.00 + 86.59 = 2472.59.
		waitFor(() -> rows(list) == 10 && text(earnings, R.id.tv_jianli_amount_earnings_query).equals("86.59元"));
		assertEquals("2472.59元", text(earnings, R.id.tv_total_amount_earnings_query));
		assertEquals("2386.00元", text(earnings, R.id.tv_yingye_amount_earnings_query));

		loadMore(list);
		waitFor(() -> rows(list) == 20);
		// The recommendation reward of 10:00 has no consumption amount.
		assertEquals("阿杰|+5.00|" + day(0) + " 10:00:00",
				row(list, 10, R.id.tv_name_item_list_eq, R.id.tv_jiangliamount_item_list_eq, R.id.tv_time_item_list_eq));
		// Data row 10 sits at adapter position 11 because of the header, and its consumption block
		// is hidden instead of left empty.
		View reward = list.getAdapter().getView(11, null, list);
		assertEquals(View.GONE, reward.findViewById(R.id.ll_xiaofei_item_lsit_eq).getVisibility());
		loadMore(list);
		// The third page holds the last six entries, 26 in all.
		waitFor(() -> rows(list) == 26);
		assertFalse(moreShown(list));

		// The screen's two buttons must open ChongZhiActivity and TiXianActivity.
		open(earnings, R.id.chongzhi_earnings_query, ChongZhiActivity.class);
		open(earnings, R.id.btn_tixian_earnings_query, TiXianActivity.class);
	}

	@Test
	public void recordsMenuSwitchesToWithdrawals() throws Exception {
		HomeActivity home = home();
		AbsListView tiles = home.findViewById(R.id.gv_module_home);
		// The fourth tile of the home grid opens the records screen.
		tiles.performItemClick(null, 3, 3);
		// Building RecordActivity from the started intent keeps any extras that the home screen
		// put on it.
		RecordActivity records = Robolectric.buildActivity(RecordActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("记录", text(records, R.id.bartitle));
		// The first fragment shown is CommentRecordFragment.
		assertTrue(records.getSupportFragmentManager().findFragmentById(R.id.fl_content_record) instanceof CommentRecordFragment);
		ListView menu = records.findViewById(R.id.list_menu_record);
		View withdrawRow = menu.getAdapter().getView(1, null, menu);
		assertEquals("提现记录", text(withdrawRow, R.id.tv_item_list_menu_record));
		// The flag icon on the withdrawal menu row is set after the screen starts, so the test
		// waits for it instead of asserting it at once.
		waitFor(() -> menu.getAdapter().getView(1, null, menu).findViewById(R.id.iv_flag_item_list_menu_record)
				.getVisibility() == View.VISIBLE);

		View menuButton = records.findViewById(R.id.iv_left_record);
		menuButton.performClick();
		// Runs 400 ms of frames so the drawer's animation completes before its state is read.
		frames(records, 400);
		assertTrue(((DrawerLayout) records.findViewById(R.id.dl_record)).isDrawerOpen(records.findViewById(R.id.ll_menu_record)));
		// While the drawer is open, the menu button is hidden.
		assertEquals(View.GONE, menuButton.getVisibility());
		// Choosing the withdrawal row closes the drawer, and the button shows again.
		menu.performItemClick(withdrawRow, 1, 1);
		frames(records, 400);
		assertEquals(View.VISIBLE, menuButton.getVisibility());

		// The content frame now holds TiXianRecordFragment instead of the comment fragment.
		TiXianRecordFragment fragment = (TiXianRecordFragment) records.getSupportFragmentManager().findFragmentById(R.id.fl_content_record);
		XListView list = fragment.getView().findViewById(R.id.list_tixian_record_fragment);
		waitFor(() -> rows(list) == 10);
		int[] ids = {R.id.tv_amount_item_list_record_fragment, R.id.tv_time_item_list_record_fragment};
		// Withdrawal amounts are shown as negatives, with the latest record first.
		assertEquals("-200.00|2024-05-20 10:12:00", row(list, 0, ids));
		// The flag is set per record: visible on row 1 and invisible, not gone, on row 3.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_flag_item_list_record_fragment).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.iv_flag_item_list_record_fragment).getVisibility());
		loadMore(list);
		waitFor(() -> rows(list) == 12);
		// Page two adds the last two records, and row 11 is the oldest.
		assertEquals("-75.00|2024-02-12 12:00:00", row(list, 11, ids));
	}

	@Test
	public void withdrawalRecordsWithoutLoginLetGo() throws Exception {
		// Clearing userInfo logs the app out before the screen is built.
		DZMRShopApplication.userInfo = null;
		RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
		ListView menu = records.findViewById(R.id.list_menu_record);
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		frames(records, 400);
		assertTrue(records.getSupportFragmentManager().findFragmentById(R.id.fl_content_record) instanceof TiXianRecordFragment);
		// The latest dialog must exist, so one was shown, but it has already been dismissed and
		// does not block the switch.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
