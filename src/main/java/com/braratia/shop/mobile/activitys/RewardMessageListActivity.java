/*
 * Shows the user's reward income as a paged list backed by ResourceCache. Rows are read from the
 * cache as a Cursor, and when the cache lacks them a page is fetched with fetchPageSigned and the
 * outcome arrives in onResult with the request code. cursor, pageIndex and adapter are shared by
 * onRefresh, onLoadMore and onResult, and each swap closes the old cursor before the adapter gets
 * the new one. buildUrl, which carries the user id, is the key for every cache and network call.
 */
package com.braratia.shop.mobile.activitys;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.MergeAdapter;
import com.braratia.shop.mobile.adapters.RewardMessageListAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONException;

public class RewardMessageListActivity extends BaseActivity implements View.OnClickListener, ResourceCache.ResultListener, XListView.XListViewListener{
	Button backButton;
	TextView titleView;
	TextView emptyView;
	XListView listView;
	String userId;
	CustomProgressDialog progressDialog;
	RewardMessageListAdapter adapter;
	private ResourceCache dataLoader;
	private Cursor cursor;
	private MergeAdapter wrapperAdapter;
	private static final int QUERY_LIMIT = 300;
	/**
	 * These request codes are passed to fetchPageSigned and checked in onResult, which also treats
	 * -100 as a failed request.
	 */
	private static final int REQUEST_REFRESH = 0x02;
	private static final int REQUEST_LOAD_MORE = 0x03;
	/**
	 * Holds the 1-based number of the last page asked of the server. onResult resets it or steps
	 * it back.
	 */
	int pageIndex = 1;
	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_message_list);
		
		dataLoader = new ResourceCache(this, this);
		
		progressDialog = CustomProgressDialog.create(this);
        if (progressDialog != null) {
            progressDialog.show();
        }
        
		backButton = (Button)findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		
		titleView=(TextView)findViewById(R.id.bartitle);
		titleView.setText("奖励收入");
		
		emptyView = (TextView)findViewById(R.id.tv_nodata_reward_message);
		
		listView = (XListView)findViewById(R.id.list_reward_message);
		listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        
        if (DZMRShopApplication.userInfo != null) {
            try {
            	userId = DZMRShopApplication.userInfo.getString("UserId");
    			loadData();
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
	
	/**
	 * Shows cached rows if the first page has any. Otherwise it closes the empty cursor and
	 * fetches page 1, whose outcome arrives in onResult as REQUEST_REFRESH.
	 */
	private void loadData() {
		dataLoader.deleteRange(buildUrl(), 0, -3);
		cursor = dataLoader.queryRangeWithToken(buildUrl(), 0, pageSize, QUERY_LIMIT);
		
		if (cursor != null && cursor.getCount() > 0) {
			showList();
		} else {
			if (cursor != null) {
				cursor.close();
				cursor = null;
				
				dataLoader.fetchPageSigned(buildUrl(), pageIndex, pageSize, REQUEST_REFRESH);
			}
		}
	}
	
	/**
	 * Builds a fresh adapter on the current cursor and wraps it in MergeAdapter before setting it
	 * on the list.
	 */
	private void showList() {
		if (progressDialog != null) {
            progressDialog.dismiss();
        }

        adapter = new RewardMessageListAdapter(this, cursor);
        listView.setPullLoadEnable(true);
        wrapperAdapter = new MergeAdapter(adapter);
        listView.setAdapter(wrapperAdapter);
	}
	
	/**
     * 获取奖励收入数据的服务器接口
     */
    private String buildUrl() {
        return String.format(AppConfig.rebateListUrl, userId);
    }

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.barback:
			finish();
			break;
			
		}
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
        dataLoader.close();
        System.gc();
    }
    
    @Override
	public void onRefresh() {
    	listView.setPullLoadEnable(true);
		dataLoader.deleteRange(buildUrl(), 0, -3);
		pageIndex = 1;
		dataLoader.fetchPageSigned(buildUrl(), pageIndex, pageSize, REQUEST_REFRESH);
	}
	
	@Override
	public void onLoadMore() {
		// For example, with 10 rows shown and pageSize 10 it asks the cache for 20. If all 20 are
		// there they are shown without a request; otherwise pageIndex moves on and that page is
		// fetched.
		Cursor fetchCursor;
		int cursorCount = 0;
		if (cursor != null) {
			cursorCount = cursor.getCount();
		}
		
		fetchCursor = dataLoader.queryRangeWithToken(buildUrl(), 0, cursorCount + pageSize, QUERY_LIMIT);
		if (fetchCursor.getCount() == cursorCount + pageSize) {
			listView.setPullLoadEnable(true);
			if (cursor != null) {
				cursor.close();
			}
			
			finishRefresh();
			cursor = fetchCursor;
			adapter.changeCursor(cursor);
		} else {
			// The partial cursor is closed because onResult queries again once the page arrives.
			fetchCursor.close();
			pageIndex++;
			dataLoader.fetchPageSigned(buildUrl(), pageIndex, pageSize, REQUEST_LOAD_MORE);
		}
		
	}

	@Override
	public void onResult(int state) {
		if (state == REQUEST_REFRESH) {
			if (cursor != null) {
				cursor.close();
			}
			cursor = dataLoader.queryRangeWithToken(buildUrl(), 0, pageSize, QUERY_LIMIT);
			// Both branches call showList, so the list has an adapter even when it is empty. The
			// empty case then hides the list and shows emptyView.
			if (cursor != null && cursor.getCount() > 0) {
				finishRefresh();
				showList();
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
				finishRefresh();
				showList();
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				Toast.makeText(RewardMessageListActivity.this, "您还没有奖励收入！", Toast.LENGTH_LONG).show();
			}
		} else if (state == REQUEST_LOAD_MORE) {
			Cursor fetchCursor;
			int cursorCount = 0;
			if (cursor != null) {
				cursorCount = cursor.getCount();
			}
			
			fetchCursor = dataLoader.queryRangeWithToken(buildUrl(), 0, cursorCount + pageSize, QUERY_LIMIT);
			// Fewer rows than asked for means the server had no full page left. For example, 20
			// shown plus 10 asked is 30, but if only 25 are cached, load-more is turned off and
			// pageIndex goes back to 1.
			if (fetchCursor.getCount() == cursorCount + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}
			
			if (cursor != null) {
				cursor.close();
			}
			
			finishRefresh();
			cursor = fetchCursor;
			adapter.changeCursor(cursor);
		} else if (state == -100) {
			// 请求失败
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			finishRefresh();
			// 加载更多失败时退回上一页，再次加载时重新请求这一页
			if (pageIndex > 1) {
				pageIndex--;
			}
			// With no adapter yet, the first load failed, so the empty view replaces the list.
			if (adapter == null) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Stops both the refresh header and the load-more footer, and stamps the current time as the
	 * last refresh.
	 */
	private void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	    listView.setRefreshTime(CommonUtils.getCurrentTime());
	}

}
