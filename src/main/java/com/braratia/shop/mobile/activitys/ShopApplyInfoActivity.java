/*
 * Shows the details of one applying shop, fetched by shop id, and lets the user open the
 * activation screen or an error-report dialog. onCreate reads the id and state extras from the
 * Intent and sets up the activate button, review notice and scroll-view margins according to the
 * state. It then shows a progress fragment and sends one HttpQueue request built by buildInfoUrl,
 * whose reply goes to the handler wrapping ShopApplyInfoHandler. showShopInfo turns a JSON
 * response into text for the ten detail views, with fallback text for empty values. onClick
 * handles the back, activate and error buttons.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ErrorXinXiDialog;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.DensityUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.AppConfig;

import org.json.JSONObject;

/**
 * 申请入驻的商铺信息详情 1.查看商铺的信息详情（商铺基本信息，商铺特色服务） 2.对商铺信息进行纠错（电话客服）
 * 3.未激活的商铺可以进入完善信息页面进行激活
 * 
 */
public class ShopApplyInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/** 请求商铺信息控制码 */
	protected static final int SHOP_INFO_REQUEST = 1;

	/** 头部返回按钮 */
	private Button backButton;
	/** 头部标题 */
	private TextView titleView;

	/** 审核成功提示信息 */
	private TextView reviewSuccessView;

	/** 页面根滚动控件 */
	ScrollView scrollView;

	/** 纠错按钮 */
	private Button errorInfoButton;
	/** 激活按钮 */
	private Button activeButton;

	/** 显示商铺名称view */
	private TextView shopNameView;
	/** 显示商铺地址view */
	private TextView addressView;
	/** 显示商铺营业时间view */
	private TextView businessHoursView;
	/** 显示商铺电话view */
	private TextView phoneView;
	/** 显示商铺人均消费view */
	private TextView avgConsumeView;
	/** 显示商铺预约信息view */
	private TextView reservationView;
	/** 显示商铺优惠折扣限制信息view */
	private TextView discountLimitView;
	/** 显示商铺优惠是否与其他优惠共享信息view */
	private TextView shareView;
	/** 显示商铺是否免费wifi */
	private TextView wifiView;
	/** 显示商铺是否有免费停车信息view */
	private TextView parkingView;

	/** 经纬度 city */
	String latitude = "";
	/**
	 * Filled by buildInfoUrl from the application's location info just before the request, and
	 * left as empty strings when no location is known.
	 */
	String longitude = "";
	/**
	 * buildInfoUrl only ever assigns an empty string here, so the city slot of the URL is always
	 * blank.
	 */
	String city = "";

	/** 商铺信息地址参数id */
	String shopId;
	/**
	 * 商铺状态：1 为审核成功，true 为已激活，其他为未激活
	 */
	String shopState;

	/**
	 * Shown before the shop request is sent, under the tag commiting.
	 */
	ProgressDialogFragment progressDialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shop_apply_info);

		// Either extra may be absent; a null or empty state takes the last branch below.
		shopId = this.getIntent().getStringExtra("id");
		shopState = this.getIntent().getStringExtra("state");

		backButton = (Button) this.findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.bartitle);
		titleView.setText("商家详情");
		reviewSuccessView = (TextView) this.findViewById(R.id.tv_review_success_shop_apply_info);
		scrollView = (ScrollView) this.findViewById(R.id.sv_shop_apply_info);

		shopNameView = (TextView) this.findViewById(R.id.tv_shopname_shop_apply_info);
		addressView = (TextView) this.findViewById(R.id.tv_address_shop_apply_info);
		businessHoursView = (TextView) this.findViewById(R.id.tv_time_shop_apply_info);
		phoneView = (TextView) this.findViewById(R.id.tv_phone_shop_apply_info);
		avgConsumeView = (TextView) this.findViewById(R.id.tv_renjun_shop_apply_info);
		reservationView = (TextView) this.findViewById(R.id.tv_yuyue_shop_apply_info);
		discountLimitView = (TextView) this.findViewById(R.id.tv_zhekouxianzhi_shop_apply_info);
		shareView = (TextView) this.findViewById(R.id.tv_gongxiang_shop_apply_info);
		wifiView = (TextView) this.findViewById(R.id.tv_wifi_shop_apply_info);
		parkingView = (TextView) this.findViewById(R.id.tv_chewei_shop_apply_info);
		errorInfoButton = (Button) this.findViewById(R.id.btn_errorinfo_shop_apply_info);
		errorInfoButton.setOnClickListener(this);
		activeButton = (Button) this.findViewById(R.id.btn_immediately_active_shop_apply_info);
		activeButton.setOnClickListener(this);

		if (shopState != null && !shopState.equals("")) {
			// Approved state: showReviewSuccess hides the button and gives the scroll view a 50dp
			// top margin with no bottom margin.
			if (shopState.equals("1")) {
				showReviewSuccess();
			} else if (shopState.equals("true")) {
				// Already activated: the button stays visible as a grey, non-clickable label, and
				// the scroll view gets 50dp margins at top and bottom.
				activeButton.setVisibility(View.VISIBLE);
				activeButton.setText("已激活");
				activeButton.setBackgroundColor(0xffdadada);
				activeButton.setClickable(false);
				reviewSuccessView.setVisibility(View.GONE);
				// DensityUtils converts 50dp to pixels for the current screen, so the margin
				// scales with screen density.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(0, DensityUtils.dipToPx(this, 50.0F), 0,
						DensityUtils.dipToPx(this, 50.0F));
				scrollView.setLayoutParams(layoutParams);
			} else {// 其他状态显示立即激活按钮
				// Any other non-empty state offers activation: the button is clickable with the
				// selector background, and onClick opens PerfectInformationActivity.
				activeButton.setVisibility(View.VISIBLE);
				activeButton.setText("立即激活");
				activeButton
						.setBackgroundResource(R.drawable.btn_sendsms_register_selector);
				activeButton.setClickable(true);
				reviewSuccessView.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(0, DensityUtils.dipToPx(this, 50.0F), 0,
						DensityUtils.dipToPx(this, 50.0F));
				scrollView.setLayoutParams(layoutParams);
			}
		} else {
			// With no state, the button is shown, but its text, background and clickability stay
			// as the layout defines them.
			activeButton.setVisibility(View.VISIBLE);
			reviewSuccessView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, DensityUtils.dipToPx(this, 50.0F), 0,
					DensityUtils.dipToPx(this, 50.0F));
			scrollView.setLayoutParams(layoutParams);
		}

		progressDialogFragment = ProgressDialogFragment.newInstance(null,
				"正在查询店铺信息...", true);
		progressDialogFragment.show(getSupportFragmentManager(), "commiting");
		// One request per activity start; SHOP_INFO_REQUEST tells the handler which reply this is.
		HttpQueue.get(buildInfoUrl(), handler, SHOP_INFO_REQUEST);

	}

	/**
	 * 审核成功时隐藏激活按钮，显示审核提示并去掉底部边距
	 */
	private void showReviewSuccess() {
		activeButton.setVisibility(View.GONE);
		reviewSuccessView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, DensityUtils.dipToPx(this, 50.0F), 0, 0);
		scrollView.setLayoutParams(layoutParams);
	}

	/**
	 * 对查询店铺信息列表的页面元素进行展示
	 * 
	 * @param response
	 *            返回的Json数据对象
	 */
	final void showShopInfo(String response) {
		try {
			// A missing key makes getString throw; the exception is logged, and every view after
			// that key keeps its layout text.
			JSONObject shopJson = CommonUtils.parseJsonObject(response);
			String shopName = shopJson.getString("ShopName");
			if (shopName != null && !shopName.equals("")) {
				shopNameView.setText(shopName);
			} else {
				shopNameView.setText("店铺名称");
			}

			String shopAddress = shopJson.getString("ShopAddress");
			if (shopAddress != null && !shopAddress.equals("")) {
				// Distance is only read when the address is non-empty, and it is joined to the
				// address with no separator; for example, an address ending in 1号 and a distance
				// of 500m show as 1号500m.
				String distance = shopJson.getString("Distance");
				if (distance != null && !distance.equals("")) {
					shopAddress += distance;
					addressView.setText(shopAddress);
				} else {
					addressView.setText(shopAddress);
				}
			} else {
				addressView.setText("无");
			}
			String businessHours = shopJson.getString("BusinessHours");
			if (businessHours != null && !businessHours.equals("")) {
				businessHoursView.setText(businessHours);
			} else {
				businessHoursView.setText("营业时间");
			}
			String shopTel = shopJson.getString("ShopTel");
			if (shopTel != null && !shopTel.equals("")) {
				phoneView.setText(shopTel);
			} else {
				phoneView.setText("店铺电话");
			}
			
			String avgConsume = shopJson.getString("AvgConsume");
			if (avgConsume != null && !avgConsume.equals("")) {
				avgConsumeView.setText(avgConsume);
			} else {
				avgConsumeView.setText("无");
			}
			

			// The flag is lowercased before the comparison, so true, True and TRUE all show 是, and
			// any other value, empty included, shows 否; the four flags below follow the same rule.
			String isReservation = shopJson.getString("IsReservation").toLowerCase();
			if (isReservation != null && !isReservation.equals("")
					&& isReservation.equals("true")) {
				reservationView.setText("是否需要预约：是");
			} else {
				reservationView.setText("是否需要预约：否");
			}

			String isDiscountLimit = shopJson.getString("IsDiscountLimit").toLowerCase();
			if (isDiscountLimit != null && !isDiscountLimit.equals("")
					&& isDiscountLimit.equals("true")) {
				discountLimitView.setText("是否有折扣范围限制：是");
			} else {
				discountLimitView.setText("是否有折扣范围限制：否");
			}
			
			String isShare = shopJson.getString("IsShare").toLowerCase();
			if (isShare != null && !isShare.equals("")
					&& isShare.equals("true")) {
				shareView.setText("是否能与其他优惠同享：是");
			} else {
				shareView.setText("是否能与其他优惠同享：否");
			}
			
			String isFreeWifi = shopJson.getString("IsFreeWifi").toLowerCase();
			if (isFreeWifi != null && !isFreeWifi.equals("")
					&& isFreeWifi.equals("true")) {
				wifiView.setText("是否免费Wifi：是");
			} else {
				wifiView.setText("是否免费Wifi：否");
			}
			
			String isFreeStop = shopJson.getString("IsFreeStop").toLowerCase();
			if (isFreeStop != null && !isFreeStop.equals("")
					&& isFreeStop.equals("true")) {
				parkingView.setText("是否免费停车：是");
			} else {
				parkingView.setText("是否免费停车：否");
			}

		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	/**
	 * Created at construction, so it already exists when onCreate passes it to HttpQueue.
	 */
	private Handler handler = new Handler(new ShopApplyInfoHandler(this));

	/**
	 * 生成查询商铺信息的url
	 * 
	 */
	private String buildInfoUrl() {
		// When location info is present, latitude and longitude become their default string form
		// by concatenation with an empty string.
		if (DZMRShopApplication.locationInfo != null) {
			latitude = "" + DZMRShopApplication.locationInfo.getLatitude();
			longitude = "" + DZMRShopApplication.locationInfo.getLongitude();
			city = "";
		} else {
			latitude = "";
			longitude = "";
		}
		// Format arguments go in the order longitude, latitude, city, shopId, and this order must
		// match the placeholders in findShopInfoByIdUrl.
		return String
				.format(AppConfig.findShopInfoByIdUrl,
						longitude, latitude, city, shopId);
	}

	@Override
	public void onClick(View view) {
		// Only the back, activate and error buttons register this listener; the activate button is
		// registered in every state but is made non-clickable once the shop is active.
		switch (view.getId()) {
		case R.id.barback:
			finish();
			break;
		case R.id.btn_immediately_active_shop_apply_info:
			// The activation screen receives the same shop id, under the same id key this activity
			// was started with.
			Intent intent = new Intent(this, PerfectInformationActivity.class);
			intent.putExtra("id", shopId);
			startActivity(intent);
			break;
		case R.id.btn_errorinfo_shop_apply_info:
			ErrorXinXiDialog.Builder builder = new ErrorXinXiDialog.Builder(this);
			builder.setMessage("请致电客服电话<font color=#3688DA>400-123-4567</font>资询");
			builder.setShowTitle(true);
			builder.setTitle("店铺信息有误");
			builder.setPositiveButton("呼叫", new ShopApplyInfoCallClickListener(this));
			builder.setNegativeButton("取消", new ShopApplyInfoDismissListener(this));
			Dialog dialog = builder.create();
			// Not cancelable, so the back key and outside taps do not dismiss it, and the choice
			// is left to the 呼叫 and 取消 buttons.
			dialog.setCancelable(false);
			dialog.show();
			break;
		}
	}

}
