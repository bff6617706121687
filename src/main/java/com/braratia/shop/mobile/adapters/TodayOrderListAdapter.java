/*
 * Binds cursor rows to an earnings list item showing time, user nickname and avatar, and
 * consumption and reward amounts. Each row's data is a JSON string in the "value" column. newView
 * inflates the row and caches its views in a ViewHolder tag, and bindView reuses them. bindView
 * hides an amount's layout when that amount is empty. Any parse or missing-key failure is logged,
 * and the fields after it keep what the previous bind of that view set.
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
 * 收益查询适配器
 *
 */
public class TodayOrderListAdapter extends CursorAdapter{
	Context context;
	
	public TodayOrderListAdapter(Context context, Cursor c) {
		super(context, c);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		ViewHolder holder = (ViewHolder) view.getTag();

		// The whole record comes from the JSON text in the "value" column.
		String value = cursor.getString(cursor.getColumnIndex("value"));
		
		try {
			JSONObject json = CommonUtils.parseJsonObject(value);
			
			// JSONObject.getString throws when the key is absent, which jumps to the catch and
			// skips every later field.
			String date = json.getString("GainDate");//GainDate 以此为时间字段
			if (date != null && !date.equals("")) {
				holder.timeView.setText(date);
			} else {
				holder.timeView.setText("");
			}
			
			String xiaoFeiAmount = json.getString("Amount");
			// An empty amount hides its layout so a recycled row doesn't show an earlier amount;
			// "12.5" is shown as "+12.5".
			if (xiaoFeiAmount != null && !xiaoFeiAmount.equals("")) {
				holder.consumeLayout.setVisibility(View.VISIBLE);
				holder.consumeAmountView.setText("+" + xiaoFeiAmount);
			} else {
				holder.consumeLayout.setVisibility(View.GONE);
				holder.consumeAmountView.setText("");
			}
			
			String jiangLiAmount = json.getString("AmountNumMoney");
			if (jiangLiAmount != null && !jiangLiAmount.equals("")) {
				holder.rewardLayout.setVisibility(View.VISIBLE);
				holder.rewardAmountView.setText("+" + jiangLiAmount);
			} else {
				holder.rewardLayout.setVisibility(View.GONE);
				holder.rewardAmountView.setText("");
			}
			
			// Name and avatar both come from the nested UserInfo object, which must be present.
			String name = json.getJSONObject("UserInfo").getString("Nickname");
			if (name != null && !name.equals("")) {
				holder.nameView.setText(name);
			} else {
				holder.nameView.setText("");
			}
			
			String headUri = json.getJSONObject("UserInfo").getString("MemPhoto");
			// An empty value or the bare CDN root, with or without a trailing slash, counts as no
			// avatar and shows the default drawable.
			if (headUri != null && !headUri.equals("")
					&& !headUri.equals("http://www.cdn.example/")
					&& !headUri.equals("http://www.cdn.example")) {
				// Universal Image Loader fetches and sets the avatar asynchronously.
				ImageLoader.getInstance().displayImage(headUri, holder.headView);
			} else {
				holder.headView.setImageResource(R.drawable.hend);
			}
			
		} catch (Exception e) {
			// Only logged; the row keeps whatever the fields after the failure showed before.
			LogUtils.error(e.toString());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.item_list_earnings_query, null);
		ViewHolder holder = new ViewHolder();
		
		holder.timeView = (TextView) view.findViewById(R.id.tv_time_item_list_eq);
		holder.headView = (CircleImageView) view.findViewById(R.id.civ_head_item_list_eq);
		holder.nameView = (TextView) view.findViewById(R.id.tv_name_item_list_eq);
		holder.consumeAmountView = (TextView) view.findViewById(R.id.tv_xiaofeiamount_item_list_eq);
		holder.rewardAmountView = (TextView) view.findViewById(R.id.tv_jiangliamount_item_list_eq);
		holder.rewardLayout = (LinearLayout) view.findViewById(R.id.ll_jiangli_item_lsit_eq);
		holder.consumeLayout = (LinearLayout) view.findViewById(R.id.ll_xiaofei_item_lsit_eq);
		
		// bindView reads this holder back from the tag instead of looking the views up again.
		view.setTag(holder);
		return view;
	}
	
	/**
	 * Row views found once in newView and reused by bindView.
	 */
	static class ViewHolder {
		
		TextView timeView;
		CircleImageView headView;
		TextView nameView;
		TextView consumeAmountView;
		TextView rewardAmountView;
		LinearLayout rewardLayout;
		LinearLayout consumeLayout;
	}
}
