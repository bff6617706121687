/*
 * Lists a shop's station messages from a local ResourceCache that pages results in from the
 * server, using XListView pull-to-refresh and pull-to-load. The shop id and name come from the
 * launching intent's id and name extras, and the user id comes from DZMRShopApplication.userInfo.
 * Network fetches start with a result code and finish in onResult, which re-queries the cache and
 * swaps messageCursor. The state that onRefresh, onLoadMore and onResult share is page and
 * messageCursor.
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
import com.braratia.shop.mobile.adapters.ShopMessageListAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONException;

/**
 * 商户特定信息页面
 */
public class ShopMessageActivity extends BaseActivity implements View.OnClickListener,ResourceCache.ResultListener,XListView.XListViewListener{
	/**
	 * Passed as the last argument of every cache range query. MSG_REFRESH and MSG_LOAD_MORE are
	 * the result codes given to fetchPageSigned and matched again in onResult.
	 */
	private static final int MAX_MESSAGES = 300;
	private static final int MSG_REFRESH = 2;
	private static final int MSG_LOAD_MORE = 3;

	Button backButton;
	TextView titleText;
	TextView emptyView;
	XListView listView;
	String userId;
    String shopId;
    String shopName;
	CustomProgressDialog progressDialog;
	ShopMessageListAdapter messageAdapter;
	private ResourceCache messageLoader;
	private Cursor messageCursor;
	private MergeAdapter listAdapter;
	/**
	 * page is the server page last requested and pageSize the rows per page; the cursor grows by
	 * pageSize per load, as in 10, 20, 30.
	 */
	int page=1;
	int pageSize=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_message);
		shopId=getIntent().getStringExtra("id");
        shopName=getIntent().getStringExtra("name");
        
        messageLoader = new ResourceCache(this,this);
        progressDialog=CustomProgressDialog.create(this);
        // The dialog is dismissed in bindListAdapter, in the empty and -100 branches of onResult,
        // or right away when no user is logged in.
        if(progressDialog!=null)
        	progressDialog.show();
        
		backButton=(Button)findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleText=(TextView)findViewById(R.id.bartitle);
		titleText.setText(shopName+"站内消息");
		emptyView=(TextView)findViewById(R.id.tv_nodata_shop_message);
		listView=(XListView)findViewById(R.id.list_shop_message);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		if(DZMRShopApplication.userInfo!=null){
			try {
				userId=DZMRShopApplication.userInfo.getString("UserId");
				loadMessages();
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		}else{
			if(progressDialog!=null)
				progressDialog.dismiss();
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}
	
	private void loadMessages(){
		// The cached rows are dropped first, so the cache read finds none. A network fetch of
		// page 1 happens only when the cache returns an empty cursor. With a null cursor neither
		// branch runs.
		messageLoader.deleteRange(buildMessageUrl(),0,-3);
		messageCursor = messageLoader.queryRangeWithToken(buildMessageUrl(), 0, pageSize, MAX_MESSAGES);
		if(messageCursor!=null&&messageCursor.getCount()>0){
			bindListAdapter();
		}else if(messageCursor!=null){
			messageCursor.close();
			messageCursor=null;
			messageLoader.fetchPageSigned(buildMessageUrl(), page, pageSize, MSG_REFRESH);
		}
	}
	
	/**
	 * Dismisses the loading dialog, then wraps a fresh ShopMessageListAdapter over the current
	 * messageCursor in a MergeAdapter. Load-more results swap the cursor with changeCursor instead
	 * of rebuilding.
	 */
	private void bindListAdapter(){
		if(progressDialog!=null)
			progressDialog.dismiss();
		messageAdapter = new ShopMessageListAdapter(this, messageCursor);
		listView.setPullLoadEnable(true);
		listAdapter = new MergeAdapter(messageAdapter);
		listView.setAdapter(listAdapter);
	}
	
	private String buildMessageUrl()
	{
		// Both ids fill AppConfig.amountMsgListByShopUrl in the order user id, then shop id. The
		// same URL keys cache queries, deletes and fetches, so it must be built after userId is
		// set.
		return String.format(AppConfig.amountMsgListByShopUrl, userId,shopId);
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
	public void	onDestroy() {
		super.onDestroy();
		// Closes the cursor still held by the adapter, then the cache helper.
		if (messageCursor != null) {
			messageCursor.close();
		}
		messageLoader.close();
		System.gc();
	}

	@Override
	public void onRefresh() {
		listView.setPullLoadEnable(true);
		messageLoader.deleteRange(buildMessageUrl(),0,-3);
		page=1;
		messageLoader.fetchPageSigned(buildMessageUrl(), page, pageSize, MSG_REFRESH);
	}

	@Override
	public void onLoadMore() {
        // Tries the cache first: with 10 rows shown it asks for 20, and if exactly 20 come back
        // the bigger cursor replaces the old one with no network call. Otherwise page advances,
        // say from 1 to 2, and that page is fetched.
        int count=0;
		if(messageCursor!=null)
			count=messageCursor.getCount();
		Cursor newCursor = messageLoader.queryRangeWithToken(buildMessageUrl(), 0, count+pageSize, MAX_MESSAGES);
		if(newCursor.getCount()==count+pageSize){
			listView.setPullLoadEnable(true);
			if (messageCursor != null) {
				messageCursor.close();
			}
			finishListRefresh();
			messageCursor = newCursor;
			messageAdapter.changeCursor(messageCursor);
		}else{
			newCursor.close(); 
			page++;
			messageLoader.fetchPageSigned(buildMessageUrl(), page, pageSize, MSG_LOAD_MORE);
		}
	}

	@Override
	public void onResult(int resultCode) {
		if(resultCode==MSG_REFRESH){
			// A refresh always rebinds the adapter, even when the cache is empty; in that case the
			// list is then hidden and the empty text shown.
			messageCursor = messageLoader.queryRangeWithToken(buildMessageUrl(), 0, pageSize, MAX_MESSAGES);
			if(messageCursor!=null&&messageCursor.getCount()>0){
				finishListRefresh();
				bindListAdapter();
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}else{
				if(progressDialog!=null)
					progressDialog.dismiss();
				finishListRefresh();
				bindListAdapter();
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				Toast.makeText(this, shopName+"还没有系统消息！", Toast.LENGTH_LONG).show();
			}
		}else if(resultCode==MSG_LOAD_MORE){
			int count=0;
			if(messageCursor!=null)
				count=messageCursor.getCount();
			// Same comparison as onLoadMore: fewer rows than count+pageSize, such as 14 instead of
			// 20, means the server has no more pages, so pull-to-load turns off and page returns
			// to 1 for the next refresh.
			Cursor newCursor = messageLoader.queryRangeWithToken(buildMessageUrl(), 0, count+pageSize, MAX_MESSAGES);
			if(newCursor.getCount()==count+pageSize){
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false); //关闭上拉加载，初始化为1，等待刷新
				page=1;
			}
			if (messageCursor != null) {
				messageCursor.close();
			}
			finishListRefresh();
			messageCursor = newCursor;
			messageAdapter.changeCursor(messageCursor);
			
		}else if(resultCode==-100){
			if(progressDialog!=null)
				progressDialog.dismiss();
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	private void finishListRefresh() {
		listView.stopLoadMore(); // 关闭加载更多，停止加载动画
		listView.stopRefresh(); // 刷新时收起顶部刷新栏
        listView.setRefreshTime(CommonUtils.getCurrentTime());
	}
	
}
