/*
 * Shows withdrawal records from the JSON in each cursor row's "value" column: the amount, the
 * time, and a flag for an unread state change. The holder made in newView is read back in
 * bindView, and any parsing failure is logged rather than thrown.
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

/**
 * 提现记录数据填充器
 */
public class TiXianRecordAdapter extends CursorAdapter {
	Context context;
	
	public TiXianRecordAdapter(Context context, Cursor c) {
		super(context, c);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		WithdrawRecordViewHolder holder = (WithdrawRecordViewHolder) view.getTag();
		String json = cursor.getString(cursor.getColumnIndex("value"));
		try {
			JSONObject jObj = CommonUtils.parseJsonObject(json);
			// 提现金额
			String amount = jObj.getString("Amount");
			// Every amount is shown as an outflow: Amount "20" displays "-20", and no other field
			// changes the sign.
			if (amount != null && !amount.equals("")) {
				holder.amountText.setText("-" + amount);
			} else {
				holder.amountText.setText("");
			}
			// 提现时间
			String time = jObj.getString("GainDate");
			if (time != null && !time.equals("")) {
				holder.timeText.setText(time);
			} else {
				holder.timeText.setText("");
			}
			// 提现状态
			String isRead = jObj.getString("IsStateRead");
			// An IsStateRead of "0" shows the flag; any other value hides it with INVISIBLE, which
			// keeps its space in the layout.
			if (isRead != null && !isRead.equals("") && isRead.equals("0")) {
				holder.stateFlag.setVisibility(View.VISIBLE);
			} else {
				holder.stateFlag.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			// A missing key stops binding here, so the fields after it keep the recycled view's
			// earlier content.
			LogUtils.error(e.toString());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_list_tixian_record_fragment, null);
		WithdrawRecordViewHolder holder = new WithdrawRecordViewHolder();
		holder.stateFlag = (ImageView) view.findViewById(R.id.iv_flag_item_list_record_fragment);
		holder.stateText = (TextView) view.findViewById(R.id.tv_state_item_list_record_fragment);
		holder.timeText = (TextView) view.findViewById(R.id.tv_time_item_list_record_fragment);
		holder.amountText = (TextView) view.findViewById(R.id.tv_amount_item_list_record_fragment);
		view.setTag(holder);
		return view;
	}
	
	/**
	 * 提现记录ViewHolder
	 */
	static class WithdrawRecordViewHolder {
		ImageView stateFlag;
		TextView stateText, timeText, amountText;
	}
}
