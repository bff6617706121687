/*
 * Shows one earnings entry per cursor row, parsed from the JSON in its "value" column. Each row
 * shows a date, a consume amount and a reward amount, plus the nickname and photo from the nested
 * "UserInfo" object. Each amount gets a leading "+", and its layout is hidden when the amount is
 * empty. newView caches the row's views in an EarningsHolder tag that bindView reads back on every
 * bind, including for recycled rows.
 */
package com.braratia.shop.mobile.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class EarningsListAdapter extends CursorAdapter{

	Context context;

	public EarningsListAdapter(Context context, Cursor c) {
		super(context, c);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// This holder came from newView, so no view lookups happen while binding.
		EarningsHolder holder = (EarningsHolder) view.getTag();

		String jsonStr = cursor.getString(cursor.getColumnIndex("value"));
		try {
			// A parse error or a missing key skips to the catch, so the remaining fields keep the
			// recycled row's old values.
			JSONObject json = CommonUtils.parseJsonObject(jsonStr);

			// 日期
			String date = json.getString("GainDate");
			// The date is shown as received; empty clears it.
			if(date != null && !date.equals("")){
				holder.date.setText(date);
			}else {
				holder.date.setText("");
			}

			// 消费金额
			String consumeAmount = json.getString("Amount");
			// Visibility is set in both branches so a recycled row never keeps another entry's
			// shown or hidden state. For example, "Amount" "12.5" shows "+12.5", and "" hides the
			// whole consume layout.
			if(consumeAmount != null && !consumeAmount.equals("")){
				holder.consumeLayout.setVisibility(View.VISIBLE);
				holder.consumeAmount.setText("+" + consumeAmount);
			}else {
				holder.consumeLayout.setVisibility(View.GONE);
				holder.consumeAmount.setText("");
			}

			// 奖励金额
			String rewardAmount = json.getString("AmountNumMoney");
			// "AmountNumMoney" follows the same rule for the reward layout, independently of the
			// consume amount.
			if(rewardAmount != null && !rewardAmount.equals("")){
				holder.rewardLayout.setVisibility(View.VISIBLE);
				holder.rewardAmount.setText("+" + rewardAmount);
			}else {
				holder.rewardLayout.setVisibility(View.GONE);
				holder.rewardAmount.setText("");
			}
			// 姓名
			String name = json.getJSONObject("UserInfo").getString("Nickname");
			if(name != null && !name.equals("")){
				holder.name.setText(name);
			}else {
				holder.name.setText("");
			}

			// 头像
			String avatar = json.getJSONObject("UserInfo").getString("MemPhoto");
			// Empty photo values and the two listed host URLs show the default head drawable.
			if(avatar != null && !avatar.equals("") && !avatar.equals("http://www.shopimage.example/") && !avatar.equals("http://www.shopimage.example")){
				ImageLoader.getInstance().displayImage(avatar, holder.avatar);
			}else {
				holder.avatar.setImageResource(R.drawable.hend);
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
		View view	= LayoutInflater.from(context).inflate(R.layout.item_list_earnings_query, null);

		EarningsHolder holder = new EarningsHolder();
		holder.date      	  = (TextView) view.findViewById(R.id.tv_time_item_list_eq);
		holder.avatar         = (CircleImageView) view.findViewById(R.id.civ_head_item_list_eq);
		holder.name			  = (TextView) view.findViewById(R.id.tv_name_item_list_eq);
		holder.consumeAmount  = (TextView) view.findViewById(R.id.tv_xiaofeiamount_item_list_eq);
		holder.rewardAmount   = (TextView) view.findViewById(R.id.tv_jiangliamount_item_list_eq);
		holder.rewardLayout   = (LinearLayout) view.findViewById(R.id.ll_jiangli_item_lsit_eq);
		holder.consumeLayout  = (LinearLayout) view.findViewById(R.id.ll_xiaofei_item_lsit_eq);
		// The holder is attached as the tag so bindView can cast it back.
		view.setTag(holder);

		return view;
	}



	/**
	 * ViewHolder 存放每个子条目对应的view
	 */
	static class EarningsHolder{
		TextView      date;							// 时间
		CircleImageView avatar;						// 头像
		TextView      name;							// 姓名
		TextView      consumeAmount;				// 消费金额
		TextView      rewardAmount;					// 奖励金额
		LinearLayout  rewardLayout;					// 奖励金额布局
		LinearLayout  consumeLayout;					// 消费金额布局
	}
}
