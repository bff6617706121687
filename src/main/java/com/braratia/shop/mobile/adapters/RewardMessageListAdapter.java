/*
 * Renders reward and spending messages from a cursor whose "value" column holds JSON. Each row
 * shows a type, a signed amount, a time and an unread marker. newView caches the row's views in a
 * MessageHolder set as the tag, and bindView parses the JSON and fills them.
 */
package com.braratia.shop.mobile.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

public class RewardMessageListAdapter extends CursorAdapter{

	Context context;

	public RewardMessageListAdapter(Context context, Cursor c) {
		super(context, c);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// This holder was set as the tag in newView.
		MessageHolder holder = (MessageHolder) view.getTag();
		String jsonStr = cursor.getString(cursor.getColumnIndex("value"));
		try {
			// A missing key throws to the catch, so the later fields keep the recycled row's
			// previous values.
			JSONObject json = CommonUtils.parseJsonObject(jsonStr);

			// 消息类型
			String type= json.getString("ScoreClass");
			if(type != null && !type.equals("")){
				holder.type.setText(type);
			}else {
				holder.type.setText("");
			}

			// 金额
			String money = json.getString("Money");
			// The sign and color depend on "Status", which is read only when "Money" is non-empty.
			if(money != null && !money.equals("")){
				String state = json.getString("Status");
				if(state != null && !state.equals("")){
					// Status "0" is spending and gets a "-" prefix with its own color; any other
					// status, empty included, counts as reward with "+". For example, Money "5"
					// with Status "0" shows "-5", and with Status "2" shows "+5".
					if(state.equals("0")){
						// 消费
						holder.money.setTextColor(0xFF529045);
						holder.money.setText("-" + money);
					}else {
						// 奖励
						holder.money.setTextColor(0xFFFF7476);
						holder.money.setText("+" + money);
					}
				}else {
					// 奖励
					holder.money.setTextColor(0xFFFF7476);
					holder.money.setText("+" + money);
				}
			}else {
				// An empty amount clears the text, but the color stays from the view's last bind.
				holder.money.setText("");
			}
			// 时间
			String time = json.getString("DealTime");
			if(time != null && !time.equals("")){
				holder.time.setText(time);
			}else {
				holder.time.setText("");
			}
			// 是否已读
			String read = json.getString("IsRead");
			if(read != null && !read.equals("")){
				// Only IsRead "0" shows the unread marker; any other value, empty included, hides
				// it.
				if(read.equals("0")){
					holder.unreadFlag.setVisibility(View.VISIBLE);
				}else {
					// INVISIBLE rather than GONE keeps the marker's space, so row layout does not
					// shift between read and unread.
					holder.unreadFlag.setVisibility(View.INVISIBLE);
				}
			}else {
				holder.unreadFlag.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflating with a null parent skips the root's layout_ attributes; the annotation
		// silences that lint warning.
		View view	= LayoutInflater.from(context).inflate(R.layout.item_list_shop_message, null);

		MessageHolder holder = new MessageHolder();
		holder.unreadFlag  = (ImageView) view.findViewById(R.id.iv_flag_item_list_shop_message);
		holder.type        = (TextView) view.findViewById(R.id.tv_type_item_list_shop_message);
		holder.time        = (TextView) view.findViewById(R.id.tv_time_item_list_shop_message);
		holder.money	   = (TextView) view.findViewById(R.id.tv_jine_item_list_shop_message);

		view.setTag(holder);

		return view;
	}



	/**
	 * ViewHolder 存放每个子条目对应的view
	 */
	static class MessageHolder{
		ImageView 		unreadFlag;                 // 未读消息标识
		TextView        type;						// 消息类型
		TextView        time;						// 消息时间
		TextView        money;						// 消息金额
	}
}
