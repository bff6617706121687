/*
 * Shows shops in a list, each row built from the JSON in the cursor's "value" column: name,
 * address, distance, logo, and an activate button whose look and label follow the shop's
 * ShopExamine flag. bindView also stores data on the views as tags for the two click listeners it
 * attaches. The row gets the activation state under R.id.id1 and the shop id under R.id.idtag, and
 * the button also gets the shop id. Both listeners receive this adapter, and the
 * ShopActionListener passed at construction is held in a package-visible field.
 */
package com.braratia.shop.mobile.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.views.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 激活店铺列表数据填充器
 */
public class ShopJiHuoListAdapter extends CursorAdapter {
	Context context;
	/**
	 * Callback supplied by the caller; no method in this class invokes it directly.
	 */
	ShopActionListener listener;
	
	public ShopJiHuoListAdapter(Context context, Cursor c, ShopActionListener listener) {
		super(context, c);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ShopViewHolder holder = (ShopViewHolder) view.getTag();
		String json = cursor.getString(cursor.getColumnIndex("value"));
		try {
			JSONObject shopJson = CommonUtils.parseJsonObject(json);
			// 店铺名称
			String shopName = shopJson.getString("ShopName");
			if (shopName != null && !shopName.equals("")) {
				holder.shopNameText.setText(shopName);
			} else {
				holder.shopNameText.setText("");
			}
			// 店铺详细地址
			String shopAddress = shopJson.getString("ShopAddress");
			if (shopAddress != null && !shopAddress.equals("")) {
				holder.addressText.setText(shopAddress);
			} else {
				holder.addressText.setText("");
			}
			// 店铺距离
			String distance = shopJson.getString("Distance");
			if (distance != null && !distance.equals("")) {
				holder.distanceText.setText(distance);
			} else {
				holder.distanceText.setText("");
			}
			// 店铺LOGO
			String logoUrl = shopJson.getString("AuthentPic");
			// The bare site root, with or without a trailing slash, counts as no logo, so the
			// bundled default shop picture is shown.
			if (logoUrl != null && !logoUrl.equals("")
					&& !logoUrl.equals("http://www.shop.example/")
					&& !logoUrl.equals("http://www.shop.example")) {
				ImageLoader.getInstance().displayImage(logoUrl, holder.shopImage);
			} else {
				holder.shopImage.setImageResource(R.drawable.shop_defult);
			}
			// 店铺是否激活
			String state = shopJson.getString("ShopExamine").toLowerCase();
			if (state != null && !state.equals("")) {
				if (state.equals("true")) { // 已激活
					// The row's id1 tag mirrors the button state as the string "true" or "false",
					// which its click listener can read.
					view.setTag(R.id.id1, "true");
					holder.activateButton.setBackgroundResource(R.drawable.btn_jihuo_enter_bg);
					holder.activateButton.setText("已激活");
				} else { // 未激活
					view.setTag(R.id.id1, "false");
					holder.activateButton.setBackgroundResource(R.drawable.btn_jihuo_bg_selector);
					holder.activateButton.setText("激活");
				}
			} else { // 未激活
				view.setTag(R.id.id1, "false");
				holder.activateButton.setBackgroundResource(R.drawable.btn_jihuo_bg_selector);
				holder.activateButton.setText("激活");
			}
			// An empty ShopId is stored as an empty string on both views, so they do not keep an
			// older row's id.
			String shopId = shopJson.getString("ShopId");
			if (shopId != null && !shopId.equals("")) {
				view.setTag(R.id.idtag, shopId);
				holder.activateButton.setTag(R.id.idtag, shopId);
			} else {
				view.setTag(R.id.idtag, "");
				holder.activateButton.setTag(R.id.idtag, "");
			}
			
			// New listener objects are created on every bind, and each is given this adapter.
			holder.activateButton.setOnClickListener(new ShopJiHuoItemClickListener(this));
			view.setOnClickListener(new ShopJiHuoPairClickListener(this));
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LinearLayout.inflate(context, R.layout.item_list_enter, null);
		ShopViewHolder holder = new ShopViewHolder();
		holder.shopImage = (XCRoundRectImageView) view.findViewById(R.id.iv_shop_item_list_enter);
		holder.shopNameText = (TextView) view.findViewById(R.id.tv_shop_name_item_list_enter);
		holder.distanceText = (TextView) view.findViewById(R.id.tv_shop_dis_item_list_enter);
		holder.addressText = (TextView) view.findViewById(R.id.tv_shop_adderss_item_list_enter);
		holder.activateButton = (Button) view.findViewById(R.id.btn_jihuo_item_list_enter);
		view.setTag(holder);
		return view;
	}

	/**
	 * Callbacks for shop taps: one carries only the shop id, the other carries the id together
	 * with an activation state.
	 */
	public interface ShopActionListener {
		public void onShopClick(String shopId);
		public void onShopClickWithState(String shopId, String state);
	}
	
	/**
	 * 激活店铺ViewHolder
	 */
	static class ShopViewHolder{
		XCRoundRectImageView shopImage;
		TextView shopNameText, distanceText, addressText;
		Button activateButton;
	}
}
