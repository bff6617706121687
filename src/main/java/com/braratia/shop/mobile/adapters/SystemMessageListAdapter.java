/*
 * Binds system-message rows with the same row layout, view ids and display rules as
 * ShopMessageListAdapter: category text, a signed amount whose sign and color depend on Status,
 * the deal time, and an unread marker. The holder created in newView is stored as the view's tag
 * and read back in bindView; any JSON failure is logged instead of thrown.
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

public class SystemMessageListAdapter extends CursorAdapter {
	Context context;
	
	public SystemMessageListAdapter(Context context, Cursor c) {
		super(context, c);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SystemMessageViewHolder holder = (SystemMessageViewHolder) view.getTag();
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
				// A Status of "0" means a deduction: Money "3" becomes "-3"; any other status,
				// such as "1", yields "+3" in the other color.
				if (status != null && !status.equals("") && status.equals("0")) {
					holder.amountText.setTextColor(0xFF529045);
					holder.amountText.setText("-" + money);
				} else {
					holder.amountText.setTextColor(0xFFFF7476);
					holder.amountText.setText("+" + money);
				}
			} else {
				// Only the text is cleared here; the amount color from the view's previous row is
				// left unchanged.
				holder.amountText.setText("");
			}
			
			String dealTime = jObj.getString("DealTime");
			if (dealTime != null && !dealTime.equals("")) {
				holder.timeText.setText(dealTime);
			} else {
				holder.timeText.setText("");
			}
			
			String isRead = jObj.getString("IsRead");
			// IsRead "0" is the only value that shows the unread marker; INVISIBLE keeps its space
			// in the row.
			if (isRead != null && !isRead.equals("") && isRead.equals("0")) {
				holder.unreadFlag.setVisibility(View.VISIBLE);
			} else {
				holder.unreadFlag.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Uses the shop-message row layout, so the view ids below must stay in step with that
		// layout.
		View view = LinearLayout.inflate(context, R.layout.item_list_shop_message, null);
		SystemMessageViewHolder holder = new SystemMessageViewHolder();
		holder.unreadFlag = (ImageView) view.findViewById(R.id.iv_flag_item_list_shop_message);
		holder.typeText = (TextView) view.findViewById(R.id.tv_type_item_list_shop_message);
		holder.timeText = (TextView) view.findViewById(R.id.tv_time_item_list_shop_message);
		holder.amountText = (TextView) view.findViewById(R.id.tv_jine_item_list_shop_message);
		view.setTag(holder);
		return view;
	}

	/**
	 * 系统消息ViewHolder
	 */
	static class SystemMessageViewHolder {
		ImageView unreadFlag;
		TextView typeText, timeText, amountText;
	}
}
