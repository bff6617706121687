/*
 * Shows the "my shop" screen with two entries. Edit opens ShopInfoActivity and passes on the "id"
 * extra this screen received. Add only shows a tip dialog saying multiple shops are not available
 * yet.
 */
package com.braratia.shop.mobile.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.TipXinXiDialog;

public class MyShopActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private TextView titleText;
    private TextView editShopText;//编辑我的店铺
    private TextView addShopText; // 添加我的店铺

    String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        // May be null if the starting intent has no "id" extra; it is forwarded unchanged to
        // ShopInfoActivity.
        shopId=getIntent().getStringExtra("id");

        backButton = (Button) findViewById(R.id.barback);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.bartitle);
        titleText.setText("我的店铺");

        editShopText = (TextView) findViewById(R.id.tv_edit_my_shop);
        editShopText.setOnClickListener(this);
        addShopText = (TextView) findViewById(R.id.tv_add_my_shop);
        addShopText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_edit_my_shop:
            Intent intentEdit = new Intent(this, ShopInfoActivity.class);
            intentEdit.putExtra("id", shopId);
            startActivity(intentEdit);
            break;
        case R.id.tv_add_my_shop:
            TipXinXiDialog.Builder builder = new TipXinXiDialog.Builder(this);
            builder.setMessage("您已开通过店铺咯~<br/>添加多个店铺功能正在开发中请耐心等待……");
            builder.setShowTitle(false);
            // DialogDismissListener is the only way to close the dialog, because
            // setCancelable(false) below stops the back key from dismissing it.
            builder.setPositiveButton("我知道了", new DialogDismissListener(this));
            Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
            break;
        
        case R.id.barback:
            this.finish(); 
            break;
        default:
            break;
        }
    }
}
