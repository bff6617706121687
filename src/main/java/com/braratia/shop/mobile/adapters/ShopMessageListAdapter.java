/*
 * Fills shop-message rows from the JSON in each cursor row's "value" column: a category label, a
 * signed and colored amount, a time, and an unread marker. newView inflates the row and stores a
 * MessageViewHolder in its tag. bindView reads that holder back and sets each field from the JSON,
 * catching and logging any parse or missing-key failure.
 */
package com.braratia.shop.mobile.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

public class ShopMessageListAdapter extends CursorAdapter {
	Context context;
	
	public ShopMessageListAdapter(Context context, Cursor c) {
		super(context, c);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		MessageViewHolder holder = (MessageViewHolder) view.getTag();
		String json = cursor.getString(cursor.getColumnIndex("value"));
		
		try {
			JSONObject jObj = CommonUtils.parseJsonObject(json);
			
			String scoreClass = jObj.getString("ScoreClass");
			if (scoreClass != null && !scoreClass.equals("")) {
				holder.typeText.setText(scoreClass);
			} else {
				holder.typeText.setText("");
			}
			
			String money = jObj.getString("Money");
			if (money != null && !money.equals("")) {
				String status = jObj.getString("Status");
				// Status "0" marks money going out: Money "5" shows as "-5" in the first color,
				// while any other Status, e.g. "1", shows "+5" in the second.
				if (status != null && !status.equals("") && status.equals("0")) {
					holder.amountText.setTextColor(0xFF529045);
					holder.amountText.setText("-" + money);
				} else {
					holder.amountText.setTextColor(0xFFFF7476);
					holder.amountText.setText("+" + money);
				}
			} else {
				// With no Money the text is cleared, but the color from the view's last use stays.
				holder.amountText.setText("");
			}
			
			String dealTime = jObj.getString("DealTime");
			if (dealTime != null && !dealTime.equals("")) {
				holder.timeText.setText(dealTime);
			} else {
				holder.timeText.setText("");
			}
			
			String isRead = jObj.getString("IsRead");
			// Only an IsRead of "0" shows the marker; INVISIBLE rather than GONE keeps its space,
			// so the row layout does not shift.
			if (isRead != null && !isRead.equals("") && isRead.equals("0")) {
				holder.unreadFlag.setVisibility(View.VISIBLE);
			} else {
				holder.unreadFlag.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			// A missing key throws inside the try block, so the fields after it keep the recycled
			// view's earlier values.
			LogUtils.error(e.toString());
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LinearLayout.inflate(context, R.layout.item_list_shop_message, null);
		MessageViewHolder holder = new MessageViewHolder();
		holder.unreadFlag = (ImageView) view.findViewById(R.id.iv_flag_item_list_shop_message);
		holder.typeText = (TextView) view.findViewById(R.id.tv_type_item_list_shop_message);
		holder.timeText = (TextView) view.findViewById(R.id.tv_time_item_list_shop_message);
		holder.amountText = (TextView) view.findViewById(R.id.tv_jine_item_list_shop_message);
		view.setTag(holder);
		return view;
	}

	/**
	 * 店铺消息ViewHolder
	 */
	static class MessageViewHolder {
		ImageView unreadFlag;
		TextView typeText, timeText, amountText;
	}
}
