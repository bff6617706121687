/*
 * Lists the users who gave a like, from a cursor whose "value" column holds one JSON object per
 * row. newView inflates the row layout and caches the avatar, name, level icon and rank text in a
 * PraiseHolder set as the tag. bindView parses the JSON and fills those views. When an image URL
 * is empty or one of the listed host URLs, it falls back to a bundled drawable.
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
import com.braratia.shop.mobile.utils.ViewImageLoader;
import com.braratia.shop.mobile.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 显示点赞用户的列表Adapter
 *
 */
public class DianZanActivityListAdapter extends CursorAdapter {

	ViewImageLoader viewImageLoader;
	Context context;
	View header;

	public DianZanActivityListAdapter(Context context, Cursor c,
			ViewImageLoader mViewImageLoader, View header) {
		super(context, c);
		this.viewImageLoader = mViewImageLoader;
		this.context = context;
		this.header = header;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// This holder was attached in newView, so rebinding a recycled row reads cached views.
		PraiseHolder holder = (PraiseHolder) view.getTag();

		// The JSON is read from the "value" column each time the row is bound.
		String jsonStr = cursor.getString(cursor.getColumnIndex("value"));
		
		try {
			// A missing key throws, and the catch logs it, so later fields keep the recycled row's
			// previous contents.
			JSONObject json = CommonUtils.parseJsonObject(jsonStr);
			// 用户昵称
			String name = json.getString("Nickname");
			// Both text fields are cleared when empty so recycled rows don't show an earlier
			// user's data.
			if (name != null && !name.equals("")) {
				holder.name.setText(name);
			} else {
				holder.name.setText("");
			}
			
			// 等级
			String level = json.getString("MemberRankName");
			if (level != null && !level.equals("")) {
				holder.rank.setText(level);
			} else {
				holder.rank.setText("");
			}

			// 会员头像
			String avatar = json.getString("PraisePhoto");
			// The avatar falls back to the default head drawable for empty or host-only URLs.
			if (avatar != null && !avatar.equals("") && !avatar.equals("http://www.shopimage.example/") && !avatar.equals("http://www.shopimage.example")) {
				ImageLoader.getInstance().displayImage(avatar, holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.hend);
			}

			// 等级图片
			String levelIcon = json.getString("LogoPic");
			// The rank icon is loaded from "LogoPic" under the same rule, and falls back to the
			// default rank drawable.
			if (levelIcon != null && !levelIcon.equals("") && !levelIcon.equals("http://www.shopimage.example/") && !levelIcon.equals("http://www.shopimage.example")) {
				ImageLoader.getInstance().displayImage(levelIcon, holder.level);
			} else {
				holder.level.setImageResource(R.drawable.dengji);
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
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_dianzan_list, null);

		PraiseHolder holder = new PraiseHolder();
		holder.avatar = (CircleImageView) view
				.findViewById(R.id.civ_head_dianzan_list);
		holder.name = (TextView) view.findViewById(R.id.tv_name_dianzan_list);
		holder.level = (ImageView) view.findViewById(R.id.iv_dengji_dianzan_list);
		holder.rank = (TextView) view.findViewById(R.id.tv_dengji_dianzan_list);

		view.setTag(holder);

		return view;
	}

	/**
	 * ViewHolder 存放每个子条目对应的view
	 */
	static class PraiseHolder {
		CircleImageView avatar; // 点赞用户的头像
		TextView name; // 点赞用户的昵称
		ImageView level;// 等级小图标
		TextView rank;// 等级
	}
}
