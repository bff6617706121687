/*
 * Shows today's orders for the logged-in user as a paged pull-to-refresh list read from a local
 * cache, with a header of three totals above it. onCreate reads UserId, shows any cached first
 * page through loadCachedOrders and sends a separate "&Mark=head" request to the handler under
 * REQUEST_SUMMARY. Refresh and load-more pass a page request to ResourceCache.fetchPageSigned.
 * When ResourceCache calls onResult with that mode, the list is queried again from the cache and
 * put into the adapter. The pull callbacks and onResult share page and orderCursor, so orderCursor
 * must always be the cursor the adapter holds.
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
import com.braratia.shop.mobile.adapters.TodayOrderListAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日新单
 */
public class TodayOrderActivity extends BaseActivity implements View.OnClickListener,ResourceCache.ResultListener,XListView.XListViewListener {
	
	
	/**
	 * Row cap for every cache query on this screen: 5 * 60 = 300.
	 */
	private static final int MAX_ROWS = 5 * 60; //缓存最多读取的条数

	private Button backButton;
	private TextView titleView;
	/**
	 * 1-based number of the last page requested: onRefresh resets it to 1, onLoadMore raises it
	 * before fetching, and a -100 result steps it back.
	 */
	int page = 1;
	/**
	 * Rows per page. Load-more checks whether the cache already holds curCount + pageSize rows;
	 * for example, with 10 shown it queries for 20.
	 */
	int pageSize = 10;
	
	private TextView totalView;
	private TextView incomeView;
	private TextView rebateView;
	private TextView emptyView;
	XListView orderList;
	TodayOrderListAdapter orderAdapter;
	
	private ResourceCache dataLoader;
	/**
	 * Cursor behind orderAdapter; every replacement closes the previous cursor first.
	 */
	private Cursor orderCursor;
	String userId;
	CustomProgressDialog progressDialog;
	private Handler handler = new Handler(new TodayOrderHandler(this));
	private MergeAdapter wrapperAdapter;
	
