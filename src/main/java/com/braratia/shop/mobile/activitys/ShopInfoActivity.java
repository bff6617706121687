/*
 * Shows one shop's profile and lets the user edit it field by field. On every resume it either
 * posts an address picked in SelectLocationActivity or fetches the shop's details with a GET.
 * fillShopInfo then writes the JSON reply into the text views. Each edit posts to the single edit
 * endpoint with ShopId, UserId and a Type code, taking its value from the inline input panel, a
 * time dialog or a yes/no dialog. All requests share one Handler, the progressDialog field and a
 * userId re-read from the logged-in user before each call; with no logged-in user nothing is sent
 * and a toast is shown.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.dialogs.SelectDialog;
import com.braratia.shop.mobile.dialogs.TimeDialog;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click listener for every clickable view; each row and button registered in onCreate is routed
 * into the single onClick switch.
 */
public class ShopInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Request codes handed to HttpQueue together with the handler: MSG_LOAD for the shop-info GET,
     * MSG_UPDATE for location, business-hours and generic field posts, and MSG_UPDATE_VALUE for
     * the phone and average-consumption posts.
     */
    protected static final int MSG_UPDATE = 1, MSG_LOAD = 2, MSG_UPDATE_VALUE = 3;

    private Button backButton;

    /**
     * Value views filled by fillShopInfo; an empty string shows as blank text, and the flag fields
     * show 是 or 否.
     */
    private TextView titleText, qrCodeText, shopNameText,
            addressText, businessHoursText, phoneText, avgConsumeText,
            freeStopText, freeWifiText, reservationText,
            discountLimitText, shareText, brandStoryText;
    /**
     * Clicking it opens WebActivity on AppConfig.memberRankUrl.
     */
    private TextView levelText;
    private LinearLayout addressLayout, brandStoryLayout, timeLayout;

    /**
     * Shows the uploaded logo, or the default level drawable when the reply has no usable logo
     * URL.
     */
    ImageView logoImage;
    /**
     * inputLayout is the inline panel holding inputEdit and the save button; the other layouts are
     * clickable rows that start an edit.
     */
    RelativeLayout inputLayout, phoneLayout, avgConsumeLayout, freeStopLayout,
            freeWifiLayout, reservationLayout, discountLimitLayout,
            shareLayout;

    EditText inputEdit;
    private TextView saveButton;

    /**
     * shopId comes from the launching intent's "id" extra; userId is overwritten from the
     * application's user info at the start of every request.
     */
    String userId, shopId;

    /**
     * Holds only the most recently shown progress dialog; each request replaces it with a new
     * instance.
     */
    ProgressDialogFragment progressDialog;

    /**
     * Selects which value the inline input edits: 1 for the contact phone, 2 for average
     * consumption. It starts at 1, and the save button treats any value other than 1 as average
     * consumption.
     */
    int editType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);

        // Used by every request, by the QR tag below and by the brand-story screen.
        shopId=getIntent().getStringExtra("id");

        backButton = (Button) findViewById(R.id.barback_shop_info);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.bartitle_shop_info);
        titleText.setText("店铺信息");

        levelText=(TextView)findViewById(R.id.tv_level_shop_info);
        levelText.setOnClickListener(this);

        qrCodeText=(TextView)findViewById(R.id.tv_erweima_shop_info);
        // The QR row carries the shop id now and gets the shop name under a second tag in
        // fillShopInfo. onClick opens the QR screen only when both are non-empty, so a tap before
        // the first successful load does nothing.
        qrCodeText.setTag(R.id.idtag, shopId);
        qrCodeText.setOnClickListener(this);

        shopNameText=(TextView)findViewById(R.id.tv_shopname_shop_info);

        brandStoryLayout=(LinearLayout)findViewById(R.id.rl_pinpaigushi_shop_info);
        brandStoryLayout.setOnClickListener(this);

        addressLayout=(LinearLayout)findViewById(R.id.rl_shop_address_shop_info);
        addressLayout.setOnClickListener(this);

        timeLayout=(LinearLayout)findViewById(R.id.rl_shop_time_shop_info);
        timeLayout.setOnClickListener(this);

        addressText=(TextView)findViewById(R.id.tv_shop_address_shop_info);

        logoImage=(ImageView)findViewById(R.id.iv_level_shop_info);

        businessHoursText=(TextView)findViewById(R.id.tv_shop_time_shop_info);

        phoneText=(TextView)findViewById(R.id.tv_phone_shop_info);

        avgConsumeText=(TextView)findViewById(R.id.tv_renjun_shop_info);

        freeStopText=(TextView)findViewById(R.id.tv_freestop_shop_info);

        freeWifiText=(TextView)findViewById(R.id.tv_freeWifi_shop_info);

        reservationText=(TextView)findViewById(R.id.tv_yuyue_shop_info);

        discountLimitText=(TextView)findViewById(R.id.tv_zhekoufanweixianzhi_shop_info);

        shareText=(TextView)findViewById(R.id.tv_otheryouhuitongxiang_shop_info);

        brandStoryText=(TextView)findViewById(R.id.tv_pinpaigushi_shop_info);

        inputLayout=(RelativeLayout)findViewById(R.id.rl_shop_info);
        inputLayout.setOnClickListener(this);

        phoneLayout=(RelativeLayout)findViewById(R.id.rl_phone_shop_info);
        phoneLayout.setOnClickListener(this);

        avgConsumeLayout=(RelativeLayout)findViewById(R.id.rl_renjun_shop_info);
        avgConsumeLayout.setOnClickListener(this);

        freeStopLayout=(RelativeLayout)findViewById(R.id.rl_freestop_shop_info);
        freeStopLayout.setOnClickListener(this);

        freeWifiLayout=(RelativeLayout)findViewById(R.id.rl_freeWifi_shop_info);
        freeWifiLayout.setOnClickListener(this);

        reservationLayout=(RelativeLayout)findViewById(R.id.rl_yuyue_shop_info);
        reservationLayout.setOnClickListener(this);

        discountLimitLayout=(RelativeLayout)findViewById(R.id.rl_zhekoufanweixianzhi_shop_info);
        discountLimitLayout.setOnClickListener(this);

        shareLayout=(RelativeLayout)findViewById(R.id.rl_otheryouhuitongxiang_shop_info);
        shareLayout.setOnClickListener(this);

        inputEdit=(EditText)findViewById(R.id.et_shop_info);

        // Save button of the inline panel; what it saves depends on editType.
        saveButton=(TextView)findViewById(R.id.btn_shop_info);
        saveButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // SelectLocationActivity hands its result back through static fields. When both a location
        // and a non-empty address are present they are posted with Type 1, and the fields are
        // cleared so the next resume reloads shop info instead of posting again. This branch skips
        // the reload; otherwise every resume, including the first, fetches fresh details.
        if (SelectLocationActivity.selectedLatLng != null && SelectLocationActivity.selectedAddress !=null && !SelectLocationActivity.selectedAddress.equals("")) {
        	// The coordinates become strings by concatenation with an empty string, so a latitude
        	// of 31.23 is sent as "31.23".
        	saveLocation(SelectLocationActivity.selectedAddress,""+ SelectLocationActivity.selectedLatLng.latitude,""+SelectLocationActivity.selectedLatLng.longitude);
            SelectLocationActivity.selectedLatLng = null;
            SelectLocationActivity.selectedAddress=null;
        }
        else reloadShopInfo();
    }

    /**
     * A single handler serves every request; its callbacks come from ShopInfoHandler, which is
     * given this activity.
     */
    private Handler handler = new Handler(new ShopInfoHandler(this));

    /**
     * Fetches the shop details with a GET; userId must be read before buildShopInfoUrl runs
     * because the URL is formatted from it.
     */
    final void reloadShopInfo() {
        if (DZMRShopApplication.userInfo != null) {
            try {
                // A JSONException here, such as a missing UserId key, is logged and no progress
                // dialog appears, since the exception is thrown before the dialog is created.
                this.userId = DZMRShopApplication.userInfo.getString("UserId");

                // Every request, loading or saving, shows its dialog under the same tag
                // "commiting".
                progressDialog = ProgressDialogFragment.newInstance(null,
                        "正在加载...", true);
                progressDialog.show(getSupportFragmentManager(),
                        "commiting");
                // The reply is delivered through handler with the code MSG_LOAD.
                HttpQueue.get(this.buildShopInfoUrl(), handler, MSG_LOAD);

            } catch (JSONException e) {
                LogUtils.error(e.toString());
            }
        } else {
            // When no user is logged in, no request is made and the views keep whatever they
            // showed before.
            Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 填充店铺信息
     */
    final void fillShopInfo(String content) {
        try {
            // The reply is parsed once, and each field is read in order with getString, which
            // throws on a missing key. The catch below then stops filling at that field, so the
            // later views keep their previous text.
            JSONObject json = CommonUtils.parseJsonObject(content);

            String shopName = json.getString("ShopName");
            if (shopName != null && !shopName.equals("")) {
                shopNameText.setText(shopName);

                // Only a non-empty name is stored as a tag; an empty name leaves any earlier tag
                // in place, so the QR screen can still open with the old name.
                qrCodeText.setTag(R.id.id1, shopName);
            } else shopNameText.setText("");

            String address = json.getString("ShopAddress");
            if (address != null && !address.equals("")) {
                addressText.setText(address);
            } else addressText.setText("");

            // a logo equal to the bare site address means no logo was uploaded
            String logoUrl = json.getString("LogoPic");
            if (logoUrl != null && !logoUrl.equals("") && !logoUrl.equals("http://www.shop-portal.example/")
                    && !logoUrl.equals("http://www.shop-portal.example")) {
                ImageLoader.getInstance().displayImage(logoUrl, logoImage);
            } else {
                logoImage.setImageResource(R.drawable.level_shop_info);
            }

            String businessHours = json.getString("BusinessHours");
            if (businessHours != null && !businessHours.equals("")) {
                businessHoursText.setText(businessHours);
            } else businessHoursText.setText("");

            String phone = json.getString("ShopTel");
            if (phone != null && !phone.equals("")) {
                phoneText.setText(phone);
            } else phoneText.setText("");

            String avgConsume = json.getString("AvgConsume");
            if (avgConsume != null && !avgConsume.equals("")) {
                avgConsumeText.setText(avgConsume);
            } else avgConsumeText.setText("");

            // Flag fields are lowercased before comparison, so "True" or "TRUE" shows 是, while
            // anything else, such as "false" or "1", shows 否. The four flags below follow the same
            // rule.
            String freeStop = json.getString("IsFreeStop").toLowerCase();
            if (freeStop != null && !freeStop.equals("") && freeStop.equals("true")) {
                freeStopText.setText("是");
            } else freeStopText.setText("否");

            String freeWifi = json.getString("IsFreeWifi").toLowerCase();
            if (freeWifi != null && !freeWifi.equals("") && freeWifi.equals("true")) {
                freeWifiText.setText("是");
            } else freeWifiText.setText("否");

            String reservation = json.getString("IsReservation").toLowerCase();
            if (reservation != null && !reservation.equals("") && reservation.equals("true")) {
                reservationText.setText("是");
            } else reservationText.setText("否");

            String discountLimit = json.getString("IsDiscountLimit").toLowerCase();
            if (discountLimit != null && !discountLimit.equals("") && discountLimit.equals("true")) {
                discountLimitText.setText("是");
            } else discountLimitText.setText("否");

            String share = json.getString("IsShare").toLowerCase();
            if (share != null && !share.equals("") && share.equals("true")) {
                shareText.setText("是");
            } else shareText.setText("否");

            String brandStory = json.getString("ShopBrandStory");
            if (brandStory != null && !brandStory.equals("")) {
                brandStoryText.setText(brandStory);
            } else brandStoryText.setText("");

        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * Fills the format string with userId first and shopId second, so the placeholders in
     * AppConfig.editShopInfoIndexUrl must appear in that order.
     */
    private String buildShopInfoUrl() {
        return String
                .format(AppConfig.editShopInfoIndexUrl,
                        this.userId, this.shopId);
    }

    /**
     * All edits post to this one URL, and the Type parameter selects what is changed.
     */
    private String buildEditUrl() {
        return AppConfig.editShopOneInfoUrl;
    }

    @Override
    public void onClick(View v) {
        // Rows that need free text open the inline panel, and yes/no rows open a SelectDialog. The
        // address, brand story, rank and QR rows open other activities.
        switch (v.getId()) {
            case R.id.barback_shop_info:
                finish();
                break;
            case R.id.tv_level_shop_info:
                Intent rankIntent = new Intent(this, WebActivity.class);
                rankIntent.putExtra("url", AppConfig.memberRankUrl);
                startActivity(rankIntent);
                break;
            case R.id.tv_erweima_shop_info:
                // Either tag may be unset, so each is null-checked before toString is called.
                Object idTag = v.getTag(R.id.idtag);
                String qrShopId = idTag != null ? idTag.toString() : null;

                Object nameTag = v.getTag(R.id.id1);
                String shopName = nameTag != null ? nameTag.toString() : null;

                if (qrShopId != null && !qrShopId.equals("") && shopName != null && !shopName.equals("")) {
                    Intent qrIntent = new Intent(this, CreateQrActivity.class);

                    qrIntent.putExtra("id", qrShopId);
                    qrIntent.putExtra("name", shopName);

                    startActivity(qrIntent);
                }
                break;
            case R.id.rl_shop_address_shop_info:
                // The picked location comes back through SelectLocationActivity's static fields
                // and is posted in onResume.
                Intent locationIntent = new Intent(this,SelectLocationActivity.class);
                startActivity(locationIntent);
                break;
            case R.id.rl_shop_time_shop_info:
                // Both button listeners receive this activity, and the confirm listener also
                // receives the builder.
                TimeDialog.Builder builder = new TimeDialog.Builder(this);
                builder.setShowTitle(true);
                builder.setTitle("请设置营业时间");
                builder.setPositiveButton("确定", new TimeDialogConfirmListener(this, builder));
                builder.setNegativeButton("取消", new ShopInfoDismissListener(this));
                Dialog dialog = builder.create();
                // Because the dialog is not cancelable, back presses and outside taps do not close
                // it; only its two buttons do.
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.rl_phone_shop_info:
                // Only the hint and editType change here; text left over from an earlier edit is
                // not cleared until the panel is closed by tapping it.
                editType = 1;
                inputEdit.setHint("请输入联系电话");
                inputLayout.setVisibility(View.VISIBLE);
                inputEdit.setFocusable(true);
                break;
            case R.id.rl_renjun_shop_info:
                editType = 2;
                inputEdit.setHint("请输入人均消费");
                inputLayout.setVisibility(View.VISIBLE);
                inputEdit.setFocusable(true);
                break;
            case R.id.rl_freestop_shop_info:
                // The string key picks the dialog title in showYesNoDialog and is passed on to the
                // confirm listener.
                showYesNoDialog("5");
                break;
            case R.id.rl_freeWifi_shop_info:
                showYesNoDialog("6");
                break;
            case R.id.rl_yuyue_shop_info:
                showYesNoDialog("7");
                break;
            case R.id.rl_zhekoufanweixianzhi_shop_info:
                showYesNoDialog("8");
                break;
            case R.id.rl_otheryouhuitongxiang_shop_info:
                showYesNoDialog("9");
                break;
            case R.id.rl_pinpaigushi_shop_info:
                Intent brandStoryIntent = new Intent(ShopInfoActivity.this, BrandStoryActivity.class);
                brandStoryIntent.putExtra("id", shopId);
                startActivity(brandStoryIntent);
                break;
            // Tapping the panel background closes it and discards the typed text.
            case R.id.rl_shop_info:
                inputLayout.setVisibility(View.GONE);
                inputEdit.setText("");
                break;
            case R.id.btn_shop_info:
                // The entered text is trimmed first, so input made only of spaces counts as empty.
                if (editType == 1) {
                    String phone = inputEdit.getText().toString().trim();

                    if (phone == null || phone.equals("")) {
                        Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_LONG).show();
                    } else {
                        // The number is accepted when either CommonUtils.isPhone or
                        // CommonUtils.isMobile returns true, and both paths post the same way with
                        // Type 3.
                        if (CommonUtils.isPhone(phone)) {
                            savePhone(phone);
                        } else if (CommonUtils.isMobile(phone)) {
                            savePhone(phone);
                        } else
                            Toast.makeText(this, "联系电话格式不正确！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    String price = inputEdit.getText().toString().trim();

                    if (price == null || price.equals("")) {
                        Toast.makeText(this, "人均消费不能为空！", Toast.LENGTH_LONG).show();
                    } else {
                        // Only values that pass CommonUtils.isDecimalNumber are posted, with Type
                        // 4.
                        if (CommonUtils.isDecimalNumber(price)) {
                            savePrice(price);
                        } else
                            Toast.makeText(this, "人均消费格式不正确！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a non-cancelable SelectDialog whose title is chosen by type.
     */
    private void showYesNoDialog(String type) {
        SelectDialog.Builder builder = new SelectDialog.Builder(this);

        builder.setShowTitle(true);

        // Keys 5 to 8 each get their own title; every other key, including 9, falls through to the
        // last one.
        if (type.equals("5"))
            builder.setTitle("请设置是否免费停车");
        else if (type.equals("6"))
            builder.setTitle("请设置是否免费Wifi");
        else if (type.equals("7"))
            builder.setTitle("请设置是否需要预约");
        else if (type.equals("8"))
            builder.setTitle("请设置是否有折扣范围限制");
        else
            builder.setTitle("请设置是否能与其他优惠同享");

        // The confirm listener is given the builder and the type key; cancel uses the same dismiss
        // listener as the time dialog.
        builder.setPositiveButton("确定", new ShopInfoSelectListener(this, builder, type));
        builder.setNegativeButton("取消", new ShopInfoDismissListener(this));
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 保存位置信息
     */
    private void saveLocation(String address, String latitude, String longitude) {
        // Same pattern as the other save methods: refresh userId, show a progress dialog, then
        // post.
        if (DZMRShopApplication.userInfo != null) {
            try {
                this.userId = DZMRShopApplication.userInfo.getString("UserId");

                progressDialog = ProgressDialogFragment.newInstance(null,
                        "正在提交...", true);
                progressDialog.show(getSupportFragmentManager(),
                        "commiting");

                // Address, latitude and longitude travel in one Type 1 request; the coordinates
                // are the strings built in onResume.
                Map<String, String> params = new HashMap<>();
                params.put("ShopId", this.shopId);
                params.put("UserId", userId);
                params.put("Type", "1");
                params.put("ShopAddress", address);
                params.put("ShopLongitude", longitude);
                params.put("ShopLatitude", latitude);

                HttpQueue.post(this.buildEditUrl(), params, handler, MSG_UPDATE);
            } catch (JSONException e) {
                LogUtils.error(e.toString());
            }
        } else {
            Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 营业时间
     */
    final void saveBusinessHours(String startTime, String endTime) {
        // Package-private and final, so it can be called from outside this class but not
        // overridden. It posts the start and end times as separate parameters with Type 2.
        if (DZMRShopApplication.userInfo != null) {
            try {
                this.userId = DZMRShopApplication.userInfo.getString("UserId");

                progressDialog = ProgressDialogFragment.newInstance(null,
                        "正在提交...", true);
                progressDialog.show(getSupportFragmentManager(),
                        "commiting");

                Map<String, String> params = new HashMap<>();
                params.put("ShopId", this.shopId);
                params.put("UserId", userId);
                params.put("Type", "2");
                params.put("BusinessStartHours", startTime);
                params.put("BusinessEndHours", endTime);

                HttpQueue.post(this.buildEditUrl(), params, handler, MSG_UPDATE);
            } catch (JSONException e) {
                LogUtils.error(e.toString());
            }
        } else {
            Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 保存电话
     */
    private void savePhone(String phone) {
        if (DZMRShopApplication.userInfo != null) {
            try {
                this.userId = DZMRShopApplication.userInfo.getString("UserId");

                progressDialog = ProgressDialogFragment.newInstance(null,
                        "正在提交...", true);
                progressDialog.show(getSupportFragmentManager(),
                        "commiting");

                // The phone goes in the generic Value parameter with Type 3, and the reply arrives
                // with MSG_UPDATE_VALUE rather than MSG_UPDATE.
                Map<String, String> params = new HashMap<>();
                params.put("ShopId", this.shopId);
                params.put("UserId", userId);
                params.put("Type", "3");
                params.put("Value", phone);

                HttpQueue.post(this.buildEditUrl(), params, handler, MSG_UPDATE_VALUE);
            } catch (JSONException e) {
                LogUtils.error(e.toString());
            }
        } else {
            Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 人均消费
     */
    private void savePrice(String price) {
        if (DZMRShopApplication.userInfo != null) {
            try {
                this.userId = DZMRShopApplication.userInfo.getString("UserId");

                progressDialog = ProgressDialogFragment.newInstance(null,
                        "正在提交...", true);
                progressDialog.show(getSupportFragmentManager(),
                        "commiting");

                // Same shape as savePhone, except that Type is 4.
                Map<String, String> params = new HashMap<>();
                params.put("ShopId", this.shopId);
                params.put("UserId", userId);
                params.put("Type", "4");
                params.put("Value", price);

                HttpQueue.post(this.buildEditUrl(), params, handler, MSG_UPDATE_VALUE);
            } catch (JSONException e) {
                LogUtils.error(e.toString());
            }
        } else {
            Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 修改店铺字段
     */
    final void saveField(String type, String value) {
        // Posts any type and value unchanged, without any format check of its own, unlike the
        // inline phone and price inputs.
        if (DZMRShopApplication.userInfo != null) {
            try {
                this.userId = DZMRShopApplication.userInfo.getString("UserId");

                progressDialog = ProgressDialogFragment.newInstance(null,
                        "正在提交...", true);
                progressDialog.show(getSupportFragmentManager(),
                        "commiting");

                Map<String, String> params = new HashMap<>();
                params.put("ShopId", this.shopId);
                params.put("UserId", userId);
                params.put("Type", type);
                params.put("Value", value);

                // The reply comes back with MSG_UPDATE, the same code used by the location and
                // business-hours posts.
                HttpQueue.post(this.buildEditUrl(), params, handler, MSG_UPDATE);
            } catch (JSONException e) {
                LogUtils.error(e.toString());
            }
        } else {
            Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
        }
    }
}
