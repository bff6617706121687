/*
 * Shows the comment records for the user id and shop id in a pull-to-refresh list, and lets the
 * user reply to comments or delete replies. Records come from a ResourceCache keyed by the list
 * URL. loadRecords and onLoadMore read cached rows through a Cursor and call fetchPageSigned for a
 * server page when the cache falls short. onResult then rebuilds or extends the list for the
 * loadReplace and loadAppend codes, or shows the empty view for -100. Reply and delete posts go
 * through HttpQueue to resultHandler, whose CommentResultCallback reads this fragment's
 * package-visible fields and reloads page one on success; cursor, pageIndex and submitDialog are
 * shared between these paths.
 */
package com.braratia.shop.mobile.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.DisplayPhotoActivity;
import com.braratia.shop.mobile.activitys.ShopCommentDetailActivity;
import com.braratia.shop.mobile.adapters.MergeAdapter;
import com.braratia.shop.mobile.adapters.ShopCommentRecordAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/** 
 * 评论记录页面
 * 
 */
public class CommentRecordFragment extends BaseFragment 
		implements View.OnClickListener, ShopCommentRecordAdapter.CommentActionListener ,ResourceCache.ResultListener,
		XListView.XListViewListener {

	/**
	 * Screen width in pixels, read in onCreate and handed to every ShopCommentRecordAdapter built
	 * in showRecords.
	 */
	int screenWidth;
	
	/**
	 * The id is stored under "id"; onCreate reads it back as shopId, using "0" when there are no
	 * arguments.
	 */
	public static CommentRecordFragment newInstance(String id) {
		CommentRecordFragment fragment = new CommentRecordFragment();
		
		Bundle args = new Bundle();
		args.putString("id", id);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 创建加载框
		progressDialog = CustomProgressDialog.create(getActivity());
		// The blocking loading dialog stays up until showRecords or an onResult branch dismisses
		// it.
		if(progressDialog != null)
			progressDialog.show();
		progressDialog.setCancelable(false);
		
		// 获取参数
		shopId = (getArguments() != null ? getArguments().getString("id", "0") : "0");

        DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// userId is set only when userInfo exists. Otherwise a not-logged-in toast is shown and
		// userId stays null, which String.format in getCommentListUrl writes as "null".
		if(DZMRShopApplication.userInfo != null){
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		}else{
			Toast.makeText(getActivity(), R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_comment_record, null);
		
		// find child views
		listView = (XListView) rootView.findViewById(R.id.list_comment_record_fragment);
		emptyView = (TextView) rootView.findViewById(R.id.tv_nodata_comment_record_fragment);
		replyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_huifu_comment_record_fragment);
		replyInput = (EditText) rootView.findViewById(R.id.et_huifu_comment_record_fragment);
		replySubmit = (TextView) rootView.findViewById(R.id.btn_huifu_comment_record_fragment);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置listview的相关响应事件
				listView.setPullLoadEnable(true); // 开启上拉加载数据功能
				listView.setXListViewListener(this);
				listView.setOnItemClickListener(new CommentItemClickListener(this));
		replyLayout.setOnClickListener(this);
		replySubmit.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loading runs on every resume, so coming back from another screen re-reads the cache; the
		// analytics page start here is paired with onPageEnd in onPause.
		loadRecords();
		MobclickAgent.onPageStart("评论记录");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("评论记录");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Closes the cursor shown by the list and the loader created lazily in loadRecords.
		if(cursor != null)
			cursor.close();
		if(recordLoader != null)
			recordLoader.close();
		System.gc();
	}

	public void loadRecords(){
		
		// Created lazily because loadRecords runs from onResume; later resumes reuse the same
		// loader.
		if(recordLoader == null)
			recordLoader = new ResourceCache(getActivity(), this);
		// 先清理该地址的缓存
		recordLoader.deleteRange(getCommentListUrl(), 0, -3);
		// 然后再查询数据
		cursor = recordLoader.queryRangeWithToken(getCommentListUrl(), 0, pageSize, queryLimit);
		// If the cache has rows, the first pageSize (10) show at once. If it returns an empty
		// cursor, the cursor is closed and page 1 is requested from the server as loadReplace so
		// that onResult builds the list. A null cursor takes neither branch, so nothing is
		// requested.
		if(cursor != null && cursor.getCount() > 0){
			// 显示列表
			showRecords();
		}else if(cursor != null){
			// 本地无数据，从服务端获取
			cursor.close();
			cursor = null;
			// Assigning pageIndex = 1 inside the call both resets the page counter and passes 1 as
			// the page to fetch.
			recordLoader.fetchPageSigned(getCommentListUrl(), pageIndex = 1, pageSize, loadReplace);
		}
	}
	
	/**
	 * Reply overlay views; replySubmit carries the comment id and reply id as view tags from
	 * onReplyClick to onClick.
	 */
	RelativeLayout replyLayout;
	EditText replyInput;
	TextView replySubmit;
	/**
	 * Cursor over the cached rows the adapter shows. Its row count is the number of rows loaded so
	 * far, which onLoadMore and the loadAppend branch use to size the next query.
	 */
	private Cursor cursor;
	
	
	
	/**
	 * 显示记录到列表中
	 */
	private void showRecords() {
		// Builds a fresh ShopCommentRecordAdapter over cursor on each call, with this fragment as
		// its action listener, wraps it in MergeAdapter and sets it on the list.
		if(progressDialog != null)
			progressDialog.dismiss();
        // 创建adatpter
		adapter=new ShopCommentRecordAdapter(getActivity(), cursor, screenWidth,this);
		listView.setPullLoadEnable(true);
        // 包装adapter后设置给listview
        listAdapter=new MergeAdapter(adapter);
        listView.setAdapter(listAdapter);
	}
	
	
	private final static int queryLimit = 300;
	/**
	 * 获取评论列表地址
	 */
	final String getCommentListUrl(){
		 // Fills the format string with userId, then shopId. The result is also the cache key for
		 // deleteRange, queryRangeWithToken and fetchPageSigned, so every cache call must see the
		 // same userId and shopId.
		 return String.format(AppConfig.businessCommentListUrl,userId ,shopId);
	}
	
	
	
	XListView listView;
	TextView emptyView;
	ResourceCache recordLoader;
	ShopCommentRecordAdapter adapter;
	 private MergeAdapter listAdapter;
	 String userId;
	 String shopId;
	 
	 /**
	  * pageIndex is the last page counted as loaded; one page is pageSize rows.
	  */
	 int pageIndex = 1;
	 int pageSize = 10;
	 
	/**
	 * 获取回复提交地址
	 * @return
	 */
	private String getReplyUrl(){
		return AppConfig.businessReplyUserUrl;
	}
	
	/**
	 * 获取删除回复地址
	 * @return
	 */
	private String getDeleteUrl(){
		return AppConfig.deleteBusinessReplyUrl;
	}
	
	CustomProgressDialog progressDialog;
	
	/**
	 * Shown by submitReply and sendDelete; CommentResultCallback dismisses it and sets it to null.
	 */
	ProgressDialogFragment submitDialog;
	
	@Override
	public void onRefresh() {
		// A pull-down drops the cached range and fetches page 1 again as loadReplace, so onResult
		// swaps in a new first page.
		listView.setPullLoadEnable(true);
		recordLoader.deleteRange(getCommentListUrl(), 0, -3);
		pageIndex = 1;
		recordLoader.fetchPageSigned(getCommentListUrl(), pageIndex, pageSize, loadReplace);
	}

	@Override
	public void onLoadMore() {
		// Asks the cache for len + pageSize rows. With 10 rows shown it queries 20. If all 20 are
		// cached, the longer cursor replaces the current one with no network call; otherwise the
		// next page number is requested from the server as loadAppend.
		int len = 0;
		if(cursor != null ){
			len = cursor.getCount();
		}
		Cursor cursor2 = recordLoader.queryRangeWithToken(getCommentListUrl(), 0, pageSize + len, queryLimit);
		if(cursor2.getCount() == pageSize + len){
			listView.setPullLoadEnable(true);
			// 查询本地直接加载
			if(cursor != null)
				cursor.close();
			refreshListState();
			// 刷新列表
			cursor = cursor2;
			adapter.changeCursor(cursor);
			// pageIndex also advances when the page came from the cache, so the next server fetch
			// asks for the page after it.
			pageIndex ++;
		}else{
			cursor2.close();
			// 服务端获取数据
			pageIndex ++;
			recordLoader.fetchPageSigned(getCommentListUrl(), pageIndex, pageSize, loadAppend);
		}
	}

	@Override
	public void onResult(int what) {
		// loadReplace rebuilds the list from the first page, loadAppend extends the current
		// cursor, and -100 switches to the empty view.
		if(what == loadReplace){
			// 关闭列表正在显示的游标，再读新的第一页
			if(adapter != null && adapter.getCursor() != null)
				adapter.getCursor().close();
			// Only the first pageSize rows are read back, however many pages were shown before.
			cursor = recordLoader.queryRangeWithToken(getCommentListUrl(), 0, pageSize, queryLimit);
			if(cursor != null && cursor.getCount() > 0){
				// 清楚状态
				refreshListState();
				showRecords();
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}else{
				// There are still no rows after the fetch, so the list is hidden and the empty
				// text and a toast are shown instead.
				if(progressDialog != null)
					progressDialog.dismiss();
				refreshListState();
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "您还没有评论店铺！", Toast.LENGTH_LONG).show();
			}
		}else if(what == loadAppend){
			// The same len + pageSize query as in onLoadMore decides whether another page may
			// exist. A short result, for example 17 rows when 20 were asked for, turns pull-up
			// loading off and resets pageIndex to 1.
			int len = 0;
			if(cursor != null){
				len = cursor.getCount();
			}
			Cursor cursor2 = recordLoader.queryRangeWithToken(getCommentListUrl(), 0, pageSize + len, queryLimit);
			if(cursor2.getCount() == pageSize + len){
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
			// Swaps the longer cursor into the adapter built by showRecords instead of creating a
			// new adapter.
			adapter.changeCursor(cursor);
		}else if(what == -100){
			// -100 dismisses the loading dialog and replaces the list with the empty view.
			if(progressDialog != null)
				progressDialog.dismiss();
			// 显示错误界面
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 刷新状态
	 */
	private void refreshListState(){
		// Ends any running pull-down or pull-up animation and stamps the header with the current
		// time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentTime());
	}

	@Override
	public void onPicClick(String[] pics, int index) {
		// A null or empty array does nothing. Otherwise all urls go to the photo viewer, with
		// index choosing the first one shown.
		if(pics == null || pics.length <= 0)
			return;
		Intent intent = new Intent(getActivity(), DisplayPhotoActivity.class);
		intent.putExtra("urls", pics);
		// 显示哪一张图片
		intent.putExtra("position", index);
		startActivity(intent);
	}
	
	@Override
	public void onCommentClick(String commentId) {
		// Needs a logged-in user and a non-empty commentId; userId is re-read from userInfo before
		// the detail screen opens.
		if(DZMRShopApplication.userInfo != null){
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				if(commentId == null|| commentId.equals("")){
					Toast.makeText(getActivity(), "该评论暂无详情！", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(getActivity(), ShopCommentDetailActivity.class);
					intent.putExtra("id", commentId); 
					startActivity(intent);
				}
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		}else{
			Toast.makeText(getActivity(), R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Codes passed to fetchPageSigned and checked in onResult. loadReplace is package-visible
	 * because CommentResultCallback reloads with it.
	 */
	final static int loadReplace = 2;
	private final static int loadAppend = 3;
	
	// 请求结果的消息类型
	protected final static int REPLY_REQUEST_CODE = 5;
	/**
	 * These two codes tag the HttpQueue posts, so CommentResultCallback can tell reply responses
	 * from delete responses.
	 */
	protected final static int DELETE_REQUEST_CODE = 6;
		

	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			// Tapping the overlay background closes the reply box without sending anything.
			case R.id.rl_huifu_comment_record_fragment:
				replyLayout.setVisibility(View.GONE);
				break;
			case R.id.btn_huifu_comment_record_fragment:
				// The ids come from the tags set in onReplyClick. The reply is sent only when both
				// are non-empty and a user is logged in; the trimmed content itself may be empty.
				String commentId = view.getTag(R.id.idtag).toString();
				String replyId = view.getTag(R.id.id1).toString();
				if(commentId != null && !commentId.equals("") && replyId != null && !replyId.equals("")){
					String content = replyInput.getText().toString().trim();
					if(DZMRShopApplication.userInfo != null){
						try {
							userId = DZMRShopApplication.userInfo.getString("UserId");
							submitReply(commentId, replyId, content);
						} catch (JSONException e) {
							LogUtils.error(e.toString());
						}
					}else{
						Toast.makeText(getActivity(), R.string.noLogin, Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onReplyClick(String commentId, String replyId) {
		// Stores both ids on the submit button for onClick and opens the reply box; if either id
		// is missing, the box is closed instead.
		if(commentId != null && !commentId.equals("") && replyId != null && !replyId.equals("")){
			replySubmit.setTag(R.id.idtag, commentId);
			replySubmit.setTag(R.id.id1, replyId);
			replyLayout.setVisibility(View.VISIBLE);
			replyInput.setFocusable(true);
		}else{
			replyLayout.setVisibility(View.GONE);
		}
			
	}
	
	private void submitReply(String commentId, String replyId, String content){
		// 初始化提交授对话框
		submitDialog=ProgressDialogFragment.newInstance(null, "正在提交...", true);
		// Shows the submitting dialog, then posts UserId, ReplyId, CommentId and the content; the
		// response reaches resultHandler with REPLY_REQUEST_CODE.
		submitDialog.show(getFragmentManager(), "commiting");
		// 提交表单
		Map<String, String> contentValues = new HashMap<String, String>();
		contentValues.put("UserId", userId);
		contentValues.put("ReplyId", replyId);
		contentValues.put("CommentId", commentId);
		contentValues.put("CommentContent", content);
		HttpQueue.post(getReplyUrl(), contentValues, resultHandler, REPLY_REQUEST_CODE);
	}
	
	/**
	 * Runs CommentResultCallback for HttpQueue results and is created along with the fragment
	 * instance.
	 */
	private Handler resultHandler = new Handler(new CommentResultCallback(this));
	
	@Override
	public void onReplyDeleteClick(String replyId) {
		// Asks for confirmation first. The positive button is handled by a ConfirmDialogListener
		// holding this fragment and replyId, and the negative button by DismissDialogListener.
		if(replyId!=null && !replyId.equals("")){
			if(DZMRShopApplication.userInfo != null){
				try {
					userId = DZMRShopApplication.userInfo.getString("UserId");
					AlertDialog.Builder dialog=new AlertDialog.Builder(this.getActivity());
					dialog.setTitle("删除提示：");
					dialog.setMessage("您是否确认要删除该回复？");
					dialog.setIcon(android.R.drawable.ic_delete);
					dialog.setPositiveButton(R.string.ok,new ConfirmDialogListener(this, replyId));
					dialog.setNegativeButton(R.string.cancel,new DismissDialogListener(this));
					dialog.create().show();
				} catch (JSONException e) {
					LogUtils.error(e.toString());
				}
			}else{
				Toast.makeText(getActivity(), R.string.noLogin, Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(getActivity(), "该回复不存在！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 发送删除回复请求
	 */
	final void sendDelete(String replyId, String userId){
		
		// 初始化提交授对话框
		submitDialog=ProgressDialogFragment.newInstance(null, "正在删除...", true);
		submitDialog.show(getFragmentManager(), "commiting");
		// 提交表单
		Map<String, String> contentValues = new HashMap<String, String>();
		// The reply id is sent under the CommentId key, with the userId argument rather than the
		// field; the answer returns with DELETE_REQUEST_CODE.
		contentValues.put("UserId", userId);
		contentValues.put("CommentId", replyId);
		HttpQueue.post(getDeleteUrl(), contentValues, resultHandler, DELETE_REQUEST_CODE);
	}
}