	/**
	 * REQUEST_SUMMARY is the summary request's what. The modes are passed to fetchPageSigned and
	 * come back as resultType in onResult, which also handles -100.
	 */
	protected static final int REQUEST_SUMMARY = 1;
	private static final int MODE_REFRESH=2;
	private static final int MODE_LOAD_MORE=3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_today_order);
		// This activity is the ResultListener, so each fetch this loader finishes comes back
		// through onResult.
		dataLoader = new ResourceCache(this, this);
		
		// The dialog stays up until rows are shown, an empty or failed result arrives, or the
		// login check fails.
		progressDialog = CustomProgressDialog.create(this);   
		if(progressDialog != null){
			progressDialog.show();
		}
		progressDialog.setCancelable(false);
		
		backButton = (Button) findViewById(R.id.barback_today_order);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle_today_order);
		titleView.setText("今日新单");
		
		totalView = (TextView) findViewById(R.id.tv_total_today_order);
		incomeView = (TextView) findViewById(R.id.tv_yingyeshouru_amount_today_order);
		rebateView = (TextView) findViewById(R.id.tv_jiangli_amount_today_order);
		emptyView = (TextView) findViewById(R.id.tv_nodata_today_order);
		
		orderList = (XListView) findViewById(R.id.list_today_order);
		orderList.setPullLoadEnable(true); 
		orderList.setXListViewListener(this);
		// Without userInfo no request is made; the dialog is dismissed and a not-logged-in toast
		// is shown.
		if(DZMRShopApplication.userInfo != null){
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				// The cache is read before the summary request is queued, so cached rows can
				// appear while the network is busy.
				loadCachedOrders();
				
				HttpQueue.get(buildHeadUrl(), handler, REQUEST_SUMMARY);
				
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		}else{
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Fills the three header figures from the JSON reply, using "0元" when a field is an empty
	 * string. getString throws on a missing key, and the catch then logs the error and leaves that
	 * field and the ones after it unchanged.
	 */
	void showSummary(String json){
		try {
			JSONObject jsonObject = CommonUtils.parseJsonObject(json);
			String Total = jsonObject.getString("TotalMoney");
			if(Total != null && !Total.equals("")){
				totalView.setText(Total);
			}else{
				totalView.setText("0元");
			}
			String Yingyeshouru = jsonObject.getString("IncomeAmount");
			if(Yingyeshouru != null && !Yingyeshouru.equals("")){
				incomeView.setText(Yingyeshouru);
			}else{
				incomeView.setText("0元");
			}
			String Jiangli = jsonObject.getString("Rebate");
			if(Jiangli != null && !Jiangli.equals("")){
				rebateView.setText(Jiangli);
			}else{
				rebateView.setText("0元");
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}
	/**
	 * Clears part of this URL's cached list, then reads the first pageSize rows, capped at
	 * MAX_ROWS. If rows are found they are shown at once; an empty cursor is closed and page 1 is
	 * fetched with MODE_REFRESH, and onResult then builds the list.
	 */
	private void loadCachedOrders(){
		//删除同列表的缓存
		dataLoader.deleteRange(buildUrl(),0,-3);
		orderCursor = dataLoader.queryRangeWithToken(buildUrl(), 0, pageSize, MAX_ROWS);
		
		if (orderCursor != null && orderCursor.getCount() > 0) {
			showOrders();
		} else if(orderCursor!=null){
			orderCursor.close();
			orderCursor = null;
			dataLoader.fetchPageSigned(buildUrl(),page,pageSize,MODE_REFRESH);
		}
	}
	
	/**
	 * Builds a new adapter over the current orderCursor and wraps it in MergeAdapter. Later
	 * load-more results reach the list through orderAdapter.changeCursor, so this must run before
	 * any of them.
	 */
	private void showOrders(){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		orderAdapter = new TodayOrderListAdapter(this, orderCursor);
        orderList.setPullLoadEnable(true);
        wrapperAdapter = new MergeAdapter(orderAdapter);
        orderList.setAdapter(wrapperAdapter);
	}
	/**
	 * The list URL is also the cache key for every query and delete on this screen, so all of them
	 * depend on userId being set first.
	 */
	private String buildUrl(){
		return String.format(AppConfig.newOrderDayUrl, userId);
	}
	private String buildHeadUrl(){
		return String.format(AppConfig.newOrderDayUrl, userId) + "&Mark=head";
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback_today_order:
			finish();
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cursor is closed before dataLoader, which the cursor was queried from.
		if(orderCursor != null){
			orderCursor.close();
		}
		dataLoader.close();
		System.gc();
	}
	
	@Override
	public void onRefresh() {
		orderList.setPullLoadEnable(true);
		dataLoader.deleteRange(buildUrl(),0,-3);
		page=1;
		dataLoader.fetchPageSigned(buildUrl(),page,pageSize,MODE_REFRESH);
	}
	@Override
	public void onLoadMore() {
		int curCount = 0;  
        if (orderCursor != null) {  
            curCount = orderCursor.getCount();  
        }  
        Cursor curCursor = dataLoader.queryRangeWithToken(buildUrl(), 0, curCount+pageSize, MAX_ROWS);  
        int tmpCount = curCursor.getCount();  
        // The count must match exactly; a shorter cursor means the next page is not in the cache
        // yet.
        if (tmpCount == curCount + pageSize) {   
        	orderList.setPullLoadEnable(true);
            if (orderCursor != null) {  
                orderCursor.close();  
            }  
            finishRefresh();
            orderCursor = curCursor;  
            orderAdapter.changeCursor(orderCursor);
        } else { 
            curCursor.close();  
            page++;  
            dataLoader.fetchPageSigned(buildUrl(),page,pageSize,MODE_LOAD_MORE);
        } 
	}
	
	@Override
	public void onResult(int resultType) {
		// The first page is queried again. showOrders runs even when the cursor is empty, so an
		// adapter exists for later changeCursor calls; in that case the list is hidden and
		// emptyView is shown.
		if(resultType ==  MODE_REFRESH){
			if(orderCursor != null){
				orderCursor.close();
			}
			orderCursor = dataLoader.queryRangeWithToken(buildUrl(), 0, pageSize, MAX_ROWS);
			if (orderCursor != null && orderCursor.getCount() >0) {
				finishRefresh();
				showOrders();
				orderList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
            } else {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				finishRefresh();
				showOrders();
            	orderList.setVisibility(View.GONE);
            	emptyView.setVisibility(View.VISIBLE);
            	Toast.makeText(this, "您今天还没有订单！", Toast.LENGTH_LONG).show();
            }
		}else if(resultType == MODE_LOAD_MORE){
			// The count is taken from the cursor shown when the result arrives, not when the
			// request was made.
			int curCount = 0;  
	        if (orderCursor != null) {  
	            curCount = orderCursor.getCount();  
	        }  
	        Cursor curCursor = dataLoader.queryRangeWithToken(buildUrl(), 0, curCount+pageSize, MAX_ROWS);  
	        int tmpCount = curCursor.getCount();  
	        // A short page means nothing follows it. For example, with 20 shown and 4 new rows, 24
	        // is less than 30, so pulling to load is turned off and page goes back to 1.
	        if (tmpCount == curCount + pageSize) {   
	        	orderList.setPullLoadEnable(true);
	        } else {   
	        	orderList.setPullLoadEnable(false);
	        	page = 1;
	        }  
	        if (orderCursor != null) {  
	            orderCursor.close();  
	        }  
	        finishRefresh();
	        orderCursor = curCursor;  
	        orderAdapter.changeCursor(orderCursor);
		}else if(resultType == -100){
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			finishRefresh();
			// 加载更多失败时退回上一页，再次加载时重新请求这一页
			if(page > 1){
				page--;
			}
			// No adapter means nothing was ever shown, so the empty view takes the list's place.
			if(orderAdapter == null){
				orderList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Ends both the refresh and load-more indicators and stamps the header with the current time;
	 * every result path calls this.
	 */
	private void finishRefresh(){
		orderList.stopRefresh();
		orderList.stopLoadMore();
		orderList.setRefreshTime(CommonUtils.getCurrentTime());
	}

}
