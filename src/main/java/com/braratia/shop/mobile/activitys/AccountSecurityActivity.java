/*
 * Shows a list of payment-password actions for account security. When a user is logged in, it also
 * shows a loading dialog and queues a phone-info request for that user. The reply comes back
 * through the handler field, tagged with REQUEST_PHONE_INFO, and the handler hands it to the
 * callback object built around this activity. Each row is drawn by the inner adapter, which stores
 * the row's displayed label on the row view under R.id.idtag, where code holding the clicked view
 * can read it.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.XListView;

import org.json.JSONException;

public class AccountSecurityActivity extends BaseFragmentActivity implements View.OnClickListener {

	Button backButton;
	TextView titleView;
	SecurityAdapter adapter;
	XListView listView;
	
	/**
	 * Labels for the rows; the length of this array sets the row count returned by getCount.
	 */
	String[] menuItems = {
		"设置支付密码",
		"找回支付密码"
	};
	
	/**
	 * Indexed by the same row position as menuItems, so it needs at least as many entries as
	 * menuItems.
	 */
	String[] alternateMenuItems = {
		"修改支付密码",
		"找回支付密码"
	};
	
	/**
	 * Chooses which of the two label arrays getView shows; it starts true and nothing in this
	 * class changes it.
	 */
	boolean useAlternateLabels = true;
	
	/**
	 * Read from the stored user info in onCreate and formatted into the request URL; stays null
	 * when no user is logged in.
	 */
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		backButton = (Button)findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.bartitle);
		titleView.setText("账户安全");
		
		listView = (XListView) findViewById(R.id.list_account_security);
		adapter = new SecurityAdapter();
		listView.setAdapter(adapter);
		listView.initList();
		listView.setOnItemClickListener(new AccountSecurityItemClickListener(this));
		
		// Without user info no request is sent; the menu rows still show and only a toast is
		// raised.
		if(DZMRShopApplication.userInfo != null){
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				// The dialog is shown before the request is queued so it covers the wait for the
				// reply.
				dialog = ProgressDialogFragment.newInstance(null, "正在加载...", true);
				dialog.show(getSupportFragmentManager(), "commiting");
				// handler is already set here because field initializers run when the object is
				// constructed, before onCreate.
				HttpQueue.get(buildBusinessPhoneUrl(), handler, REQUEST_PHONE_INFO);
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}
	
	private String buildBusinessPhoneUrl() {
		// Relies on userId having been set first; with a null userId the format writes the text
		// null into the URL.
		return String.format(AppConfig.phoneInfoType1Url, userId);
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

	class SecurityAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			if (menuItems == null || menuItems.length <= 0) {
				return 0;
			}
			return menuItems.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the inflated row and its holder when the list passes one back, so the
			// findViewById lookups run only once per row view.
			ItemViewHolder holder = null;
			if (convertView == null)
			{
				convertView = LinearLayout.inflate(AccountSecurityActivity.this, R.layout.item_list_system_setup, null);
				holder = new ItemViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_name_item_list_system_setup);
				holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_rignt_item_list_system_setup);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_content_item_list_system_setup);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item_list_system_setup);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ItemViewHolder) convertView.getTag();
			}
			
			holder.titleView.setText(menuItems[position]);
			// Subtitle and checkbox are reset on every call because a recycled row may still carry
			// state from another position.
			holder.subtitleView.setText("");
			holder.subtitleView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);

			if (useAlternateLabels) {
				holder.titleView.setText(alternateMenuItems[position]);
				// The keyed tag sits beside the plain tag that holds the view holder, so both stay
				// on the same view.
				convertView.setTag(R.id.idtag, alternateMenuItems[position]);
			}
			else {
				holder.titleView.setText(menuItems[position]);
				convertView.setTag(R.id.idtag, menuItems[position]);
			}
			
			return convertView;
		}
		
	}

	/**
	 * Caches one row's child views; it is stored on the row with setTag(Object).
	 */
	class ItemViewHolder {
		TextView titleView;
		TextView subtitleView;
		ImageView arrowView;
		CheckBox checkBox;
	}
	
	protected static final int REQUEST_PHONE_INFO = 1;
	ProgressDialogFragment dialog;
	/**
	 * Created during construction on the main thread, so it delivers messages on that thread to
	 * the callback, which receives this activity.
	 */
	private Handler handler = new Handler(new AccountSecurityCallback(this));
}
