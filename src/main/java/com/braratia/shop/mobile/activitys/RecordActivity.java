/*
 * Shows one of two record lists beside a drawer menu. The drawer holds a two-row menu built from
 * menuItems, and selectMenu swaps a new fragment into fl_content_record: the comment list for row
 * 0 and the withdrawal list for any other row. selectedItems and showRedDot are shared with
 * MenuAdapter, which reads them on each redraw to set row backgrounds and the flag icon. On create
 * the activity loads the comment list, reads UserId from the application's user JSON and posts a
 * red-dot request tagged with REQUEST_RED_DOT_PROMPT.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.fragments.CommentRecordFragment;
import com.braratia.shop.mobile.fragments.TiXianRecordFragment;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 记录（评论记录、提现记录）
 */
public class RecordActivity extends BaseFragmentActivity implements View.OnClickListener {
	DrawerLayout drawerLayout;
	LinearLayout menuLayout;
	ListView menuListView;
	ImageView leftImage;
	private Button backButton;
	private TextView titleView;
	/**
	 * Holds one flag per entry of menuItems, so it is sized to the flat array rather than to the
	 * row count. The adapter reads only indices below getCount.
	 */
	boolean[] selectedItems;
	/**
	 * A flat list of pairs: each even index holds a drawable id and the next odd index holds its
	 * title, so row n uses entries 2n and 2n+1. These four entries make two rows.
	 */
	Object[] menuItems = {
			R.drawable.comment_menu_record,
			"评论记录",
			R.drawable.tixian_menu_record,
			"提现记录"
	};
	MenuAdapter menuAdapter;
	CommentRecordFragment commentFragment;
	TiXianRecordFragment tixianFragment;
	String fragmentArgument;
	DrawerLayout.DrawerListener drawerListener;
	
    String userId;
    
    protected static final int REQUEST_RED_DOT_PROMPT = 2;
    
    /**
     * MenuAdapter.getView reads this to decide the flag on rows after the first. It starts false,
     * so no flag shows until it is set and the list is redrawn.
     */
    boolean showRedDot = false;
    
    /**
     * RecordCallback handles this handler's messages and is given this activity.
     * requestRedDotPrompt passes the handler to HttpQueue.post.
     */
    private Handler handler = new Handler(new RecordCallback(RecordActivity.this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		backButton=(Button)findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		
		titleView=(TextView)findViewById(R.id.bartitle);
		titleView.setText("记录");
		
		drawerLayout=(DrawerLayout) findViewById(R.id.dl_record);
		drawerLayout.setDrawerShadow(R.color.transparent, Gravity.START);
		
		leftImage=(ImageView) findViewById(R.id.iv_left_record);
		leftImage.setOnClickListener(this);
		
		menuLayout=(LinearLayout) findViewById(R.id.ll_menu_record);
		menuListView=(ListView) findViewById(R.id.list_menu_record);
		menuListView.setOnItemClickListener(new RecordItemClickListener(RecordActivity.this));
		
		// Runs after menuListView is found because it sets the adapter on it. It marks row 0
		// selected to match the comment list loaded below.
		initMenu();

		this.drawerListener = new DrawerStateListener(this);
		drawerLayout.setDrawerListener(drawerListener);
		if (drawerLayout.isDrawerOpen(menuLayout)) {
			drawerLayout.closeDrawer(menuLayout);
		}
		
		commentFragment = CommentRecordFragment.newInstance(fragmentArgument);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_record, commentFragment).commit();
		
		// With no logged-in user, no id is read and no request is sent. A JSONException on UserId
		// is only logged, which also leaves userId unset and skips the request.
		if (DZMRShopApplication.userInfo != null) {
            try {
            	userId = DZMRShopApplication.userInfo.getString("UserId");
    	   		requestRedDotPrompt();
    	   		
            } catch (JSONException e) {
                LogUtils.error(e.toString());
            }
        } else {
 		   	Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
 	   	}

	}
	
	private void initMenu() {
		menuAdapter = new MenuAdapter();
		menuListView.setAdapter(menuAdapter);
		
		if (menuItems != null && menuItems.length > 1) {
			selectedItems = new boolean[menuItems.length];
		} else {
			selectedItems = null;
		}
		
		clearMenuSelection();
		selectedItems[0] = true;
	}
	
