/*
 * Shows the logged-in user's records from businessWithdrawListUrl in a pull-to-refresh list, read
 * through a ResourceCache keyed by that URL. The loader is created in onCreate, and loading starts
 * in onActivityCreated only when userInfo yields a UserId. The first page comes from the cache
 * when present, otherwise from the server. onRefresh and onLoadMore request server pages with the
 * loadReplace and loadAppend codes. onResult then re-queries the cache to rebuild or extend the
 * cursor the adapter shows, or handles -100 by rolling back pageIndex.
 */
package com.braratia.shop.mobile.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.MergeAdapter;
import com.braratia.shop.mobile.adapters.TiXianRecordAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

/** 
 * 提现记录页面
 * 
 */
public class TiXianRecordFragment extends BaseFragment  implements ResourceCache.ResultListener, XListView.XListViewListener {

	public static TiXianRecordFragment newInstance() {
		TiXianRecordFragment fragment = new TiXianRecordFragment();
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any view exists because onActivityCreated may start loading right away
		// and onDestroy closes it without a null check.
		recordLoader = new ResourceCache(getActivity(), this);
		// 创建加载框
		progressDialog = CustomProgressDialog.create(getActivity());
		if(progressDialog != null)
			progressDialog.show();
		progressDialog.setCancelable(false);
	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tixian_record, null);
		
		listView = (XListView) rootView.findViewById(R.id.list_tixian_record_fragment);
		emptyView = (TextView) rootView.findViewById(R.id.tv_nodata_tixian_record_fragment);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置listview的相关响应事件
		listView.setPullLoadEnable(true); // 开启上拉加载数据功能
		listView.setXListViewListener(this);
		// Without userInfo nothing loads: the dialog is dismissed, a not-logged-in toast is shown
		// and userId stays null.
		if(DZMRShopApplication.userInfo != null){
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				loadRecords();
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		}else{
			if(progressDialog != null)
				progressDialog.dismiss();
			Toast.makeText(getActivity(), R.string.noLogin, Toast.LENGTH_LONG).show();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("提现记录");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("提现记录");
	}
	
	private void loadRecords(){
		// Drops the cached range for this URL, then shows up to pageSize cached rows. An empty
		// result closes the cursor and fetches pageIndex (1 on first load) from the server as
		// loadReplace; a null cursor starts nothing.
		recordLoader.deleteRange(getListUrl(), 0, -3);
		// 然后再查询数据
		cursor = recordLoader.queryRangeWithToken(getListUrl(), 0, pageSize, queryLimit);
		if(cursor != null && cursor.getCount() > 0){
			// 显示列表
			showRecords();
		}else if(cursor != null){
			// 本地无数据，从服务端获取
			cursor.close();
			cursor = null;
			recordLoader.fetchPageSigned(getListUrl(), pageIndex, pageSize, loadReplace);
		}
	}
	
	String userId;
	
	private final static int queryLimit = 300;
	 XListView listView;
	 TextView emptyView;
	 
	 CustomProgressDialog progressDialog;
	 
	 TiXianRecordAdapter adapter;
	 private Cursor cursor;
	 private MergeAdapter listAdapter;
	 
	 private ResourceCache recordLoader;
	
	 /**
	  * pageIndex is the last server page requested: onLoadMore raises it, and onResult lowers or
	  * resets it.
	  */
	 int pageIndex = 1;
	 int pageSize = 10;
	
	private void showRecords() {
		if(progressDialog != null)
			progressDialog.dismiss();
        // 创建adatpter
		adapter=new TiXianRecordAdapter(getActivity(), cursor);
		listView.setPullLoadEnable(true);
        // 包装adapter后设置给listview
        listAdapter=new MergeAdapter(adapter);
        listView.setAdapter(listAdapter);
	}
	
	private String getListUrl(){
		 // The URL doubles as the cache key, so every cache call must use the same userId.
		 return String.format(AppConfig.businessWithdrawListUrl,userId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(cursor != null)
			cursor.close();
		recordLoader.close();
		System.gc();
	}
	
	@Override
	public void onRefresh() {
		// A pull-down drops the cached range and refetches page 1 as loadReplace.
		listView.setPullLoadEnable(true);
		recordLoader.deleteRange(getListUrl(), 0, -3);
		pageIndex = 1;
		recordLoader.fetchPageSigned(getListUrl(), pageIndex, pageSize, loadReplace);
	}

	@Override
	public void onLoadMore() {
		// With 10 rows shown it asks the cache for 20. If all 20 are there, the longer cursor is
		// swapped in and pageIndex stays unchanged; if fewer come back, the next page number goes
		// to the server as loadAppend.
		int len = 0;
		if(cursor != null ){
			len = cursor.getCount();
		}
		Cursor cursor2 = recordLoader.queryRangeWithToken(getListUrl(), 0, pageSize + len, queryLimit);
		if(cursor2.getCount() == len + pageSize){
			listView.setPullLoadEnable(true);
			// 查询本地直接加载
			if(cursor != null)
				cursor.close();
			refreshListState();
			// 刷新列表
			cursor = cursor2;
			adapter.changeCursor(cursor);
		}else{
			cursor2.close();
			// 服务端获取数据
			pageIndex ++;
			recordLoader.fetchPageSigned(getListUrl(), pageIndex, pageSize, loadAppend);
		}
	}
	
	private final static int loadReplace = 2;
	private final static int loadAppend = 3;
	
	@Override
	public void onResult(int what) {
		if(what == loadReplace){
			// Closes the old cursor, then reads back only the first pageSize rows.
			if(cursor != null)
				cursor.close();
			cursor = recordLoader.queryRangeWithToken(getListUrl(), 0, pageSize, queryLimit);
			if(cursor != null && cursor.getCount() > 0){
				// 清楚状态
				refreshListState();
				showRecords();
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}else{
				if(progressDialog != null)
					progressDialog.dismiss();
				refreshListState();
				// showRecords runs even for an empty result, so an adapter over the new cursor
				// exists before the list is hidden, and a later loadAppend can call changeCursor
				// on it.
				showRecords();
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "您还没有提现记录！", Toast.LENGTH_LONG).show();
			}
		}else if(what == loadAppend){
			int len = 0;
			if(cursor != null){
				len = cursor.getCount();
			}
			Cursor cursor2 = recordLoader.queryRangeWithToken(getListUrl(), 0, pageSize + len, queryLimit);
			// A short result, for example 14 rows when 20 were asked for, means no further page is
			// expected: pull-up loading is turned off and pageIndex returns to 1.
			if(cursor2.getCount() == len + pageSize){
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}
			// 查询本地直接加载
			if(cursor != null)
				cursor.close();
			refreshListState();
			cursor = cursor2;
			adapter.changeCursor(cursor);
		}else if(what == -100){
			if(progressDialog != null)
				progressDialog.dismiss();
			// A failed fetch of page 3 leaves pageIndex at 2, so the next pull-up asks for page 3
			// again.
			refreshListState();
			// 加载更多失败时退回上一页，再次加载时重新请求这一页
			if(pageIndex > 1)
				pageIndex--;
			// 列表还没有显示时显示错误界面
			if(adapter == null){
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 刷新状态
	 */
	private void refreshListState(){
		// Ends any running pull animations and stamps the header with the current time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentTime());
	}
}
