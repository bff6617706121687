/*
 * Collects a new shop's basic details and posts them to the add-shop endpoint. Name, phone and
 * average spend are typed into one shared input panel, and inputMode says which field the confirm
 * button fills. The address and coordinates arrive in onResume after SelectLocationActivity
 * returns, and the business hours come from a TimeDialog. Five checkbox rows add yes/no flags. The
 * submit button runs validateInput, then needs a logged-in user from DZMRShopApplication.userInfo;
 * only then does submitShopInfo send everything through HttpQueue with this activity's handler and
 * REQUEST_SUBMIT.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.dialogs.TimeDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ShopInfoAddActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Tag handed to HttpQueue.post together with the handler in submitShopInfo.
	 */
	protected static final int REQUEST_SUBMIT = 1;
	
	/**
	 * Form values start as null. validateInput treats null and empty alike, so an untouched field
	 * blocks submit just as an emptied one does.
	 */
	String shopName; 
	String shopAddress;
	/**
	 * Only onResume assigns shopAddress, shopLongitude and shopLatitude, and it sets all three
	 * together, so a non-empty address means both coordinates are present as decimal strings.
	 */
	String shopLongitude;
	String shopLatitude;
	/**
	 * No method in this class assigns the two business-hour fields, yet validateInput refuses to
	 * submit until both are non-empty, so they must be filled from outside the class; the
	 * TimeDialog's OK listener is handed this activity.
	 */
	String businessStartHours;
	String businessEndHours; 
	String shopTel;
	String avgConsume;
	/**
	 * Rebuilt on every click of the opening-hours row.
	 */
	Dialog businessHoursDialog;
	/**
	 * Read from the UserId key of the logged-in user's JSON just before each submit.
	 */
	String userId; 
	ProgressDialogFragment progressDialog;
	
	private Button backButton;
	private TextView titleText;
	LinearLayout shopNameLayout;
	LinearLayout addressLayout;
	LinearLayout openingHoursLayout;
	LinearLayout phoneLayout;
	LinearLayout avgConsumeLayout;
	LinearLayout freeStopLayout;
	LinearLayout freeWifiLayout;
	LinearLayout reservationLayout;
	LinearLayout discountLayout;
	LinearLayout shareLayout;
	/**
	 * Each box's checked state goes into the submitted flags as the text true or false.
	 */
	CheckBox freeStopCheck;
	CheckBox freeWifiCheck;
	CheckBox reservationCheck;
	CheckBox discountCheck;
	CheckBox shareCheck;
	Button submitButton;
	
	// 0: shop name, 1: phone, 2: average consumption
	int inputMode = 0;
	/**
	 * Shared overlay for the three typed fields: one EditText serves all of them and is cleared
	 * after each confirm.
	 */
	RelativeLayout inputPanel;
	EditText inputEdit;
	TextView confirmView;
	TextView shopNameText;
	TextView phoneText;
	TextView avgConsumeText;
	TextView addressText;
	TextView openingHoursText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_shop_info_add);
		
		backButton=(Button)findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		
		titleText=(TextView)findViewById(R.id.bartitle);
		titleText.setText("填写基本信息");
		
		// Every row, the overlay background, the confirm view and the submit button send clicks to
		// onClick, which tells them apart by view id; checkbox changes go to five separate
		// listener objects instead.
		shopNameLayout=(LinearLayout)findViewById(R.id.ll_shopname_sia);
		shopNameLayout.setOnClickListener(this);
		addressLayout=(LinearLayout)findViewById(R.id.ll_shop_address1_sia);
		addressLayout.setOnClickListener(this);
		openingHoursLayout=(LinearLayout)findViewById(R.id.ll_yingyeshijian_sia);
		openingHoursLayout.setOnClickListener(this);
		phoneLayout=(LinearLayout)findViewById(R.id.ll_lianxidianhua_sia);
		phoneLayout.setOnClickListener(this);
		avgConsumeLayout=(LinearLayout)findViewById(R.id.ll_renjunxiaofei1_sia);
		avgConsumeLayout.setOnClickListener(this);
		freeStopLayout=(LinearLayout)findViewById(R.id.ll_freestop_sia);
		freeStopLayout.setOnClickListener(this);
		freeWifiLayout=(LinearLayout)findViewById(R.id.ll_freeWifi_sia);
		freeWifiLayout.setOnClickListener(this);
		reservationLayout=(LinearLayout)findViewById(R.id.ll_yuyue_sia);
		reservationLayout.setOnClickListener(this);
		discountLayout=(LinearLayout)findViewById(R.id.ll_zhekoufanweixianzhi_sia);
		discountLayout.setOnClickListener(this);
		shareLayout=(LinearLayout)findViewById(R.id.ll_otheryouhuitongxiang_sia);
		shareLayout.setOnClickListener(this);
		freeStopCheck=(CheckBox)findViewById(R.id.cb_freestop_sia);
		freeStopCheck.setOnCheckedChangeListener(new ShopInfoAddCheckListenerOne(this));
		freeWifiCheck=(CheckBox)findViewById(R.id.cb_freeWifi_sia);
		freeWifiCheck.setOnCheckedChangeListener(new ShopInfoAddCheckListenerTwo(this));
		reservationCheck=(CheckBox)findViewById(R.id.cb_yuyue_sia);
		reservationCheck.setOnCheckedChangeListener(new ShopInfoAddCheckListenerThree(this));
		discountCheck=(CheckBox)findViewById(R.id.cb_zhekoufanweixianzhi_sia);
		discountCheck.setOnCheckedChangeListener(new ShopInfoAddCheckListenerFour(this));
		shareCheck=(CheckBox)findViewById(R.id.cb_otheryouhuitongxiang_sia);
		shareCheck.setOnCheckedChangeListener(new ShopInfoAddCheckListenerFive(this));
		submitButton=(Button)findViewById(R.id.btn_immediately_active_shop_info_add);
		submitButton.setOnClickListener(this);
		
		inputPanel=(RelativeLayout)findViewById(R.id.rl_add_shop_info);
		inputPanel.setOnClickListener(this);
		inputEdit=(EditText)findViewById(R.id.et_add_shop_info);
		confirmView=(TextView)findViewById(R.id.btn_add_shop_info);
		confirmView.setOnClickListener(this);
		shopNameText=(TextView)findViewById(R.id.tv_shopname_sia);
		phoneText=(TextView)findViewById(R.id.tv_lianxidianhua_sia);
		avgConsumeText=(TextView)findViewById(R.id.tv_renjunxiaofei1_sia);
		addressText=(TextView)findViewById(R.id.tv_address1_sia);
		openingHoursText=(TextView)findViewById(R.id.tv_yingyeshijian_sia);		
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so the handler already exists when
	 * any submit is sent.
	 */
	private Handler handler=new Handler(new ShopInfoAddHandler(this));
	
	private String getAddShopUrl(){
		return AppConfig.addShopUrl;
	}
	
	/**
     * 当从选择地址页面返回时
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Takes the selection left in SelectLocationActivity's static fields only when both a
        // position and a non-empty address are there. Clearing them afterwards stops a later
        // resume, for example on return from another screen, from applying the same pick again.
        if(SelectLocationActivity.selectedLatLng != null && SelectLocationActivity.selectedAddress != null && !SelectLocationActivity.selectedAddress.equals("")){
        	shopAddress=SelectLocationActivity.selectedAddress;
            // The concatenation turns the double into its decimal string, so 116.4 becomes
            // "116.4", the form submitShopInfo posts.
            shopLongitude=""+ SelectLocationActivity.selectedLatLng.longitude;
            shopLatitude=""+ SelectLocationActivity.selectedLatLng.latitude;
        	addressText.setText(shopAddress);
        	
        	SelectLocationActivity.selectedLatLng = null;
        	SelectLocationActivity.selectedAddress = null;
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback:
			finish();
			break;
		case R.id.ll_shopname_sia:
			// Setting inputMode before showing the panel decides which field the next confirm
			// writes; the same steps repeat for phone (1) and average spend (2).
			inputMode=0;
			inputEdit.setHint("请输入店铺名称");
			inputPanel.setVisibility(View.VISIBLE);
			inputEdit.setFocusable(true);
			break;
		case R.id.ll_shop_address1_sia:
			startActivity(new Intent(this,SelectLocationActivity.class));
			break;
		case R.id.ll_yingyeshijian_sia:
			// A new dialog is built on each click. With setCancelable(false) the back key does not
			// close it, which leaves closing to the OK and cancel listeners.
			TimeDialog.Builder timeBuilder = new TimeDialog.Builder(
					ShopInfoAddActivity.this);
			timeBuilder.setShowTitle(true);
			timeBuilder.setTitle("请设置营业时间");
			timeBuilder.setPositiveButton("确定", new ShopInfoAddTimeListener(this, timeBuilder));
			timeBuilder.setNegativeButton("取消", new ShopInfoAddDismissListener(this));
			businessHoursDialog = timeBuilder.create();
			businessHoursDialog.setCancelable(false);
			businessHoursDialog.show();
			break;
		case R.id.ll_lianxidianhua_sia:
			inputMode=1;
			inputEdit.setHint("请输入联系电话");
			inputPanel.setVisibility(View.VISIBLE);
			inputEdit.setFocusable(true);
			break;
		case R.id.ll_renjunxiaofei1_sia:
			inputMode=2;
			inputEdit.setHint("请输入人均消费");
			inputPanel.setVisibility(View.VISIBLE);
			inputEdit.setFocusable(true);
			break;
		case R.id.ll_freestop_sia:
			// Clicking the row only repaints the box from its current checked state. It does not
			// toggle isChecked, so the flag sent on submit changes only through the box itself.
			if(freeStopCheck.isChecked()){
				freeStopCheck.setBackgroundResource(R.drawable.cb_system_setup_select);
			}else{
				freeStopCheck.setBackgroundResource(R.drawable.cb_system_setup_normal);
			}
			break;
		case R.id.ll_freeWifi_sia:
			if(freeWifiCheck.isChecked()){
				freeWifiCheck.setBackgroundResource(R.drawable.cb_system_setup_select);
			}else{
				freeWifiCheck.setBackgroundResource(R.drawable.cb_system_setup_normal);
			}
			break;
		case R.id.ll_yuyue_sia:
			if(reservationCheck.isChecked()){
				reservationCheck.setBackgroundResource(R.drawable.cb_system_setup_select);
			}else{
				reservationCheck.setBackgroundResource(R.drawable.cb_system_setup_normal);
			}
			break;
		case R.id.ll_zhekoufanweixianzhi_sia:
			if(discountCheck.isChecked()){
				discountCheck.setBackgroundResource(R.drawable.cb_system_setup_select);
			}else{
				discountCheck.setBackgroundResource(R.drawable.cb_system_setup_normal);
			}
			break;
		case R.id.ll_otheryouhuitongxiang_sia:
			if(shareCheck.isChecked()){
				shareCheck.setBackgroundResource(R.drawable.cb_system_setup_select);
			}else{
				shareCheck.setBackgroundResource(R.drawable.cb_system_setup_normal);
			}
			break;
		case R.id.btn_immediately_active_shop_info_add:
			// Local validation comes first, then the login check. A JSONException while reading
			// UserId is only logged, so nothing is sent and no message is shown.
			if(validateInput()){
				if(DZMRShopApplication.userInfo!=null){
					try {
						userId=DZMRShopApplication.userInfo.getString("UserId");
						submitShopInfo();
					} catch (JSONException e) {
						LogUtils.error(e.toString());
					}
				}else{
					Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.rl_add_shop_info:
			// Tapping the overlay's background hides it without saving and leaves the typed text
			// in the EditText.
			inputPanel.setVisibility(View.GONE);
			break;
		case R.id.btn_add_shop_info:
			switch (inputMode) {
			case 0:
				// The trimmed text is stored before it is checked, so an empty value stays in
				// shopName and validateInput reports it again at submit.
				shopName=inputEdit.getText().toString().trim();
				if(shopName==null||shopName.equals("")){
					Toast.makeText(this, "店铺名称不能为空！", Toast.LENGTH_LONG).show();
				}else{
					shopNameText.setText(shopName);
				}
				break;
			case 1:
				// A number passes if either CommonUtils.isPhone or isMobile accepts it. On
				// rejection shopTel still keeps the bad text, while the label keeps its old value.
				shopTel=inputEdit.getText().toString().trim();
				if(shopTel==null||shopTel.equals("")){
					Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_LONG).show();
				}else{
					if(CommonUtils.isPhone(shopTel)){
						phoneText.setText(shopTel);
					}else if(CommonUtils.isMobile(shopTel)){
						phoneText.setText(shopTel);
					}else{
						Toast.makeText(this, "联系电话格式不正确！", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 2:
				avgConsume=inputEdit.getText().toString().trim();
				if(avgConsume==null||avgConsume.equals("")){
					Toast.makeText(this, "人均消费不能为空！", Toast.LENGTH_LONG).show();
				}else{
					// An accepted amount is shown with the 元 suffix, so 35 appears as 35元.
					// avgConsume keeps the plain number, and that is what gets posted.
					if(CommonUtils.isDecimalNumber(avgConsume)){
						avgConsumeText.setText(avgConsume+"元");
					}else{
						Toast.makeText(this, "人均消费格式不正确！", Toast.LENGTH_LONG).show();
					}
				}
				break;

			default:
				break;
			}
			// These steps run after every mode, whether the value was accepted or not: the panel
			// closes, the text is cleared and the soft keyboard is toggled with HIDE_NOT_ALWAYS.
			inputPanel.setVisibility(View.GONE);
			inputEdit.setText("");
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, so each attempt shows
	 * only one toast. For example, with a name but no address it shows the address message and
	 * returns false without looking at hours, phone or spend. Once the phone passes isPhone or
	 * isMobile, the average spend must be non-empty and a decimal number.
	 */
	private boolean validateInput() {

		boolean validated = true;
		if (shopName == null || shopName.equals("")) {
			Toast.makeText(this, "店铺名称不能为空！", Toast.LENGTH_LONG).show();
			validated = false;
		} else if (shopAddress == null || shopAddress.equals("")) {
			Toast.makeText(this, "门店地址不能为空！", Toast.LENGTH_LONG).show();
			validated = false;
		} else if (businessStartHours == null
				|| businessStartHours.equals("")) {
			Toast.makeText(this, "营业开始时间不能为空！", Toast.LENGTH_LONG).show();
			validated = false;
		} else if (businessEndHours == null || businessEndHours.equals("")) {
			Toast.makeText(this, "营业结束时间不能为空！", Toast.LENGTH_LONG).show();
			validated = false;
		} else if (shopTel == null || shopTel.equals("")) {
			Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_LONG).show();
			validated = false;
		} else {
			if(CommonUtils.isPhone(shopTel)){
				if (avgConsume == null || avgConsume.equals("")) {
					Toast.makeText(this, "人均消费不能为空！", Toast.LENGTH_LONG).show();
					validated = false;
				} else if (!CommonUtils.isDecimalNumber(avgConsume)) {
					Toast.makeText(this, "人均消费格式不正确！", Toast.LENGTH_LONG).show();
					validated = false;
				}
			}else if(CommonUtils.isMobile(shopTel)){
				if (avgConsume == null || avgConsume.equals("")) {
					Toast.makeText(this, "人均消费不能为空！", Toast.LENGTH_LONG).show();
					validated = false;
				} else if (!CommonUtils.isDecimalNumber(avgConsume)) {
					Toast.makeText(this, "人均消费格式不正确！", Toast.LENGTH_LONG).show();
					validated = false;
				}
			}else{
				Toast.makeText(this, "联系电话格式不正确！", Toast.LENGTH_LONG).show();
				validated = false;
			}
		}
		return validated;
	}
	
	private void submitShopInfo(){
		// The progress dialog is shown under the tag commiting before the request is queued;
		// nothing in this class dismisses it.
		progressDialog=ProgressDialogFragment.newInstance(null, "正在提交店铺信息...", true);
		progressDialog.show(getSupportFragmentManager(), "commiting");
		Map<String,String> params=new HashMap<String,String>();
		params.put("ShopName", shopName);
		params.put("ShopAddress", shopAddress);
		params.put("BusinessStartHours", businessStartHours);
		params.put("BusinessEndHours", businessEndHours);
		params.put("ShopTel", shopTel);
		params.put("ShopAvgConsume", avgConsume);
		// Checkbox states become the strings true or false through string concatenation.
		params.put("ShopIsFreeWifi", ""+freeWifiCheck.isChecked());
		params.put("ShopIsFreeStop", ""+freeStopCheck.isChecked());
		params.put("ShopIsReservation", ""+reservationCheck.isChecked());
		params.put("ShopIsDiscountLimit", ""+discountCheck.isChecked());
		params.put("ShopIsShare", ""+shareCheck.isChecked());
		params.put("ShopLongitude", shopLongitude);
		params.put("ShopLatitude", shopLatitude);
		params.put("UserId", userId);
		// The post goes to AppConfig.addShopUrl with the handler built from ShopInfoAddHandler and
		// the REQUEST_SUBMIT tag.
		HttpQueue.post(getAddShopUrl(),params, handler,REQUEST_SUBMIT);
	}
	
}
