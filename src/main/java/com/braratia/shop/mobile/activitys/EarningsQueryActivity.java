/*
 * Shows the logged-in user's earnings: a header with total, income and rebate amounts, and a paged
 * pull-to-refresh list of earning records. The header comes from one HttpQueue request, whose
 * response goes through the handler and EarningsQueryCallback into updateEarnings and
 * showEarnings. The list runs through ResourceCache: loadData serves cached first-page rows or
 * fetches page 1, pull-down refetches, and pull-up serves the next page from cache when it is
 * complete. After each server fetch, onResult re-queries the cache. Both requests need the UserId
 * from the logged-in user info; without it only a toast is shown.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.EarningsListAdapter;
import com.braratia.shop.mobile.adapters.MergeAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class EarningsQueryActivity extends BaseActivity implements
		View.OnClickListener, ResourceCache.ResultListener, XListView.XListViewListener {

	protected static final int REQUEST_TOTALS = 1;
	private static final int MAX_ROWS = 300;
	private static final int MSG_REFRESH = 2;
	private static final int MSG_LOAD_MORE = 3;
	private Button backButton;
	private Button rechargeButton;
	private Button withdrawButton;
	private TextView titleView;
	private TextView emptyView;
	private TextView totalAmountView;
	private TextView incomeAmountView;
	private TextView rebateView;
	CustomProgressDialog progressDialog;
	private ResourceCache dataLoader;
	private Cursor cursor;
	EarningsListAdapter adapter;
	private MergeAdapter wrapperAdapter;
	XListView listView;
	/**
	 * Server page number. It starts at 1, grows with each server load-more, and returns to 1 on a
	 * refresh or after a short page.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	String userId;

	// Lets the summary callback pass the response to the private handler method
	static void updateEarnings(EarningsQueryActivity activity, String json) {
		activity.showEarnings(json);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earnings_query);

		dataLoader = new ResourceCache(this, this);

		progressDialog = CustomProgressDialog.create(this);
		if (progressDialog != null) {
			progressDialog.show();
		}
		progressDialog.setCancelable(false);
		backButton = (Button) findViewById(R.id.barback_earnings_query);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.bartitle_earnings_query);
		titleView.setText("收益查询");

		emptyView=(TextView) findViewById(R.id.tv_nodata_earnings_query);

		totalAmountView = (TextView) findViewById(R.id.tv_total_amount_earnings_query);

		incomeAmountView = (TextView) findViewById(R.id.tv_yingye_amount_earnings_query);

		rebateView = (TextView) findViewById(R.id.tv_jianli_amount_earnings_query);

		rechargeButton = (Button) findViewById(R.id.chongzhi_earnings_query);
		rechargeButton.setOnClickListener(this);

		withdrawButton = (Button) findViewById(R.id.btn_tixian_earnings_query);
		withdrawButton.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.list_earnings_query);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// userId must be read before both the list load and the header request, which both build
		// URLs from it. A JSONException here skips both.
		if(DZMRShopApplication.userInfo!=null){
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				loadData();
				HttpQueue.get(buildHeadUrl(), handler, REQUEST_TOTALS);
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		}
		else{//判断是否登录
			if(progressDialog!=null)progressDialog.dismiss();
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Each of the three amounts is shown as sent, or as "0元" when it is empty. getString throws on
	 * a missing key, so the first missing key stops the later views from being set and leaves them
	 * as they were.
	 */
	private void showEarnings(String json) {
		try {
			JSONObject jsonObj = CommonUtils.parseJsonObject(json);
			String totalAmount = jsonObj.getString("TotalMoney");
			if(totalAmount!=null&&!totalAmount.equals("")){
				totalAmountView.setText(totalAmount);
			}else{
				totalAmountView.setText("0元");
			}
			String yingye = jsonObj.getString("IncomeAmount");
			if(yingye!=null&&!yingye.equals("")){
				incomeAmountView.setText(yingye);
			}else{
				incomeAmountView.setText("0元");
			}
			String jianli = jsonObj.getString("Rebate");
			if(jianli!=null&&!jianli.equals("")){
				rebateView.setText(jianli);
			}else{
				rebateView.setText("0元");
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback_earnings_query:
			finish();
			break;
		case R.id.chongzhi_earnings_query:
			startActivity(new Intent(this, ChongZhiActivity.class));
			break;
		case R.id.btn_tixian_earnings_query:
			startActivity(new Intent(this, TiXianActivity.class));
			break;
		}
	}

	/**
	 * Called once from onCreate. If cached first-page rows remain after the clear, they are shown
	 * at once. Otherwise page pageIndex, which is 1 at this point, is fetched, and the list
	 * appears in onResult.
	 */
	private void loadData() {
		dataLoader.deleteRange(buildListUrl(), 0, -3);
		cursor = dataLoader.queryRangeWithToken(buildListUrl(), 0, pageSize,
				MAX_ROWS);
		if (cursor != null && cursor.getCount() > 0) {
			showList();
		} else if (cursor != null) {
			cursor.close();
			cursor = null;
			dataLoader.fetchPageSigned(buildListUrl(), pageIndex, pageSize,
					MSG_REFRESH);
		}
	}

	private void showList() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		adapter = new EarningsListAdapter(this, cursor);
		listView.setPullLoadEnable(true);
		wrapperAdapter = new MergeAdapter(adapter);
		listView.setAdapter(wrapperAdapter);
	}

	private String buildListUrl() {
		return String
				.format(AppConfig.businessEarningListUrl,
						userId);
	}

	private String buildHeadUrl() {
		return String
				.format(AppConfig.businessEarningHeadUrl,
						userId);
	}

	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
		dataLoader.close();
		System.gc();
	}

	/**
	 * A field initializer, so the handler exists before onCreate passes it to HttpQueue. The
	 * callback holds this activity so it can reach updateEarnings.
	 */
	private Handler handler = new Handler(new EarningsQueryCallback(this));

	@Override
	public void onRefresh() {
		listView.setPullLoadEnable(true);
		dataLoader.deleteRange(buildListUrl(), 0, -3);
		pageIndex = 1;
		dataLoader
				.fetchPageSigned(buildListUrl(), pageIndex, pageSize, MSG_REFRESH);

	}

	@Override
	public void onLoadMore() {
		// Example with pageSize 10: with 10 rows shown the cache is asked for 20. Exactly 20 means
		// the next page was cached, so the cursor is swapped with no request; otherwise the next
		// server page is fetched.
		final int availableItemCount = (cursor != null) ? cursor.getCount() : 0;
		Cursor tempCursor = dataLoader.queryRangeWithToken(buildListUrl(), 0,
				availableItemCount + pageSize, MAX_ROWS);

		if (tempCursor.getCount() == availableItemCount + pageSize) {
			listView.setPullLoadEnable(true);
			if (cursor != null)
				cursor.close();
			stopRefreshing();
			cursor = tempCursor;
			adapter.changeCursor(cursor);

		} else {
			tempCursor.close();
			pageIndex++;
			dataLoader
					.fetchPageSigned(buildListUrl(), pageIndex, pageSize, MSG_LOAD_MORE);

		}
	}

	@Override
	public void onResult(int msgId) {
		if (msgId == MSG_REFRESH) {
			cursor = dataLoader.queryRangeWithToken(buildListUrl(), 0,
					pageSize, MAX_ROWS);

			if (cursor != null && cursor.getCount() > 0) {
				this.stopRefreshing();
				showList();
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				// An empty result still gets an adapter through showList, so a later load-more can
				// change its cursor. The list is hidden and the empty label shown in its place.
				if (progressDialog != null)
					progressDialog.dismiss();
				stopRefreshing();
				showList();
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				Toast.makeText(this, "您还没有收益！", Toast.LENGTH_LONG).show();
			}
		} else if (msgId == MSG_LOAD_MORE) {
			int count = 0;
			if (cursor != null) {
				count = cursor.getCount();
			}
			Cursor tempCursor = dataLoader.queryRangeWithToken(buildListUrl(),
					0, pageSize + count, MAX_ROWS);

			// Example: with 20 rows shown and a server page of 6, 26 rows come back instead of 30.
			// The short page turns pull-up off and resets pageIndex to 1.
			if (tempCursor.getCount() == count + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}
			if (cursor != null)
				cursor.close();
			stopRefreshing();
			cursor = tempCursor;
			adapter.changeCursor(cursor);
		} else if (msgId == -100) {
			if (progressDialog != null)
				progressDialog.dismiss();
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Clears both the refresh and load-more indicators and stamps the current time as the last
	 * update.
	 */
	private void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentTime());

	}

}
