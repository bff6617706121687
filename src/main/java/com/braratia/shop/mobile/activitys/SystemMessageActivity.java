/*
 * Shows a user's in-site messages as a pull-to-refresh list, with a reward-notice header above the
 * rows that come from a local page cache. onResume and onRefresh read the UserId from the
 * logged-in user and send the unread request through HttpQueue to handler. loadMessages shows the
 * first cached page, or asks the cache to fetch page 1 remotely. onResult then handles the fetched
 * page, and onLoadMore grows the list one page at a time. The cursor, pageIndex and messageAdapter
 * are shared across these steps, and loadMessages must run before onLoadMore or onResult because
 * they use messageLoader without a null check.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.BaseListAdapter;
import com.braratia.shop.mobile.adapters.MergeAdapter;
import com.braratia.shop.mobile.adapters.SystemMessageListAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONException;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener, ResourceCache.ResultListener, XListView.XListViewListener{
	Button backButton;
	TextView titleView;
	
	// 进度对话框
	CustomProgressDialog progressDialog;
	
	/**
	 * Rebuilt on every showMessageList call; MergeAdapter places it above the message rows.
	 */
	private BaseListAdapter headerAdapter;
	
	// 上拉刷新
	XListView listView;
	private MergeAdapter pullAdapter;
	
	// 消息相关的变量
	private Cursor messageCursor;
	/**
	 * Created lazily by loadMessages and closed in onDestroy; the same instance serves every later
	 * cache query and fetch.
	 */
	private ResourceCache messageLoader;
	
	// 消息处理的消息类型
	protected static final int MODE_INITIAL = 1;
	/**
	 * The same codes are passed to fetchPageSigned and compared in onResult, which is how a
	 * first-page fetch is told apart from a next-page fetch.
	 */
	private static final int MODE_REFRESH = 2;
	private static final int MODE_LOAD_MORE = 3;
	
	// 用户ID
	String userId;
	// 查询页索引: 用于分页查询. 这里表示查询第一页
	int pageIndex = 1;
	// 查询页尺寸: 用于分页查询. 这里表示每次查询10条记录
	int pageSize = 10;
	
	// 查询缓存时的最大条目数
	private static final int MAX_ROWS = 300;
	
	// 消息Adapter
	SystemMessageListAdapter messageAdapter;
	
	// 站内消息返利提醒
	RelativeLayout rewardLayout;
	ImageView pointImage;
	
	// 消息Head View
	private View headerView;
	String pointFlag;
	
    /**
     * Handed to HttpQueue.get together with the code 1 for each unread request sent from onResume
     * and onRefresh.
     */
    private Handler handler = new Handler(new SystemMessageQueryHandler(this));
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		
		// 初始化progressDialog
		progressDialog = CustomProgressDialog.create(this);
		if (progressDialog!=null) {
			progressDialog.show(); // 显示进度条
		}
		progressDialog.setCancelable(false); // 禁止取消
		
		// 初始化NavigationBar
		backButton = (Button) this.findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.bartitle);
		titleView.setText("站内消息");
		
		// 定义上拉刷新的View
		listView = (XListView) this.findViewById(R.id.list_system_message);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		// Inflated once with no parent; getHeaderView returns this same view each time and only
		// rebinds its contents.
		headerView = LayoutInflater.from(this).inflate(R.layout.top_system_message, null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning to this screen sends the request again; a userInfo
		// without UserId only logs the JSONException and sends nothing.
		if(DZMRShopApplication.userInfo != null) {
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				
				// 执行系统消息查询
				HttpQueue.get(buildUnreadUrl(), handler, 1);
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {
			// 提示用户ID不能为空
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}
	
	private String buildUnreadUrl() {
		return String.format(AppConfig.notRebateMsgUrl, userId);
	}
	
	private String buildAmountListUrl() {
        return String.format(AppConfig.amountMsgListUrl, userId);
	}
	
	final void loadMessages() {
		if (messageLoader == null){
			messageLoader = new ResourceCache(SystemMessageActivity.this, this);
		}
		
		// 清除缓存内容
		messageLoader.deleteRange(buildAmountListUrl(), 0, -3);
		
		// 首先读取本地缓存.这里表示从第1笔缓存的数据开始读取一页记录.
		// 以下调用查询10笔记录.
		messageCursor = messageLoader.queryRangeWithToken(buildAmountListUrl(),
				0, pageSize, MAX_ROWS);
		
		// 判断本地缓存有无记录.
		if (messageCursor!=null && messageCursor.getCount()>0) {
			// 本地缓存有记录, 直接显示.
			finishRefresh();
			showMessageList();
		} else {
			// 本地缓存没有记录.
			if (messageCursor!=null) {
				//关闭Cursor
				messageCursor.close();
				messageCursor = null;
				
				// 执行第一页的查询, 并转移到远程服务器上查询.并等待结果返回
				messageLoader.fetchPageSigned(buildAmountListUrl(), pageIndex = 1, pageSize, MODE_REFRESH);
			}
		}
	}
	
	// 加载返利head view
	private void initRewardEntry() {
		rewardLayout = (RelativeLayout) headerView.findViewById(R.id.rl_reward_top_system_message);
		rewardLayout.setOnClickListener(this);
		
		pointImage = (ImageView) headerView.findViewById(R.id.iv_point_top_system_message);
		// Only the exact string "true" shows the red dot; null, empty or any other value hides it
		// with INVISIBLE, so the layout space is kept.
		if(pointFlag != null && !pointFlag.equals("") && pointFlag.equals("true")){
			// 显示红色提醒
			pointImage.setVisibility(View.VISIBLE);
		}else{
			pointImage.setVisibility(View.INVISIBLE);
		}
	}
	
	final View getHeaderView() {
		// 加载返利head view
		initRewardEntry();
		
		return headerView;
	}
	
	/**
	 * Each call replaces both adapters around the current messageCursor. messageAdapter must exist
	 * before onLoadMore or the load-more branch of onResult calls changeCursor on it.
	 */
	private void showMessageList() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		// 更新UI
		headerAdapter = new SystemMessageHeaderAdapter(this);
		messageAdapter = new SystemMessageListAdapter(SystemMessageActivity.this, messageCursor);
		
		listView.setPullLoadEnable(true); // 可以开启上拉刷新
		
		// 合并两个Adapter
		pullAdapter = new MergeAdapter(headerAdapter, messageAdapter);
		
		listView.setAdapter(pullAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback: //返回事件
			this.finish(); 
			break;
		case R.id.rl_reward_top_system_message: // 站内消息返利
			startActivity(new Intent(this, RewardMessageListActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases the cursor held by the adapter and then the cache, so neither outlives the
		// activity.
		if (messageCursor != null) {
			// close Cursor
			messageCursor.close();
		}
		
		// 关闭缓存
		if (messageLoader != null) {
			messageLoader.close();
		}
		
		// 强制回收.
		System.gc();
	}

	@Override
	public void onRefresh() {
		if(DZMRShopApplication.userInfo != null) {
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				
				// Restarting at page 1 makes the next onLoadMore count pages from the top again.
				pageIndex = 1;
				HttpQueue.get(buildUnreadUrl(), handler, 1);
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {
			// 提示用户ID不能为空
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onLoadMore() {
		// 读取已缓存的可显示内容长度
		int currentDataCount = messageCursor!=null ? messageCursor.getCount() : 0;
		
		// 首先读取本地缓存内容是否已经足够
		Cursor localCursor = messageLoader.queryRangeWithToken(buildAmountListUrl(),
				0, currentDataCount+pageSize, MAX_ROWS);
		
		// The check passes only if the cache already holds a full extra page (20 of 20). Then the
		// new cursor is swapped in with no network call; otherwise the partial cursor is closed
		// and the next page is requested.
		if (localCursor.getCount() == currentDataCount+pageSize) {
			
			// 从缓存中读取到新的内容(长度超出原有内容),
			// 加载新的内容后, 恢复上拉刷新功能.
			listView.setPullLoadEnable(true);
			
			// 关闭原有Cursor
			if (messageCursor != null) {
				// close Cursor
				messageCursor.close();
			}
			
			finishRefresh();
			
			// 发送通知到UI, 使其重新读取显示内容.
			this.messageCursor = localCursor;
			this.messageAdapter.changeCursor(this.messageCursor);
		} else {
			// 关闭Cursor
			localCursor.close();
			
			// 缓存中的读取到的内容(长度)没有超出原有内容,
			// 那么增加"页索引"并且发出查询到远程服务器以读取新的内容.
			// 由远程服务器返回查询结果.
			pageIndex++;
			// pageIndex counts the pages requested so far; 1 becomes 2 for the second fetch.
			messageLoader.fetchPageSigned(buildAmountListUrl(), pageIndex,
					pageSize, MODE_LOAD_MORE);
		}
	}
	
	@Override
	public void onResult(int result) {
		if (result == MODE_REFRESH) {
			// 通知cache从分页中取得结果.
			messageCursor = messageLoader.queryRangeWithToken(buildAmountListUrl(), 0, pageSize, MAX_ROWS);
			// After a first-page fetch, the cache is queried again for the first pageSize rows.
			if (messageCursor!=null && messageCursor.getCount()>0) { // 判断前次远程查询中有无结果
				finishRefresh();
				
				showMessageList();
				
				listView.setVisibility(View.VISIBLE);
			} else { // 前次远程查询中没有
				// The adapters are still built when no rows are found, so a later load-more has a
				// messageAdapter to update; the list itself is then hidden.
				showMessageList();
				
				finishRefresh();
				
				listView.setVisibility(View.GONE);
				
				// 提示没有记录.
				Toast.makeText(SystemMessageActivity.this, "还没有系统消息！", Toast.LENGTH_LONG).show();
			}
		} else if(result == MODE_LOAD_MORE) {
			// 读取已缓存的记录条数
			int currentDataCount = messageCursor!=null ? messageCursor.getCount() : 0;
			
			// 通知cache从分页中取得更多的结果.
			Cursor localCursor = messageLoader.queryRangeWithToken(buildAmountListUrl(), 0, currentDataCount+pageSize, MAX_ROWS);
			
			// Example: 20 rows shown and the page 3 fetch added 5, so 25 ≠ 30. Pull-load is then
			// turned off and pageIndex goes back to 1; a full 30 keeps pull-load enabled.
			if (localCursor.getCount() == currentDataCount+pageSize) {
				
				// 从缓存中读取到新的内容(长度超出原有内容),
				// 那么恢复上拉刷新功能.
				listView.setPullLoadEnable(true);
			} else {
				
				// 远程查询也没有从服务器取到新的内容
				listView.setPullLoadEnable(false);
				
				// 恢复至第一页
				pageIndex = 1;
			}
			
			// 关闭原有Cursor
			if (messageCursor != null) {
				// close Cursor
				messageCursor.close();
			}
			
			finishRefresh();
			
			// 发送通知到UI, 使其重新读取显示内容.
			this.messageCursor = localCursor;
			this.messageAdapter.changeCursor(this.messageCursor);
		} else if(result == -100) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Ends both the pull-down and pull-up animations and stamps the header with the current time;
	 * every result path calls it.
	 */
	private void finishRefresh() {
		// 恢复刷新布局
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentTime());
	}
}
