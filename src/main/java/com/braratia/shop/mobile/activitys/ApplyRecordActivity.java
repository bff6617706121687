/*
 * Shows the logged-in user's shop application records in a paged, pull-to-refresh list. Records
 * are read as cursors from a ResourceCache under a URL built from the stored location and user id.
 * When the cache lacks a page, a signed page fetch starts, and its outcome comes back through
 * onResult as MSG_REFRESH, MSG_LOAD_MORE or -100. The cursor field holds the rows being shown and
 * is closed whenever a fresh or larger cursor replaces it. Tapping a record's state either opens
 * its details or shows the failure reason with a button that passes the shop id on.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.ApplyRecordAdapter;
import com.braratia.shop.mobile.adapters.MergeAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.dialogs.ErrorXinXiDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LocationListener;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONException;

public class ApplyRecordActivity extends BaseActivity implements View.OnClickListener, ApplyRecordAdapter.ApplyRecordListener,
		ResourceCache.ResultListener, XListView.XListViewListener {


	private static final int MSG_REFRESH = 2;
	private static final int MSG_LOAD_MORE = 3;
	/**
	 * Passed as the last argument to every cache query in this class.
	 */
	private static final int MAX_RESULTS = 300;
	
	private Button backButton;
	private TextView titleView;
	private TextView emptyView;
	XListView listView;
	private ResourceCache recordLoader;
	private Cursor cursor;
	ApplyRecordAdapter adapter;

	private MergeAdapter wrapperAdapter;
	
	CustomProgressDialog progressDialog;
	
	String userId;
	LocationListener locationListener;
	Thread loadThread;
	/**
	 * One-based number of the last page requested from the server; reset to 1 on refresh and when
	 * the last page is reached.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	String latitude = "";
	String longitude = "";
	
	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_record);
		
		recordLoader = new ResourceCache(this, this);
		progressDialog = CustomProgressDialog.create(this);
		if (progressDialog != null) {
			progressDialog.show();
		}
		progressDialog.setCancelable(false);

		backButton = (Button)findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.bartitle);
		titleView.setText("申请记录");
		emptyView = (TextView) findViewById(R.id.tv_nodata_apply_record_fragment);
		
		listView = (XListView) findViewById(R.id.list_apply_record);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		if(DZMRShopApplication.userInfo != null){
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				loadRecords();
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}

	private void loadRecords() {
		recordLoader.deleteRange(buildRecordUrl(), 0, -3);
		// The first pageSize rows are tried from the cache first, so a cached list shows without
		// waiting for the network.
		cursor = recordLoader.queryRangeWithToken(buildRecordUrl(), 0, pageSize, MAX_RESULTS);
		if (cursor != null && cursor.getCount() > 0) {
			bindAdapter();
		} else {
			// A fetch starts only when the query returned an empty cursor; the dialog then stays
			// up until onResult runs.
			if (cursor != null) {
				cursor.close();
				cursor = null;
				recordLoader.fetchPageSigned(buildRecordUrl(), pageIndex, pageSize, MSG_REFRESH);
			}
		}
	}

	private void bindAdapter() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Each call replaces both the adapter and its wrapper. The first load and refreshes use
		// this path, while load-more only swaps the cursor.
		adapter = new ApplyRecordAdapter(this, cursor, this);
		listView.setPullLoadEnable(true);
		wrapperAdapter = new MergeAdapter(adapter);
		listView.setAdapter(wrapperAdapter);
	}
	
	private String buildRecordUrl(){
		// Updates the latitude and longitude fields as a side effect; with no location both become
		// empty strings.
		if(DZMRShopApplication.locationInfo != null){
			latitude = DZMRShopApplication.locationInfo.getLatitude() + "";
			longitude = DZMRShopApplication.locationInfo.getLongitude() + "";
		} else {
			latitude = "";
			longitude = "";
		}
		// Longitude comes before latitude in the format arguments. The same URL goes to both
		// fetches and queries, so they match only while the location is unchanged.
		return String.format(AppConfig.findShopAuthenListUrl, longitude, latitude, userId);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
		// The loader is closed after the cursor it produced has been closed.
		recordLoader.close();
		System.gc();
	}

	@Override
	public void onRefresh() {
		// Re-enables paging in case reaching the last page had switched it off.
		listView.setPullLoadEnable(true);
		recordLoader.deleteRange(buildRecordUrl(), 0, -3);
		pageIndex = 1;
		recordLoader.fetchPageSigned(buildRecordUrl(), pageIndex, pageSize, MSG_REFRESH);
	}

	@Override
	public void onLoadMore() {
		int totalSize = 0;
		if (cursor != null) {
			totalSize = cursor.getCount();
		}
		// Example: with 10 rows shown, the query asks for 20. Getting exactly 20 means the next
		// page is already cached, and it is shown without a request.
		Cursor item = recordLoader.queryRangeWithToken(buildRecordUrl(), 0, totalSize + pageSize, MAX_RESULTS);
		if (item.getCount() == totalSize + pageSize) {
			listView.setPullLoadEnable(true);
			if (cursor != null) {
				cursor.close();
			}
			finishRefresh();
			cursor = item;
			adapter.changeCursor(cursor);
		} else {
			// Otherwise the short cursor is dropped and the next page is fetched, such as page 2
			// after page 1; its rows arrive through MSG_LOAD_MORE.
			item.close();
			pageIndex++;
			recordLoader.fetchPageSigned(buildRecordUrl(), pageIndex, pageSize, MSG_LOAD_MORE);
		}
	}

	@Override
	public void onResult(int result) {
		if (result == MSG_REFRESH) {
			if (cursor != null) {
				cursor.close();
			}
			// Requeries only the first page because a refresh restarts paging.
			cursor = recordLoader.queryRangeWithToken(buildRecordUrl(), 0, pageSize, MAX_RESULTS);
			if (cursor != null && cursor.getCount() > 0) {
				finishRefresh();
				bindAdapter();
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				finishRefresh();
				// The adapter is bound even with no rows, so later results can swap its cursor.
				bindAdapter();
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				Toast.makeText(this, "您还没有申请记录！", Toast.LENGTH_LONG).show();
			}
		} else if (result == MSG_LOAD_MORE) {
			int totalSize = 0;
			if (cursor != null) {
				totalSize = cursor.getCount();
			}
			Cursor item = recordLoader.queryRangeWithToken(buildRecordUrl(), 0, totalSize + pageSize, MAX_RESULTS);
			// Example: with 20 rows shown, 30 asked for and 25 returned, no full page remains, so
			// paging stops and pageIndex goes back to 1.
			if (item.getCount() == totalSize + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}
			// The old cursor is closed only after the new one is ready, and the larger cursor then
			// replaces it inside the existing adapter.
			if (cursor != null) {
				cursor.close();
			}
			finishRefresh();
			cursor = item;
			adapter.changeCursor(cursor);
		} else if (result == -100) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			finishRefresh();
			// 加载更多失败时退回上一页，再次加载时重新请求这一页
			if (pageIndex > 1) {
				pageIndex--;
			}
			// No adapter means nothing was ever bound, so the empty view is shown instead of a
			// blank list.
			if (adapter == null) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Stops both the refresh and load-more indicators, whichever was running, and stamps the
	 * refresh time.
	 */
	private void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentTime());
	}
	
	@Override
	public void onStateClick(String shopId, String shopAuthen, String authenResult) {
		// Both the id and the state must be non-empty. State 1 opens the details, state 2 shows
		// the failure dialog, and any other state does nothing.
		if (shopId != null && !shopId.equals("") && shopAuthen != null && !shopAuthen.equals("")) {
			if (shopAuthen.equals("1")) {
				Intent intent = new Intent(this, ShopApplyInfoActivity.class);
				intent.putExtra("id", shopId);
				intent.putExtra("state", "1");
				startActivity(intent);
			} else if (shopAuthen.equals("2")) {
				// The dialog shows authenResult as its message and cannot be dismissed with back
				// or an outside tap, so one of its two buttons must be chosen.
				ErrorXinXiDialog.Builder builder = new ErrorXinXiDialog.Builder(this);
				builder.setMessage(authenResult);
				builder.setShowTitle(true);
				builder.setTitle("激活失败");
				builder.setPositiveButton("去激活", new ApplyRecordGoPerfectListener(this, shopId));
				builder.setNegativeButton("取消", new ApplyRecordDismissListener(this));
				Dialog dialog = builder.create();
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}

}
