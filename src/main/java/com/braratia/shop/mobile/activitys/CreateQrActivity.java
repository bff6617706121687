/*
 * Shows a shop's QR business card. The shop id and name come from the launching intent, and the
 * logged-in user's IdentificationCode and that id are formatted into a share URL. The URL is drawn
 * as a QR bitmap in the image view. With no logged-in user it shows a login toast and finishes.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.QrCodeUtils;

import org.json.JSONException;

public class CreateQrActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    private TextView titleView;
    private TextView shopNameView;
    private ImageView qrImageView;
    String shopName;
    String shareUrl;
    String shopId;
    String userId;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createqrimage);
        // The "id" extra becomes the second argument of the share-URL format below, while "name"
        // is only displayed.
        shopId = getIntent().getStringExtra("id");
        shopName = getIntent().getStringExtra("name");


        backButton = (Button) findViewById(R.id.barback);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.bartitle);
        titleView.setText("二维码名片");

        shopNameView = (TextView) findViewById(R.id.tv_shop_name_create_qr);
        shopNameView.setText(shopName);

        qrImageView = (ImageView) findViewById(R.id.sweepIV);

        if(DZMRShopApplication.userInfo!=null){
        	try {
    			// The identification code fills the first format argument and the shop id the
    			// second. A JSONException is only logged, so a missing key leaves the fields
    			// assigned after it unset.
    			shareUrl =String.format(AppConfig.recommendUserUrl,DZMRShopApplication.userInfo.getString("IdentificationCode"),shopId);
    			userId=DZMRShopApplication.userInfo.getString("UserId");
    		} catch (JSONException e) {
    			LogUtils.error(e.toString());
    		}
        }
        else{
        	Toast.makeText(this, "您还没有登录！请先登录", Toast.LENGTH_LONG).show();
        	finish();
        }

        // The bitmap is built on the UI thread from whatever shareUrl holds at this point.
        qrImageView.setImageBitmap(QrCodeUtils.createQrBitmap(this, 200, 0x30,shareUrl));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barback:
                finish();
                break;
        }
    }

}
