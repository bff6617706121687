/*
 * Lists the users who liked a comment, identified by the "id" and "uid" extras, in a
 * pull-to-refresh list backed by ResourceCache. Every resume clears part of the cached range and
 * reloads the first page, and pull-down refetches page 1. Pull-up first tries to serve the next
 * page from cached rows before asking the server. Server fetches report back through onResult with
 * MSG_REFRESH or MSG_LOAD_MORE, which re-queries the cache and swaps the adapter's cursor.
 */
package com.braratia.shop.mobile.activitys;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.DianZanActivityListAdapter;
import com.braratia.shop.mobile.adapters.MergeAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.ViewImageLoader;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;

public class DianZanActivityListActivity extends BaseActivity implements
		View.OnClickListener, ResourceCache.ResultListener, XListView.XListViewListener {
	XListView listView;
	Button backButton;
	TextView titleView;
	DianZanActivityListAdapter adapter;
	String commentId;
	String userId;

	CustomProgressDialog progressDialog;
	private ResourceCache dataLoader;
	private Cursor cursor;
	private MergeAdapter wrapperAdapter;
	/**
	 * Server page number of the last page requested. It starts at 1 and is reset to 1 on refresh
	 * and when a load-more returns a short page.
	 */
	int pageIndex = 1;
	private static final int MAX_ROWS = 300;

	int pageSize = 10;
	private static final int MSG_REFRESH = 2;
	private static final int MSG_LOAD_MORE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianzan_activity_list);
		commentId = getIntent().getStringExtra("id");
		userId = getIntent().getStringExtra("uid");

		progressDialog = CustomProgressDialog.create(this);
		if (progressDialog != null) {
			progressDialog.show();
		}

		progressDialog.setCancelable(false);

		// The activity is both context and result listener, so each fetch reports back through
		// onResult.
		dataLoader = new ResourceCache(this, this);

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("点赞的人");

		listView = (XListView) findViewById(R.id.list_shoucang_alist);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback:
			finish();

			break;
		}
	}

	/**
	 * Drops the cached range for this URL, then shows any rows still cached. If none are
	 * left, it fetches page 1 from the server, and the list appears in
	 * onResult(MSG_REFRESH).
	 */
	private void loadData() {
		dataLoader.deleteRange(buildUrl(), 0, -3);
		cursor = dataLoader.queryRangeWithToken(buildUrl(), 0, pageSize,
				MAX_ROWS);
		if (cursor != null && cursor.getCount() > 0) {
			showList();
		} else if (cursor != null) {
			cursor.close();
			cursor = null;
			dataLoader.fetchPageSigned(buildUrl(), pageIndex = 1, pageSize,
					MSG_REFRESH);
		}
	}

	private void showList() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Each call wraps the current cursor in a new adapter and MergeAdapter. Later page changes
		// go through changeCursor instead of calling this again.
		adapter = new DianZanActivityListAdapter(this, cursor,new ViewImageLoader(this,
				listView),listView);
		listView.setPullLoadEnable(true);
		wrapperAdapter = new MergeAdapter(adapter);
		listView.setAdapter(wrapperAdapter);
	}

	private String buildUrl() {
		return String
				.format(AppConfig.commentPraiseInfoUrl,
						commentId, userId);
	}

	/**
	 * loadData runs on every resume rather than in onCreate, so returning to this screen reloads
	 * from the first page.
	 */
	public void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
		dataLoader.close();

	}

	@Override
	public void onRefresh() {
		listView.setPullLoadEnable(true);
		// Same cache clear as loadData, but the fetch is unconditional, so pull-down always asks
		// the server.
		dataLoader.deleteRange(buildUrl(), 0, -3);
		pageIndex = 1;
		dataLoader.fetchPageSigned(buildUrl(), pageIndex, pageSize,
				MSG_REFRESH);

	}

	@Override
	public void onLoadMore() {
		// Example with pageSize 10: with 10 rows shown the cache is asked for 20. If exactly 20
		// come back, the next page was already cached and the list grows without a request.
		final int availableItemCount = (cursor != null) ? cursor.getCount() : 0;
		Cursor tempCursor = dataLoader.queryRangeWithToken(buildUrl(), 0,
				availableItemCount + pageSize, MAX_ROWS);

		if (tempCursor.getCount() == availableItemCount + pageSize) {
			listView.setPullLoadEnable(true);
			if (cursor != null)
				cursor.close();
			stopRefreshing();
			cursor = tempCursor;
			adapter.changeCursor(cursor);
			pageIndex++;

		} else {
			tempCursor.close();
			// pageIndex is the server's page number of the last page shown, whether that page came
			// from the cache or the server; the next one is asked for.
			pageIndex++;
			dataLoader.fetchPageSigned(buildUrl(), pageIndex, pageSize,
					MSG_LOAD_MORE);

		}
	}

	@Override
	public void onResult(int msgId) {
		if (msgId == MSG_REFRESH) {
			// The cursor the list shows is closed before the new first page replaces it.
			if (adapter != null && adapter.getCursor() != null)
				adapter.getCursor().close();
			cursor = dataLoader.queryRangeWithToken(buildUrl(), 0, pageSize,
					MAX_ROWS);

			if (cursor != null && cursor.getCount() > 0) {
				this.stopRefreshing();
				showList();
			} else {
				if (progressDialog != null)
					progressDialog.dismiss();
				stopRefreshing();
				// The empty list still gets its adapter, which a later load-more changes the cursor of.
				showList();
				Toast.makeText(this, "还没有人点赞！", Toast.LENGTH_LONG).show();
			}
		} else if (msgId == MSG_LOAD_MORE) {
			// Example: with 20 rows shown and a server page of 4, the query yields 24 instead of
			// 30. That short page turns pull-up off and sets pageIndex back to 1.
			int count = 0;
			if (cursor != null) {
				count = cursor.getCount();
			}
			Cursor tempCursor = dataLoader.queryRangeWithToken(buildUrl(), 0,
					pageSize + count, MAX_ROWS);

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
		}
	}

	private void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Stops both the refresh and load-more indicators, whichever is running, and stamps the
		// current time as the last refresh.
		listView.setRefreshTime(CommonUtils.getCurrentTime());

	}

}
