/*
 * Binds each apply-record cursor row, whose "value" column holds a JSON string, onto a row view.
 * newView looks up the row's child views once and caches them in an ApplyRecordHolder stored as
 * the view's tag. bindView parses the JSON and fills the shop image, name, address and distance.
 * It stores the status, shop id and failure reason as keyed tags on both the state text and the
 * row view. The adapter is the state text's click listener, and onClick reads those tags back and
 * hands them to the ApplyRecordListener given at construction.
 */
package com.braratia.shop.mobile.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.views.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 申请记录的adapter
 *
 */
public class ApplyRecordAdapter extends CursorAdapter implements View.OnClickListener{

	Context context;
	/**
	 * Receives the shop id, status and failure reason that onClick collects from the tapped state
	 * text.
	 */
	ApplyRecordListener listener;

	public ApplyRecordAdapter(Context context, Cursor c, ApplyRecordListener listener) {
		super(context, c);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// newView set the holder as the tag, so this cast holds for every row view this adapter
		// created.
		ApplyRecordHolder holder = (ApplyRecordHolder) view.getTag();

		// Each row's data is one JSON string in the column named "value"; the column index is
		// looked up again on every bind.
		String jsonStr = cursor.getString(cursor.getColumnIndex("value"));
		try {
			// A parse error, or a getString on a missing key, jumps to the catch, so fields after
			// the failing one keep what the recycled view last showed.
			JSONObject json = CommonUtils.parseJsonObject(jsonStr);
			// 商户头像
			String image = json.getString("AuthentPic");
			// Empty strings and the two listed host URLs, with or without the trailing slash,
			// count as no image and get the default shop drawable.
			if(image != null && !image.equals("") && !image.equals("http://www.shopimage.example/") && !image.equals("http://www.shopimage.example")){
				ImageLoader.getInstance().displayImage(image, holder.icon);
			}else {
				holder.icon.setImageResource(R.drawable.shop_defult);
			}
			// 商户名称
			String name = json.getString("ShopName");
			// Each else branch clears the text so a recycled row does not keep the previous shop's
			// values.
			if(name != null && !name.equals("")){
				holder.name.setText(name);
			}else {
				holder.name.setText("");
			}
			// 商户地址
			String address = json.getString("ShopAddress");
			if(address != null && !address.equals("")){
				holder.address.setText(address);
			}else {
				holder.address.setText("");
			}
			// 商户距离
			String distance = json.getString("Distance");
			if(distance != null && !distance.equals("")){
				holder.distance.setText(distance);
			}else {
				holder.distance.setText("");
			}

			//0：审核中，1：审核成功，其他：审核失败

			// 商家状态 
			String state = json.getString("ShopAuthen");
			// The status goes under R.id.id1 on the state text, which onClick reads, and on the
			// row view as well.
			if(state != null && !state.equals("")){
				holder.state.setTag(R.id.id1, state);
				view.setTag(R.id.id1, state);
				// "0" is pending and gets no click listener here (a recycled row's is taken off).
				// "1" and any other non-empty value register this adapter on the state text.
				if(state.equals("0")){
					holder.state.setOnClickListener(null);
					holder.state.setTextColor(0xFF4F9141);
					holder.state.setText("审核中");
				}else if(state.equals("1")){
					holder.state.setTextColor(0xFFEB5D52);
					holder.state.setText("审核成功");
					holder.state.setOnClickListener(this);
				}else{
					holder.state.setTextColor(0xFF29475F);
					holder.state.setText("审核失败");
					holder.state.setOnClickListener(this);
				}
			}else {
				// An empty status shows the failed text and stores an empty tag, which onClick
				// treats as nothing to report.
				holder.state.setTextColor(0xFF29475F);
				holder.state.setText("审核失败");
				holder.state.setTag(R.id.id1, "");
				view.setTag(R.id.id1, "");
			}
			
			// 商家id
			String shopId = json.getString("ShopId");
			if(shopId != null && !shopId.equals("")){
				// The shop id is kept under R.id.idtag; onClick requires it to be non-empty before
				// calling the listener.
				holder.state.setTag(R.id.idtag, shopId);
				view.setTag(R.id.idtag, shopId);
			}else {
				holder.state.setTag(R.id.idtag, "");
				view.setTag(R.id.idtag, shopId);
			}
			
			// 审核失败原因
			String failCause = json.getString("AuthenResult");
			if(failCause != null && !failCause.equals("")){
				// The failure reason is kept under R.id.id2 and may be empty; onClick passes it
				// through unchecked.
				holder.state.setTag(R.id.id2, failCause);
				view.setTag(R.id.id2, failCause);
			}else {
				holder.state.setTag(R.id.id2, "");
				view.setTag(R.id.id2, "");
			}
			// A new ApplyRecordClickListener wrapping this adapter is created on every bind and
			// replaces the row's previous one.
			view.setOnClickListener(new ApplyRecordClickListener(this));

		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The layout is inflated with a null parent, so the root's layout_ attributes are not
		// applied; the annotation silences that lint warning.
		View view	= LayoutInflater.from(context).inflate(R.layout.item_list_apply_record, null);

		ApplyRecordHolder holder = new ApplyRecordHolder();
		holder.icon		 = (XCRoundRectImageView) view.findViewById(R.id.iv_shop_item_list_apply_record);
		holder.name		 = (TextView)  view.findViewById(R.id.tv_shop_name_item_list_apply_record);
		holder.distance  = (TextView)  view.findViewById(R.id.tv_shop_dis_item_list_apply_record);
		holder.address   = (TextView)  view.findViewById(R.id.tv_shop_adderss_item_list_apply_record);
		holder.state     = (TextView)  view.findViewById(R.id.tv_state_item_list_apply_record);

		view.setTag(holder);

		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Only the state text's id is handled; clicks from any other view fall through the switch.
		switch (v.getId()) {
		case R.id.tv_state_item_list_apply_record:
			String shopId = v.getTag(R.id.idtag).toString();
			String shopAuthen = v.getTag(R.id.id1).toString();
			String authenResult = v.getTag(R.id.id2).toString();
			// The callback fires only when both shop id and status are non-empty. For example,
			// status "1" with shop id "" produces no call.
			if(shopId != null && !shopId.equals("") && shopAuthen != null && !shopAuthen.equals("")){
				listener.onStateClick(shopId, shopAuthen, authenResult);
			}
			break;
		}
	}

	/**
	 * ViewHolder 存放每个子条目对应的view
	 */
	static class ApplyRecordHolder{
		XCRoundRectImageView  icon;						// 商家图标
		TextView              name;						// 商家名字
		TextView              distance;					// 商家距离
		TextView              address;					// 商家地址
		TextView              state;					// 审核状态
	}
	
	/**
	 * The screen implements this to react when the state text of a record with a non-empty status
	 * is tapped.
	 */
	public interface ApplyRecordListener {
		void onStateClick(String shopId, String shopAuthen, String authenResult);
	}

}
