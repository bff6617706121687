/*
 * Shows a searchable, paged list of shops below a tips header, with the rows served from a local
 * ResourceCache that is filled from the server page by page. loadData first reads cached rows for
 * the current search URL and builds the adapters if any exist; otherwise it asks the loader to
 * fetch page 1. The loader reports back through onResult with the request id it was given, and
 * onResult re-queries the cache and swaps in the new cursor. Pull-to-refresh and load-more from
 * the XListView run through onRefresh and onLoadMore. The shared cursor field is released either
 * directly or through changeCursor(null) whenever it is replaced, and onDestroy closes it along
 * with the loader.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.BaseListAdapter;
import com.braratia.shop.mobile.adapters.MergeAdapter;
import com.braratia.shop.mobile.adapters.ShopJiHuoListAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EnterActivity extends BaseActivity implements View.OnClickListener,ShopJiHuoListAdapter.ShopActionListener,ResourceCache.ResultListener, XListView.XListViewListener{

	/**
	 * Passed as the last argument to every cache query in this class.
	 */
	private final static int MAX_RESULTS = 300;
	/**
	 * Request ids are handed to fetchPageSigned and come back in onResult to choose which branch
	 * handles the new data.
	 */
	private static final int REQUEST_REFRESH = 2;
	private static final int REQUEST_LOAD_MORE = 3;
	private Button backButton,addShopButton,applyRecordButton,searchButton;
	private TextView titleView,tipView;
	private ResourceCache loader;
	private Cursor cursor;
	private MergeAdapter mergeAdapter;
	private BaseListAdapter headerProvider;
	EditText searchEdit;
	XListView shopList;
	LinearLayout emptyLayout;
	View headerView;
	String hintText;
	String messageText;
	String tokenText;
	CustomProgressDialog progressDialog;
	ShopJiHuoListAdapter shopAdapter;
	String keyword;
	boolean hasMore = true;
	/**
	 * Server page number: set to 1 for a new search or a refresh fetch, incremented before each
	 * load-more fetch, and reset to 1 when a load-more page comes back short.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Overwritten on each buildUrl call from the application-wide location, so these fields only
	 * hold the last values used.
	 */
	String latitude = "";
	String longitude ="";
	String city = "";
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter);
		
		progressDialog = CustomProgressDialog.create(this);
		if(progressDialog!=null){
			progressDialog.show();
		}
		progressDialog.setCancelable(false);

		backButton = (Button)findViewById(R.id.barback_enter);
		backButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.bartitle_enter);
		titleView.setText("我要入住");
		
		applyRecordButton = (Button)findViewById(R.id.btn_apply_record_enter);
		applyRecordButton.setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.et_search_top_enter);
		searchButton = (Button)findViewById(R.id.btn_search_top_enter);
		searchButton.setOnClickListener(this);
		shopList = (XListView)findViewById(R.id.list_enter);
		shopList.setPullLoadEnable(true);
		shopList.setXListViewListener(this);
		
		emptyLayout = (LinearLayout)findViewById(R.id.ll_nodata_enter);
		addShopButton = (Button)findViewById(R.id.btn_addnewshop_enter);
		addShopButton.setOnClickListener(this);
		headerView = LayoutInflater.from(this).inflate(R.layout.top_enter, null);
		loadData();
	}
	
	private void loadData(){
		if (loader == null){
			  loader = new ResourceCache(EnterActivity.this, this);
			 }
			 loader.deleteRange(buildUrl(keyword), 0, -3);
			 // Reads the first pageSize rows cached for this search URL; with pageSize 10 that is
			 // rows 0 to 9.
			 cursor = loader.queryRangeWithToken(buildUrl(keyword), 0, pageSize, MAX_RESULTS);
			 if (cursor != null && cursor.getCount() > 0){
			  setupAdapter();
			 }else if(cursor!=null){
			  // nothing cached yet: fetch the first page from the server
			  cursor.close();
			  cursor = null;
			  // The fetch result arrives later in onResult as REQUEST_REFRESH, which re-queries
			  // the cache and builds the list.
			  loader.fetchPageSigned(buildUrl(keyword),pageIndex = 1,pageSize , REQUEST_REFRESH);
			 }
	}
	
	private void setTipText(){
		// Looked up inside the header inflated in onCreate, so this only works once onCreate has
		// run.
		tipView = (TextView)headerView.findViewById(R.id.tv_tip_top_enter);
		// Html.fromHtml turns the br tags into line breaks and applies the font colour to part of
		// the tip.
		tipView.setText(Html.fromHtml("1.示例平台已经收录了几万家餐饮店铺信息，请输入详细的店铺名称搜索您在店铺并且根据提示激活店铺。<br/>2.请核实您的店铺详细信息和折扣无误。<br/>3.若您的门店被占用或者没有搜索到您的店铺。请致电<font color=#FAB15B>400-000-0000</font>报错。"));
	}
	
	
	
	final View createHeaderView(){
		setTipText();
		return headerView;
	}
	/**
	 * Builds a fresh header adapter and a fresh shop adapter around the current cursor, and merges
	 * them with the header adapter first.
	 */
	private void setupAdapter(){
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		headerProvider = new EnterViewAdapter(this);
		// The cursor field already points at the new rows here, so this releases only the cursor
		// the old adapter held.
		if(shopAdapter!=null){
			shopAdapter.changeCursor(null); // closes the rows the list showed until now
		}
		shopAdapter = new ShopJiHuoListAdapter(EnterActivity.this,cursor,EnterActivity.this);
		shopList.setPullLoadEnable(true);
		mergeAdapter = new MergeAdapter(headerProvider,shopAdapter);
		shopList.setAdapter(mergeAdapter);
	}
	

	/**
	 * Builds the search URL that serves as the key for cache queries, deletes and fetches, so a
	 * change in keyword or location produces a different URL.
	 */
	private String buildUrl(String keyword) {
		String encodedKeyword = "";
		try {
				if(keyword!=null&&!keyword.equals("")){
					// A null or empty keyword leaves the keyword slot empty; otherwise it is
					// form-encoded, so "a b" becomes "a+b".
					encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
				}
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(e.toString());
		}
		// city is set to an empty string in both branches; only latitude and longitude depend on
		// whether a location is known.
		if(DZMRShopApplication.locationInfo!=null){
			latitude = DZMRShopApplication.locationInfo.getLatitude()+"";
			longitude = DZMRShopApplication.locationInfo.getLongitude()+"";
			city= "";
		}else{
			latitude = "";
			longitude = "";
			city= "";
		}
		
		// Fills the format's four slots in this order: longitude, latitude, city, keyword.
		return String.format(AppConfig.findShopListByNameUrl,
				longitude, latitude, city, encodedKeyword);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback_enter:
			finish();
			break;
		case R.id.btn_apply_record_enter:
			// apply for record list page
			Intent intent = new Intent(EnterActivity.this,ApplyRecordActivity.class);					
			startActivity(intent);
			break;
		case R.id.btn_search_top_enter:
			// Trimming makes a whitespace-only entry count as empty, which triggers the toast
			// instead of a search.
			keyword = searchEdit.getText().toString().trim();
			
			if(keyword == null||keyword.equals("")){
				Toast.makeText(EnterActivity.this, "请输入您想要开通的店铺名称", Toast.LENGTH_LONG).show();
			}else{
				if(progressDialog!=null){
					progressDialog.show();
				}else{
					progressDialog = CustomProgressDialog.create(this);
				}
				progressDialog.setCancelable(false);
				// A new keyword starts again from server page 1 before loadData reads the cache.
				pageIndex = 1;
				loadData();
			}
			break;
		case R.id.btn_addnewshop_enter:
			Intent addShopIntent = new Intent(EnterActivity.this,ShopInfoAddActivity.class);					
			startActivity(addShopIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the list cursor and the loader when the screen is destroyed.
		if (cursor != null)
			cursor.close();
		if (loader != null)
			loader.close();
		System.gc();
	}
	
	

	
	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// current is the number of rows already shown; the query asks for one page more. For
		// example, with 10 shown and pageSize 10 it asks for 20 rows.
		int current = 0 ;
		if(cursor!=null){
			current = cursor.getCount();
		}
		
		Cursor temp = loader.queryRangeWithToken(buildUrl(keyword), 0,
				 current + pageSize, MAX_RESULTS);
		// If the cache already holds the full next page, the wider cursor replaces the old one
		// with no network call; otherwise the next server page is fetched.
		if (temp.getCount() == (current + pageSize)) {
			shopList.setPullLoadEnable(true);
			if(cursor!=null){
				cursor.close();
			}
			stopRefresh();
			cursor = temp;
			shopAdapter.changeCursor(cursor);
		} else {
			 	temp.close();
			 	pageIndex++;
			 	loader.fetchPageSigned(buildUrl(keyword),pageIndex,pageSize, REQUEST_LOAD_MORE);
		}
	}

	@Override
	public void onResult(int requestId) {
		// A refresh rebuilds the adapters in both branches, which also dismisses the progress
		// dialog; an empty result hides the list and shows the no-data layout.
		if(requestId == REQUEST_REFRESH){
			cursor = loader.queryRangeWithToken(buildUrl(keyword), 0, pageSize, MAX_RESULTS);
			if(cursor!=null&&cursor.getCount()>0){
				stopRefresh();
				setupAdapter();
				shopList.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}else{
				setupAdapter();
				stopRefresh();
				shopList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				Toast.makeText(EnterActivity.this, "还没有店铺！", Toast.LENGTH_LONG).show();
			}
		}else if(requestId == REQUEST_LOAD_MORE){
			int current = 0;
			if(cursor!=null){
				current = cursor.getCount();
			}
			Cursor temp = loader.queryRangeWithToken(buildUrl(keyword), 0,
					current + pageSize, MAX_RESULTS);
			if(temp.getCount()== (current+pageSize)){
				shopList.setPullLoadEnable(true);
			}else{
				shopList.setPullLoadEnable(false);
				pageIndex = 1;
			}
			if(cursor!=null){
				cursor.close();
			}
			stopRefresh();
				cursor = temp;
				shopAdapter.changeCursor(cursor);
			
		}else if(requestId == -100){
			// request failed
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		}
	}
	
	
	/**
	 * Ends both the header and footer loading states of the list and stamps the refresh time.
	 */
	private void stopRefresh() {
		shopList.stopRefresh();
		shopList.stopLoadMore();
		shopList.setRefreshTime(CommonUtils.getCurrentTime());
	}

	@Override
	public void onShopClick(String shopId) {
		// Clicks with a null or empty id are ignored; otherwise the id is passed on as the "id"
		// extra.
		if(shopId!=null&&!shopId.equals("")){
			Intent intent = new Intent(EnterActivity.this,PerfectInformationActivity.class);
			intent.putExtra("id", shopId);
			startActivity(intent);
		}
	}

	@Override
	public void onShopClickWithState(String shopId,String approveState) {
		// Same id check as onShopClick, and the approve state is also passed on as the "state"
		// extra.
		if(shopId!=null&&!shopId.equals("")){
			Intent intent = new Intent(EnterActivity.this,ShopApplyInfoActivity.class);
			intent.putExtra("id", shopId);
			intent.putExtra("state", approveState);
			startActivity(intent);
		}
	}
	
	
}
