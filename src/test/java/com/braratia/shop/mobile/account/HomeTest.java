/*
 * Drives the home screen after a real login. It checks the merchant's figures and shop name, that
 * each area and grid tile opens its screen or shows a tip, and that the unread dots follow the
 * read flags in the server's message and withdrawal lists. It also checks the more popup's
 * entries. A second merchant, who has no shop, checks the empty values and that the messages entry
 * then opens a different screen.
 */
package com.braratia.shop.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.AccountSecurityActivity;
import com.braratia.shop.mobile.activitys.EarningsQueryActivity;
import com.braratia.shop.mobile.activitys.HomeActivity;
import com.braratia.shop.mobile.activitys.MyShopActivity;
import com.braratia.shop.mobile.activitys.RecordActivity;
import com.braratia.shop.mobile.activitys.SevenDaysOrderActivity;
import com.braratia.shop.mobile.activitys.SystemMessageActivity;
import com.braratia.shop.mobile.activitys.SystemMessageMoreShopActivity;
import com.braratia.shop.mobile.activitys.SystemSetupActivity;
import com.braratia.shop.mobile.activitys.TodayOrderActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AccountTestBase {
	/**
	 * True only when all three unread markers have the given visibility: the dot on the fourth
	 * grid tile, the dot on the more icon and the dot on the message entry.
	 */
	private static boolean dots(HomeActivity a, int visibility) {
		return tileDot(a) == visibility && a.findViewById(R.id.iv_more_point_home).getVisibility() == visibility
				&& a.findViewById(R.id.iv_message_point_more_home).getVisibility() == visibility;
	}

	/**
	 * Clicks a view and waits for the named activity to be the next one started.
	 */
	private static void opened(HomeActivity a, int id, Class<? extends Activity> screen) throws InterruptedException {
		click(a, id);
		waitForNext(a, screen);
	}

	private static int tileDot(HomeActivity a) {
		GridView grid = a.findViewById(R.id.gv_module_home);
		// Builds a fresh view for grid position 3 from the adapter instead of reading an on-screen
		// child, so the dot follows the adapter's current data even before the grid is laid out.
		return grid.getAdapter().getView(3, null, grid).findViewById(R.id.iv_module_point_item_gv_home).getVisibility();
	}

	@Test
	public void homeShowsMerchantDataAndOpensScreens() throws Exception {
		ActivityController<HomeActivity> c = home("13800138000", "123456", "王小明");
		HomeActivity a = c.get();
		assertEquals("味道小馆", text(a, R.id.tv_shopname_home));
		assertEquals("2472.59元", text(a, R.id.tv_total_revenue_amount_home));
		assertEquals("2386.00元", text(a, R.id.tv_operating_income_amount_home));
		assertEquals("86.59元", text(a, R.id.tv_reward_income_amount_home));
		assertEquals("1357.00元", text(a, R.id.tv_today_order_amount_home));
		assertEquals("2142.00元", text(a, R.id.tv_seven_days_order_amount_home));
		// The dots depend on data that arrives after the screen shows, so they are awaited rather
		// than asserted at once.
		waitFor(() -> dots(a, View.VISIBLE));

		click(a, R.id.iv_more_home);
		assertEquals(View.VISIBLE, a.findViewById(R.id.parent_more_home).getVisibility());
		opened(a, R.id.rl_message_more_home, SystemMessageMoreShopActivity.class);
		opened(a, R.id.rl_setup_more_home, SystemSetupActivity.class);
		click(a, R.id.rl_shop_home);
		// The shop entry passes the shop's id as the id extra.
		assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
		// All three revenue areas lead to the same earnings screen.
		for (int id : new int[] {R.id.rl_total_revenue_home, R.id.rl_operating_income_home, R.id.rl_reward_income_home}) {
			opened(a, id, EarningsQueryActivity.class);
		}
		opened(a, R.id.ll_today_order_home, TodayOrderActivity.class);
		opened(a, R.id.ll_seven_days_order_home, SevenDaysOrderActivity.class);

		GridView grid = a.findViewById(R.id.gv_module_home);
		// performItemClick with a null view still reaches the grid's item click listener; tile 3
		// opens RecordActivity and tile 2 opens AccountSecurityActivity.
		grid.performItemClick(null, 3, 3);
		waitForNext(a, RecordActivity.class);
		grid.performItemClick(null, 2, 2);
		waitForNext(a, AccountSecurityActivity.class);
		// Tiles 0 and 1 only show a tip dialog; the loop checks each message and that the positive
		// button dismisses the dialog.
		for (int tile = 0; tile < 2; tile++) {
			grid.performItemClick(null, tile, tile);
			Dialog tip = ShadowDialog.getLatestDialog();
			assertEquals(tile == 0 ? "发布优惠功能正在开发中请耐心等待……" : "粉丝管理功能正在开发中请耐心等待……",
					tip.<TextView>findViewById(R.id.message_xinxi_tip).getText().toString());
			tip.findViewById(R.id.positiveButton_xinxi_tip).performClick();
			assertFalse(tip.isShowing());
		}
		// The earlier starts have all been consumed, so a null here shows that the two tip tiles
		// started nothing.
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// Everything read elsewhere: back on the home screen the dots go.
		markAllRead("messages", "IsRead");
		markAllRead("withdrawals", "IsStateRead");
		// Pausing and resuming makes the screen read the data again, so the changed read flags in
		// the server's lists should clear the dots.
		c.pause().resume();
		waitFor(() -> dots(a, View.INVISIBLE));
	}

	/**
	 * Sets the flag to the string 1 on every row of the named list in the server's state;
	 * getJSONArray throws if the list is missing.
	 */
	private static void markAllRead(String list, String flag) throws Exception {
		JSONArray rows = server.state().getJSONArray(list);
		for (int i = 0; i < rows.length(); i++) {
			rows.getJSONObject(i).put(flag, "1");
		}
	}

	@Test
	public void morePopupEntriesOpenMessagesAndSetup() throws Exception {
		HomeActivity a = home("13800138000", "123456", "王小明").get();
		// The popup is opened directly and reached by reflection through the private field
		// morePopup, so renaming that field breaks this test.
		a.showMorePopup();
		popup(a).findViewById(R.id.parent_more_home).performClick(); // closes it
		a.showMorePopup();
		popup(a).findViewById(R.id.rl_message_more_pop).performClick();
		waitForNext(a, SystemMessageMoreShopActivity.class);
		a.showMorePopup();
		popup(a).findViewById(R.id.rl_setup_more_pop).performClick();
		waitForNext(a, SystemSetupActivity.class);
	}

	private static View popup(HomeActivity a) {
		return ReflectionHelpers.<PopupWindow>getField(a, "morePopup").getContentView();
	}

	@Test
	public void merchantWithoutShopOrMessagesFromShops() throws Exception {
		HomeActivity a = home("13900139000", "abc123", "李新").get();
		assertEquals("", text(a, R.id.tv_shopname_home));
		assertEquals("0.00元", text(a, R.id.tv_total_revenue_amount_home));
		opened(a, R.id.rl_message_more_home, SystemMessageActivity.class);
		// performClick returns true because a listener is attached, even though that listener
		// starts nothing.
		assertTrue(a.findViewById(R.id.civ_head_home).performClick()); // no photo: the avatar opens nothing
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
