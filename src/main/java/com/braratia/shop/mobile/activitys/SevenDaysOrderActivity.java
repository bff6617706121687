/*
 * Shows the signed-in user's seven-day order list with paging, plus a header with total, income
 * and rebate amounts. onCreate reads UserId from the application's user info and calls loadOrders,
 * which shows cached rows or requests page 1. It also sends a separate header request through
 * HttpQueue with SEVEN_DAYS_REQUEST_CODE, whose reply goes to the handler built on
 * SevenDaysOrderHandler. List pages are fetched through ResourceCache with MSG_FIRST_LOAD or
 * MSG_MORE_LOAD, and onResult answers each code by requerying the cache into a new cursor. The
 * activity holds one cursor at a time, closing the old one before each swap and again in
 * onDestroy.
 */
package com.braratia.shop.mobile.activitys;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.MergeAdapter;
import com.braratia.shop.mobile.adapters.SevenDaysOrderListAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class SevenDaysOrderActivity extends BaseActivity implements
		View.OnClickListener, ResourceCache.ResultListener, XListView.XListViewListener {

	/** 接收查询收入额控制码 */
	protected static final int SEVEN_DAYS_REQUEST_CODE = 1;
	
	/**
	 * Passed as the last argument of every queryRangeWithToken call in this class, alongside the
	 * number of rows requested.
	 */
	private static final int CURSOR_LIMIT = 300;

	private Button backButton;
	private TextView titleView;
	private TextView totalAmountView;
	private TextView incomeAmountView;
	private TextView rebateView;

	/** 订单列表控件 */
	XListView listView;
	
	/**
	 * The cursor currently backing orderAdapter; each replacement first closes the previous one,
	 * and onDestroy closes whatever is left.
	 */
	private Cursor cursor;
	/**
	 * Number of the last page requested, starting at 1; onLoadMore raises it before a network
	 * fetch, and reaching the last page resets it to 1.
	 */
	int pageIndex = 1;
	int pageSize = 10;

	SevenDaysOrderListAdapter orderAdapter;
	private MergeAdapter wrapperAdapter;

	
	/** 记录用户Id */
	String userId;

	/** 订单列表控件为空 显示TextView */
	private TextView emptyView;
	
	/** 正在请求数据的一条旋转提示项 */
	CustomProgressDialog progressDialog;

	private ResourceCache dataLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seven_days_order);
		
		// The activity is both context and ResultListener, so every fetchPageSigned completion
		// comes back through onResult with the code that was passed in.
		dataLoader=new ResourceCache(this,this);
		
		progressDialog = CustomProgressDialog.create(this);
		if (progressDialog != null)
			progressDialog.show();
		progressDialog.setCancelable(false);
		backButton = (Button) this.findViewById(R.id.barback_seven_days_order);
		backButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.bartitle_seven_days_order);
		titleView.setText("七天订单");
		emptyView = (TextView) findViewById(R.id.tv_nodata_sevens_days_order);
		totalAmountView = (TextView) this.findViewById(R.id.tv_total_amount_seven_days_order);
		incomeAmountView = (TextView) this.findViewById(R.id.tv_yingyeshouru_amount_seven_days_order);
		rebateView = (TextView) this.findViewById(R.id.tv_jiangli_amount_sevens_days_order);
		listView = (XListView) findViewById(R.id.list_sevens_days_order);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		// Without user info no URL can be built, so neither the list nor the header is requested
		// and only the login toast appears.
		if (DZMRShopApplication.userInfo != null) {
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				
				loadOrders();
				// Header totals use their own request on the list URL with &Mark=head appended;
				// handler is already set here because field initializers run at construction,
				// before onCreate.
				HttpQueue.get(buildHeadUrl(), handler,
						SEVEN_DAYS_REQUEST_CODE);
				
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {
			if (progressDialog != null)
				progressDialog.dismiss();
			// 没登录向户请登录
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}

	private static final int MSG_FIRST_LOAD = 2;
	private static final int MSG_MORE_LOAD = 3;

	/**
	 * 请求返回的数据进行页面元素进行展示
	 * 
	 * @param response
	 *            返回的Json数据对象
	 */
	void showOrderSummary(final String response) {
		// Each of the three values falls back to 0元 when it is an empty string; a missing key
		// makes getString throw, which is logged, and every view after that key keeps its old
		// text.
		try {
			JSONObject datas = CommonUtils.parseJsonObject(response);
			String totalMoney = datas.getString("TotalMoney");
			if (totalMoney != null && !totalMoney.equals("")) {
				totalAmountView.setText(totalMoney);
			} else {
				totalAmountView.setText("0元");
			}
			String incomeAmount = datas.getString("IncomeAmount");
			if (incomeAmount != null && !incomeAmount.equals("")) {
				incomeAmountView.setText(incomeAmount);
			} else {
				incomeAmountView.setText("0元");
			}
			String rebate = datas.getString("Rebate");
			if (rebate != null && !rebate.equals("")) {
				rebateView.setText(rebate);
			} else {
				rebateView.setText("0元");
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}
	
	/**
	 * 载入订单分页列表数据
	 */
	private void loadOrders() {

		// Same deleteRange call as onRefresh, run before the cache is read so both paths start
		// from the same cache state.
		dataLoader.deleteRange(buildListUrl(), 0, -3);

		// Asks the cache for the first pageSize rows; a non-empty result is shown at once with no
		// network fetch.
		cursor = dataLoader.queryRangeWithToken(buildListUrl(), 0, pageSize,
				CURSOR_LIMIT);

		if (cursor != null && cursor.getCount() > 0) {
			showOrderList();
		} else {
			// Only a non-null empty cursor leads to a page-1 fetch, whose result arrives in
			// onResult under MSG_FIRST_LOAD.
			if (cursor != null) {
				cursor.close();
				cursor = null;
				dataLoader.fetchPageSigned(buildListUrl(), pageIndex,
						pageSize, MSG_FIRST_LOAD);
			}
		}
	}
	
	/**
	 * 显示订单列表
	 */
	private void showOrderList() {
		if (progressDialog != null)
			progressDialog.dismiss();
		// A new adapter and MergeAdapter wrapper are built on every call, so a first-load result
		// replaces the whole list instead of appending to it.
		orderAdapter = new SevenDaysOrderListAdapter(this, cursor);
		listView.setPullLoadEnable(true);
		wrapperAdapter = new MergeAdapter(orderAdapter);
		listView.setAdapter(wrapperAdapter);
	}
	
	/**
	 * 生成订单列表查询的url
	 */
	private String buildListUrl() {
		return String.format(AppConfig.newOrderSevenDayUrl, userId);
	}

	private String buildHeadUrl() {
		// Example: if the list URL is U, the header request goes to U&Mark=head.
		return buildListUrl() + "&Mark=head";
	}

	/**
	 * 按钮点击事件处理函数
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.barback_seven_days_order:
			finish();
			break;
		}
	}

	/**
	 * 关闭并释放所有资源
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
		// The loader is closed after the cursor it produced has been closed.
		dataLoader.close();
		System.gc();
	}

	/**
	 * 从新加载第一页订单
	 */
	@Override
	public void onRefresh() {
		// 设置可以拉
		listView.setPullLoadEnable(true);
		// 删除缓存
		dataLoader.deleteRange(buildListUrl(), 0, -3);
		// Refresh always restarts at page 1 and reports MSG_FIRST_LOAD, so onResult rebuilds the
		// adapter instead of extending it.
		pageIndex = 1;
		dataLoader.fetchPageSigned(buildListUrl(), pageIndex,
				pageSize, MSG_FIRST_LOAD);
	}

	/**
	 * 加载更多订单
	 */
	@Override
	public void onLoadMore() {
		int count = cursor != null ? cursor.getCount() : 0;
		Cursor c = dataLoader.queryRangeWithToken(buildListUrl(), 0, count
				+ pageSize, CURSOR_LIMIT);
		// Example with pageSize 10: after 10 shown rows the query asks for 20; if the cache
		// already holds 20, the cursor is swapped with no request, otherwise pageIndex goes from 1
		// to 2 and page 2 is fetched under MSG_MORE_LOAD.
		if (c.getCount() == count + pageSize) {
			listView.setPullLoadEnable(true);
			if (cursor != null) {
				cursor.close();
			}
			refreshListComplete();
			cursor = c;
			
			// changeCursor keeps the existing adapter, so the list grows in place.
			orderAdapter.changeCursor(cursor);
		} else {
			c.close();
			pageIndex++;
			dataLoader.fetchPageSigned(buildListUrl(), pageIndex,
					pageSize, MSG_MORE_LOAD);
		}
	}

	/**
	 * 控制码处理回调
	 */
	@Override
	public void onResult(int what) {
		if (what == MSG_FIRST_LOAD) {
			if (cursor != null)
				cursor.close();
			// A first-load result always rereads the first pageSize rows from the cache, and
			// showOrderList runs on both branches so the adapter uses the fresh cursor even when
			// it is empty.
			cursor = dataLoader.queryRangeWithToken(buildListUrl(), 0,
					pageSize, CURSOR_LIMIT);
			if (cursor != null && cursor.getCount() > 0) {
				refreshListComplete();
				showOrderList();
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				if (progressDialog != null)
					progressDialog.dismiss();
				refreshListComplete();
				showOrderList();
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				Toast.makeText(this, "您七日内还没有订单！", Toast.LENGTH_LONG).show();
			}

		} else if (what == MSG_MORE_LOAD) {
			// Repeats onLoadMore's count + pageSize query now that the requested page has reached
			// the cache.
			int count = cursor != null ? cursor.getCount() : 0;
			Cursor c = dataLoader.queryRangeWithToken(buildListUrl(), 0, count
					+ pageSize, CURSOR_LIMIT);
			// A full result means more pages may follow; a short one, for example 17 rows when 20
			// were wanted, marks the last page, turns off pull-to-load and resets pageIndex to 1.
			if (c.getCount() == count + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				//判断如果是最后一页记得把加载更多关闭
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}
			if (cursor != null) {
				cursor.close();
			}
			refreshListComplete();
			cursor = c;
			
			orderAdapter.changeCursor(cursor);
		} else if (what == -100) {
			if (progressDialog != null)
				progressDialog.dismiss();
			refreshListComplete();
			// 加载更多失败时退回上一页，再次加载时重新请求这一页
			if (pageIndex > 1)
				pageIndex--;
			// With no adapter nothing was ever shown, so the empty view takes the list's place;
			// with an adapter, the rows already shown stay visible.
			if (orderAdapter == null) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Handler 实现
	 */
	private Handler handler = new Handler(new SevenDaysOrderHandler(this));
	
	/**
	 * 结束刷新和加载更多并更新刷新时间
	 */
	private void refreshListComplete() {
		// Called on every result path, so whichever of the refresh or load-more indicators is
		// running gets stopped and the refresh time is stamped.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentTime());
	}
}
