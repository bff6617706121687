/*
 * Turns each cursor row into one earnings list item: the row's "value" column holds a JSON object
 * that supplies the date, the purchase amount, the reward amount and, from a nested object, the
 * user's name and photo. newView inflates the item layout once and caches its child views in an
 * EarningsViewHolder stored as the view's tag. CursorAdapter runs bindView on both new and
 * recycled views, so bindView reads that holder back and sets every field, blanking empty ones, so
 * that a reused view does not keep an earlier row's values.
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

/**
 * 七日成交单数据填充器
 */
public class SevenDaysOrderListAdapter extends CursorAdapter {
	Context context;
	
	public SevenDaysOrderListAdapter(Context context, Cursor c) {
		super(context, c);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		EarningsViewHolder holder = (EarningsViewHolder) view.getTag();
		// getColumnIndex returns -1 when the cursor has no "value" column, and this read sits
		// before the try block, so every cursor given to this adapter must expose that column.
		String json = cursor.getString(cursor.getColumnIndex("value"));
		try {
			JSONObject jObj = CommonUtils.parseJsonObject(json);
			// getString throws JSONException for a missing key; the catch below logs it and stops,
			// so fields after the missing one keep what the reused view last showed.
			String date = jObj.getString("GainDate");
			if (date != null && !date.equals("")) {
				holder.timeText.setText(date);
			} else {
				holder.timeText.setText("");
			}
			String consumeAmount = jObj.getString("Amount");
			if (consumeAmount != null && !consumeAmount.equals("")) {
				// The whole purchase row is hidden, not just its text, when Amount is empty; a
				// value of 12.5 shows as +12.5.
				holder.consumeLayout.setVisibility(View.VISIBLE);
				holder.consumeAmountText.setText("+" + consumeAmount);
			} else {
				holder.consumeLayout.setVisibility(View.GONE);
				holder.consumeAmountText.setText("");
			}

			String rewardAmount = jObj.getString("AmountNumMoney");
			if (rewardAmount != null && !rewardAmount.equals("")) {
				holder.rewardLayout.setVisibility(View.VISIBLE);
				holder.rewardAmountText.setText("+" + rewardAmount);
			} else {
				holder.rewardLayout.setVisibility(View.GONE);
				holder.rewardAmountText.setText("");
			}
			// Name and photo both come from the nested UserInfo object, so that object must be
			// present or the catch ends binding here.
			String nickName = jObj.getJSONObject("UserInfo").getString(
					"Nickname");
			if (nickName != null && !nickName.equals("")) {
				holder.nameText.setText(nickName);
			} else {
				holder.nameText.setText("");
			}
			String headPic = jObj.getJSONObject("UserInfo").getString(
					"MemPhoto");
			// The bare site root, with or without a trailing slash, counts as no photo, so the
			// bundled default avatar is shown instead of loading that address.
			if (headPic != null && !headPic.equals("")
					&& !headPic.equals("http://www.shop.example/")
					&& !headPic.equals("http://www.shop.example")) {
				ImageLoader.getInstance().displayImage(headPic, holder.headImage);
			} else {
				holder.headImage.setImageResource(R.drawable.hend);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_list_earnings_query, null);
		EarningsViewHolder holder = new EarningsViewHolder();
		holder.timeText = (TextView) view
				.findViewById(R.id.tv_time_item_list_eq);
		holder.headImage = (CircleImageView) view
				.findViewById(R.id.civ_head_item_list_eq);
		holder.nameText = (TextView) view
				.findViewById(R.id.tv_name_item_list_eq);
		holder.consumeAmountText = (TextView) view
				.findViewById(R.id.tv_xiaofeiamount_item_list_eq);
		holder.rewardAmountText = (TextView) view
				.findViewById(R.id.tv_jiangliamount_item_list_eq);
		holder.rewardLayout = (LinearLayout) view
				.findViewById(R.id.ll_jiangli_item_lsit_eq);
		holder.consumeLayout = (LinearLayout) view
				.findViewById(R.id.ll_xiaofei_item_lsit_eq);
		view.setTag(holder);
		return view;
	}

	/**
	 * 收益查询ViewHolder
	 */
	static class EarningsViewHolder {
		/**
		 * Found once in newView so that bindView does no findViewById lookups on each scroll.
		 */
		TextView timeText, nameText, consumeAmountText, rewardAmountText;
		CircleImageView headImage;
		LinearLayout rewardLayout, consumeLayout;
	}
}