	/**
	 * Highlights the chosen row, redraws the menu, then replaces the content with a new fragment
	 * instance and closes the drawer. position must be below selectedItems.length.
	 */
	final void selectMenu(int position) {
		clearMenuSelection();
		selectedItems[position] = true;
		menuAdapter.notifyDataSetChanged();
		
		if (position == 0) {
			commentFragment = CommentRecordFragment.newInstance(fragmentArgument);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_record, commentFragment).commit();
			drawerLayout.closeDrawer(menuLayout);
		} else {
			tixianFragment = TiXianRecordFragment.newInstance();
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_record, tixianFragment).commit();
			drawerLayout.closeDrawer(menuLayout);
		}
	}
	
	/**
	 * Both handlers keep leftImage hidden while the drawer is open and visible while it is closed.
	 * The back button closes an open drawer first and finishes only when the drawer is already
	 * closed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback:
			if (drawerLayout.isDrawerOpen(menuLayout)) {
				drawerLayout.closeDrawer(menuLayout);
				leftImage.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			
			break;
		case R.id.iv_left_record:
			if (!drawerLayout.isDrawerOpen(menuLayout)) {
				drawerLayout.openDrawer(menuLayout);
				leftImage.setVisibility(View.GONE);
			} else {
				drawerLayout.closeDrawer(menuLayout);
				leftImage.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void clearMenuSelection() {
		if (selectedItems != null && selectedItems.length > 0) {
			for (int i = 0; i < selectedItems.length; i++) {
				selectedItems[i] = false;
			}
		}
	}
	
	/**
	 * Treats the hardware back key like the back button and returns true, so the default back
	 * handling, which would finish even with the drawer open, does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (drawerLayout.isDrawerOpen(menuLayout)) {
				drawerLayout.closeDrawer(menuLayout);
				leftImage.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Redraws rows from the activity's menuItems, selectedItems and showRedDot, so changing those
	 * and calling notifyDataSetChanged updates the menu.
	 */
	class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			
			if (menuItems != null && menuItems.length > 1) {
				// Two array entries make one row, so four entries give a count of 2.
				count = menuItems.length / 2;
			}
			
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			
			if (convertView == null) {
				convertView = LinearLayout.inflate(RecordActivity.this, R.layout.item_list_menu_record, null);
				
				viewHolder = new ViewHolder();
				viewHolder.flagView = (ImageView) convertView.findViewById(R.id.iv_flag_item_list_menu_record);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_list_menu_record);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_list_menu_record);
				viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.rl_item_list_menu_record);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// For position 1 this reads menuItems[2] as the drawable id and menuItems[3] as the
			// title. The cast needs every even entry to be an Integer.
			viewHolder.iconView.setImageResource((Integer) menuItems[position * 2]);
			viewHolder.titleView.setText(menuItems[position * 2 + 1].toString());
			if (selectedItems != null) {
				if (selectedItems[position]) {
					viewHolder.itemLayout.setBackgroundResource(R.drawable.menu_item_list_select);
				} else {
					viewHolder.itemLayout.setBackgroundResource(R.drawable.setup_item_list_normal);
				}
			}
			
			// The first row never shows the flag, whatever showRedDot holds.
			if (position==0) {
				viewHolder.flagView.setVisibility(View.INVISIBLE);
			} else {
				  //有红点提示时显示标记
                if (showRedDot) {
                	viewHolder.flagView.setVisibility(View.VISIBLE);
                } else {
                	viewHolder.flagView.setVisibility(View.INVISIBLE);
                }
			}
			
		   return convertView;
		}
	}
	
	/**
	 * Stored in each row's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView flagView;
		ImageView iconView;
		TextView titleView;
		LinearLayout itemLayout;
	}
	
	/**
	 * 向服务器请求红点提示
	 */
	private void requestRedDotPrompt() {
		  // The login is checked again because userId is set only when userInfo is present.
		  if (DZMRShopApplication.userInfo != null) {
              String url = getRedDotUrl();
              Map<String, String> params = new HashMap<String, String>();
              params.put("UserId", userId);//用户Id

              HttpQueue.post(url, params, handler, REQUEST_RED_DOT_PROMPT);
          } else {
     		   	Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
          }
	}
	
	 /**
     * 获取红点提示的服务器接口
     */
    private String getRedDotUrl() {
        return AppConfig.redDotPromptUrl;
    }
}
