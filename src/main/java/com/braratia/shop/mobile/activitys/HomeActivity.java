/*
 * Shows a shop owner's home dashboard: a header with avatar, name and shop name, revenue and order
 * totals, a fixed grid of four module tiles and a hidden more-menu. Each onResume reads the
 * logged-in user's id from the application and posts a company-info request through HttpQueue,
 * passing handler and a request code. showUserInfo turns a company-info JSON reply into text and
 * view tags. onClick routes taps to other activities, and the avatar tap relies on the tags that
 * showUserInfo left on headImage. toggleMoreMenu and the menuVisible flag must change together,
 * since the flag alone decides whether the next tap shows or hides the menu.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.DensityUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ScreenUtils;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.CircleImageView;
import com.braratia.shop.mobile.views.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Request codes passed to HttpQueue along with handler. Keep the values (2, 4, 5 and 6)
	 * distinct, and give any new request kind a code not already used here.
	 */
	protected static final int REQUEST_RED_DOT_PROMPT = 6;
	protected static final int REQUEST_UNREAD_MESSAGES = 4;
	protected static final int REQUEST_MESSAGE_COUNT = 5;

	protected static final int REQUEST_USER_INFO = 2;

	/**
	 * Set in onResume from the application's user info. Every URL and parameter map below reads
	 * it, so a request made before the first onResume carries null.
	 */
	String userId;
	ProgressDialogFragment progressDialog;

	/**
	 * Passed to every HttpQueue call here. Messages it receives go to HomeCallback on the thread
	 * that built the activity, which is the main thread.
	 */
	Handler handler = new Handler(new HomeCallback(this));

	RelativeLayout shopLayout;
	LinearLayout todayOrderLayout;
	LinearLayout sevenDaysOrderLayout;

	ImageView moreIcon;
	ImageView morePointIcon;
	ImageView messagePointIcon;

	RelativeLayout messageMoreLayout;
	RelativeLayout setupMoreLayout;
	RelativeLayout moreMenuLayout;
	RelativeLayout moduleLayout;

	NoScrollGridView moduleGrid;

	RelativeLayout totalRevenueLayout;
	RelativeLayout operatingIncomeLayout;
	RelativeLayout rewardIncomeLayout;

	CircleImageView headImage;
	TextView nameText;
	TextView shopNameText;

	TextView totalRevenueAmount;
	TextView operatingIncomeAmount;
	TextView rewardIncomeAmount;
	TextView todayOrderAmount;
	TextView sevenDaysOrderAmount;

	AbsListView.LayoutParams itemLayoutParams;
	ModuleAdapter moduleAdapter;

	/**
	 * Assigned only by showMorePopup and stays null until that runs.
	 */
	PopupWindow morePopup = null;
	LinearLayout popupLayout;
	/**
	 * Filled by showUserInfo and null until then. The shop tile passes it on as it is.
	 */
	String shopId;

	int screenWidth;
	int itemSize;

	View placeholderView;

	/**
	 * Starts true so that the toggleMoreMenu call at the end of onCreate hides the menu. It must
	 * always match moreMenuLayout's visibility.
	 */
	boolean menuVisible = true;
	/**
	 * Read only by ModuleAdapter for the fourth tile's dot. After it changes, the adapter must be
	 * notified before the grid redraws the dot.
	 */
	boolean hasNewMessage = false;

	@SuppressLint("InflateParams") @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		screenWidth = ScreenUtils.getScreenWidth(this);
		// Tile side in pixels: half of the screen width less 30dp, using integer division. For
		// example, a 1080px screen where 30dp is 90px gives (1080 - 90) / 2 = 495.
		itemSize = (screenWidth - DensityUtils.dipToPx(this, 30.0F)) / 2;

		moreIcon = (ImageView) findViewById(R.id.iv_more_home);
		moreIcon.setOnClickListener(this);

		morePointIcon = (ImageView) findViewById(R.id.iv_more_point_home);
		messagePointIcon = (ImageView) findViewById(R.id.iv_message_point_more_home);

		moduleLayout = (RelativeLayout) findViewById(R.id.rl_module_home);
		// The module area and its grid are both made a square whose side is the screen width less
		// 20dp. For example, 1080 - 60 = 1020px when 20dp is 60px.
		LinearLayout.LayoutParams moduleLayoutParams = new LinearLayout.LayoutParams(screenWidth - DensityUtils.dipToPx(this, 20.0F), screenWidth - DensityUtils.dipToPx(this, 20.0F));
		RelativeLayout.LayoutParams moduleItemGridViewLayoutParams = new RelativeLayout.LayoutParams(screenWidth - DensityUtils.dipToPx(this, 20.0F), screenWidth - DensityUtils.dipToPx(this, 20.0F));
		itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
		moduleLayout.setLayoutParams(moduleLayoutParams);

		shopLayout = (RelativeLayout) findViewById(R.id.rl_shop_home);
		shopLayout.setOnClickListener(this);

		totalRevenueLayout = (RelativeLayout) findViewById(R.id.rl_total_revenue_home);
		totalRevenueLayout.setOnClickListener(this);
		operatingIncomeLayout = (RelativeLayout) findViewById(R.id.rl_operating_income_home);
		operatingIncomeLayout.setOnClickListener(this);
		rewardIncomeLayout = (RelativeLayout) findViewById(R.id.rl_reward_income_home);
		rewardIncomeLayout.setOnClickListener(this);

		moduleGrid = (NoScrollGridView) findViewById(R.id.gv_module_home);
		moduleAdapter = new ModuleAdapter();
		moduleGrid.setAdapter(moduleAdapter);
		moduleGrid.setLayoutParams(moduleItemGridViewLayoutParams);
		moduleGrid.setSelector(R.color.transparent);

		moreMenuLayout = (RelativeLayout) findViewById(R.id.parent_more_home);
		moreMenuLayout.setOnClickListener(this);
		messageMoreLayout = (RelativeLayout) findViewById(R.id.rl_message_more_home);
		messageMoreLayout.setOnClickListener(this);
		setupMoreLayout = (RelativeLayout) findViewById(R.id.rl_setup_more_home);
		setupMoreLayout.setOnClickListener(this);

		todayOrderLayout = (LinearLayout) findViewById(R.id.ll_today_order_home);
		todayOrderLayout.setOnClickListener(this);
		sevenDaysOrderLayout = (LinearLayout) findViewById(R.id.ll_seven_days_order_home);
		sevenDaysOrderLayout.setOnClickListener(this);

		headImage = (CircleImageView) findViewById(R.id.civ_head_home);
		headImage.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.tv_name_home);
		shopNameText = (TextView) findViewById(R.id.tv_shopname_home);

		totalRevenueAmount = (TextView) findViewById(R.id.tv_total_revenue_amount_home);
		operatingIncomeAmount = (TextView) findViewById(R.id.tv_operating_income_amount_home);
		rewardIncomeAmount = (TextView) findViewById(R.id.tv_reward_income_amount_home);
		todayOrderAmount = (TextView) findViewById(R.id.tv_today_order_amount_home);
		sevenDaysOrderAmount = (TextView) findViewById(R.id.tv_seven_days_order_amount_home);

		// Hides the more-menu, which the layout starts with visible, because menuVisible begins as
		// true.
		toggleMoreMenu();
		moduleGrid.setFocusable(false);
		moduleGrid.setOnItemClickListener(new ModuleItemClickListener(this));
	}

	/**
	 * Fills the header and totals from a company-info JSON string. Each amount falls back to "0元"
	 * when empty. An avatar URL that is empty or equals either fixed root address compared below
	 * gets the default drawable and an empty path tag. The path and name tags set on headImage are
	 * what onClick checks before opening MyActivity. A parse error or missing key stops the method
	 * at that point, leaving the remaining views as they were, and is only logged.
	 */
	final void showUserInfo(String response) {
		try {
			JSONObject jsonObject = CommonUtils.parseJsonObject(response);
			String picUrl = jsonObject.getString("ComPhoto");
			if (picUrl != null && !picUrl.equals("") && !picUrl.equals("http://www.shop.example/") && !picUrl.equals("http://www.shop.example")) {
				headImage.setTag(R.id.idtag, picUrl);
				ImageLoader.getInstance().displayImage(picUrl, headImage);
			} else {
				headImage.setImageResource(R.drawable.hend);
				headImage.setTag(R.id.idtag, "");
			}

			String userName = jsonObject.getString("UserName");
			if (userName != null && !userName.equals("")) {
				nameText.setText(userName);
				headImage.setTag(R.id.id1, userName);
			} else {
				nameText.setText("");
				// Both branches store the name tag. An empty name leaves the tag empty, which
				// keeps the avatar tap from navigating.
				headImage.setTag(R.id.id1, userName);
			}

			// Stored without any check, so the shop tile sends it even when empty.
			shopId = jsonObject.getString("ShopId");
			String shopName = jsonObject.getString("ShopName");
			if (shopName != null && !shopName.equals("")) {
				shopNameText.setText(shopName);
			} else {
				shopNameText.setText("");
			}

			String sumTurnoverAndRebateNum = jsonObject.getString("SumTurnoverAndRebateNum");
			if (sumTurnoverAndRebateNum != null && !sumTurnoverAndRebateNum.equals("")) {
				totalRevenueAmount.setText(sumTurnoverAndRebateNum);
			} else {
				totalRevenueAmount.setText("0元");
			}

			String turnover = jsonObject.getString("Turnover");
			if (turnover != null && !turnover.equals("")) {
				operatingIncomeAmount.setText(turnover);
			} else {
				operatingIncomeAmount.setText("0元");
			}

			String rebateNum = jsonObject.getString("RebateNum");
			if (rebateNum != null && !rebateNum.equals("")) {
				rewardIncomeAmount.setText(rebateNum);
			} else {
				rewardIncomeAmount.setText("0元");
			}

			String todayTurnover = jsonObject.getString("TodayTurnover");
			if (todayTurnover != null && !todayTurnover.equals("")) {
				todayOrderAmount.setText(todayTurnover);
			} else {
				todayOrderAmount.setText("0元");
			}

			String weekAmount = jsonObject.getString("WeekAmount");
			if (weekAmount != null && !weekAmount.equals("")) {
				sevenDaysOrderAmount.setText(weekAmount);
			} else {
				sevenDaysOrderAmount.setText("0元");
			}

		} catch (final Exception e) {
			LogUtils.error(e.toString());
		}
	}


	/**
	 * Posts UserId in the body to a URL that also has userId formatted into it.
	 */
	private void requestCompanyInfo() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("UserId", userId);
		HttpQueue.post(getCompanyInfoUrl(), parameters, handler, REQUEST_USER_INFO);
	}

	private String getCompanyInfoUrl() {
		// The placeholder in AppConfig.companyDefaultUrl receives userId.
		return String.format(AppConfig.companyDefaultUrl, userId);
	}

	/**
	 * Runs on every return to this screen, so the header and totals are fetched again each time.
	 * Without a logged-in user nothing is requested, and the views keep whatever they showed last.
	 */
	@Override protected void onResume() {
		super.onResume();

		if (DZMRShopApplication.userInfo != null) {
			try {
				// A missing UserId throws here. requestCompanyInfo is then skipped and the error
				// is only logged.
				userId = DZMRShopApplication.userInfo.getString("UserId");
				requestCompanyInfo();
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {																//用户未登录
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();		
		}
		
		
	}

	
	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_more_home://点击三个点按钮
				toggleMoreMenu();
				break;
			case R.id.civ_head_home: {//点击头像
				// Both tags come from showUserInfo. Before the first reply they are null and
				// become empty strings, so the tap does nothing until both the photo path and the
				// name are non-empty.
				Object pathTag = view.getTag(R.id.idtag);
				Object nameTag = view.getTag(R.id.id1);
				// 数据未加载时标签为空
				String path = pathTag == null ? "" : pathTag.toString();
				String name = nameTag == null ? "" : nameTag.toString();
				if (CommonUtils.isNotEmpty(path) && CommonUtils.isNotEmpty(name)) {
					Intent intent = new Intent(HomeActivity.this, MyActivity.class);
					intent.putExtra("url", path);
					intent.putExtra("name", name);
					startActivity(intent);
				}
				break;
			}
			case R.id.rl_shop_home: {//进入店铺
				Intent intent = new Intent(this, MyShopActivity.class);
				// shopId is null until showUserInfo has run.
				intent.putExtra("id", shopId);
				startActivity(intent);
				break;
			}
			case R.id.rl_total_revenue_home://收益统计
			case R.id.rl_operating_income_home:
			case R.id.rl_reward_income_home:
				startActivity(new Intent(this, EarningsQueryActivity.class));
				break;
			case R.id.ll_today_order_home://今日订单
				startActivity(new Intent(this, TodayOrderActivity.class));
				break;
			case R.id.ll_seven_days_order_home://七日订单
				startActivity(new Intent(this, SevenDaysOrderActivity.class));
				break;
			case R.id.parent_more_home://点击出现的空白的地方
				toggleMoreMenu();
				break;
			case R.id.rl_message_more_home://获取消息数量
				// The loading dialog cannot be cancelled by the user. It stays until code holding
				// progressDialog dismisses it.
				progressDialog = ProgressDialogFragment.newInstance(null, "正在加载...", true);
				progressDialog.show(getSupportFragmentManager(), "commiting");
				progressDialog.setCancelable(false);
				HttpQueue.get(getShopMessageCountUrl(), handler, REQUEST_MESSAGE_COUNT);
				// The menu is open when this row is tapped, so this toggle closes it.
				toggleMoreMenu();
				break;
			case R.id.rl_setup_more_home: //点击设置
				startActivity(new Intent(this, SystemSetupActivity.class));
				toggleMoreMenu();
				break;
			default:
				break;
		}
	}

	/**
	 * Flips menuVisible and moreMenuLayout together: GONE removes the menu from layout and VISIBLE
	 * restores it. The icon, the blank backdrop and the setup and message rows all toggle through
	 * here.
	 */
	private void toggleMoreMenu() {
		if (menuVisible) { //隐藏
			menuVisible = false;
			moreMenuLayout.setVisibility(View.GONE);
		} else {//显示
			menuVisible = true;
			moreMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a full-screen PopupWindow from more_popupwindows_home and wires its backdrop and two
	 * rows to listeners. It only builds the window and does not display it.
	 */
	@SuppressLint("InflateParams") public void showMorePopup() {
		// 创建弹出式菜单对象
		morePopup = new PopupWindow(this);

		// 获取菜单布局
		View view = getLayoutInflater().inflate(R.layout.more_popupwindows_home, null);

		RelativeLayout parentPopupLayout = (RelativeLayout) view.findViewById(R.id.parent_more_home);
		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup_more);

		//关闭弹出式菜单
		parentPopupLayout.setOnClickListener(new HomeAnimCloseListener(this));

		morePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		morePopup.setHeight( ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable is set so that, with outside touch enabled, touches outside the
		// content can dismiss the window.
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(true);

		// 加入弹出菜单条目布局
		morePopup.setContentView(view);
		// 为弹出菜单条目单击事件设置监听器

		RelativeLayout messageMoreLayout = (RelativeLayout) view.findViewById(R.id.rl_message_more_pop);
		// These locals shadow the fields of the same names, so the activity's own message and
		// setup rows are left untouched.
		RelativeLayout setupMoreLayout = (RelativeLayout) view.findViewById(R.id.rl_setup_more_pop);

		messageMoreLayout.setOnClickListener(new PopupMessageClickListener(this));
		setupMoreLayout.setOnClickListener(new PopupSetupClickListener(this));

	}
 

	/**
	 * Posts UserId for the red-dot check only when a user is logged in. userId is the value taken
	 * at the last onResume.
	 */
	final void requestRedDotPrompt() {
		if (DZMRShopApplication.userInfo != null) {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("UserId", userId);

			HttpQueue.post(getRedDotPromptUrl(), parameters, handler, REQUEST_RED_DOT_PROMPT);
		} else { //用户未登录
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}

	private String getRedDotPromptUrl() {
		return AppConfig.redDotPromptUrl;
	}

	/**
	 * Supplies exactly four tiles. The position alone decides each tile's icon, and getItem and
	 * getItemId just return the position.
	 */
	class ModuleAdapter extends BaseAdapter {

		@Override public int getCount() {
			return 4;
		}

		@Override public Object getItem(int position) {
			return position;
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {

			ModuleViewHolder holder;
			// A new cell is inflated only when nothing is recycled, and its two image views are
			// cached in a ModuleViewHolder tag. Recycled cells reuse that holder.
			if (convertView == null) {
				convertView = LinearLayout.inflate(HomeActivity.this, R.layout.item_gv_module_home, null);
				holder = new ModuleViewHolder();

				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_module_item_gv_home);
				holder.pointView = (ImageView) convertView.findViewById(R.id.iv_module_point_item_gv_home);
				convertView.setTag(holder);
			} else {
				holder = (ModuleViewHolder) convertView.getTag();
			}

			// Applied on every call, so new and recycled cells both take the square tile size
			// computed in onCreate.
			convertView.setLayoutParams(itemLayoutParams);

			// Every case sets the dot's visibility, because a recycled cell may still carry the
			// dot state of another position.
			switch (position) {
				case 0: //发布优惠
					holder.iconView.setImageResource(R.drawable.iv_release_preferential_home_selector);
					holder.pointView.setVisibility(View.GONE);
					break;
				case 1: //粉丝管理
					holder.iconView.setImageResource(R.drawable.fans_management_home_selector);
					holder.pointView.setVisibility(View.GONE);
					break;
				case 2: //账户管理
					holder.iconView.setImageResource(R.drawable.account_management_home_selector);
					holder.pointView.setVisibility(View.GONE);
					break;
				case 3: //交易记录
					holder.iconView.setImageResource(R.drawable.record_home_selector);

					if (hasNewMessage) {
						holder.pointView.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE rather than GONE keeps the dot's space, so the tile's layout
						// does not shift when the dot appears.
						holder.pointView.setVisibility(View.INVISIBLE);
					}
					break;
				default:
					break;
			}

			return convertView;
		}

	}

	static class ModuleViewHolder {
		ImageView iconView;
		ImageView pointView;
	}

	/**
	 * Both URL helpers format the logged-in userId into an AppConfig template.
	 */
	final String getUnreadMessageUrl() {
		return String.format(AppConfig.notReadAllMsgUrl, userId);
	}

	final String getShopMessageCountUrl() {
		return String.format(AppConfig.msgShopCountUrl, userId);
	}

}
