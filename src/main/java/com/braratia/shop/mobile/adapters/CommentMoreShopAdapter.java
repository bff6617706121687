/*
 * Shows user comments from a cursor whose "value" column holds JSON, with each comment's replies
 * in a nested list. bindView fills the name, time, content and avatar and tags the reply button
 * with the comment id. When the "commentlist" array is non-empty, it gives the nested list a new
 * ReplyListAdapter built from that array and the comment id. The outer adapter is the reply
 * button's click listener and forwards the tagged id to CommentActionListener.onReply.
 * ReplyListAdapter tags each reply row with the sender id and the comment id, and uses formatTime
 * to trim reply timestamps to the part after the first space.
 */
package com.braratia.shop.mobile.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.views.CircleImageView;
import com.braratia.shop.mobile.views.NoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户评论商家服务的Cursor Adapter
 *
 */
public class CommentMoreShopAdapter extends CursorAdapter implements View.OnClickListener{

	Context context;
	/**
	 * Receives reply-button taps from onClick; onClick checks it for null before calling it.
	 */
	CommentActionListener listener;

	public CommentMoreShopAdapter(Context context, Cursor cursor, CommentActionListener listener) {
		super(context, cursor);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// This is the CommentHolder that newView attached, so child views are not searched again
		// on rebinding.
		CommentHolder holder = (CommentHolder) view.getTag();
		String jsonStr = cursor.getString(cursor.getColumnIndex("value"));
		try {
			// A JSONException from a missing key goes to the first catch and skips every step
			// after it, including the avatar and both click listeners.
			JSONObject json = CommonUtils.parseJsonObject(jsonStr);
			// 昵称
			String name = json.getString("userNName");
			if (name != null && !name.equals("")) {
				holder.name.setText(name);
			} else {
				holder.name.setText("");
			}

			// 时间
			String time = json.getString("commonTime");
			if (time != null && !time.equals("")) {
				holder.time.setText(time);
			} else {
				holder.time.setText("");
			}

			// 内容
			String content = json.getString("commonContent");
			if (content != null && !content.equals("")) {
				holder.content.setText(content);
			} else {
				holder.content.setText("");
			}

			// 商家评论id(用户点击回复的时候回调给监听者)
			String commentId = json.getString("commentId");
			if (commentId != null && !commentId.equals("")) {
				// The reply button carries the comment id under R.id.idtag, and onClick reads it
				// back from the tapped view.
				holder.replyButton.setTag(R.id.idtag, commentId);
				
			} else {
				holder.replyButton.setTag(R.id.idtag, "");
			}

			// 回复列表
			JSONArray replyList = json.getJSONArray("commentlist");
			if (replyList != null && replyList.length() > 0) {
				// 评论id
				if (commentId != null && !commentId.equals("")) {
					// A new nested adapter is built on every bind, and it captures the comment id
					// so it can tag each reply row.
					ReplyListAdapter adapter = new ReplyListAdapter(this.context,
							replyList, commentId);
					holder.replyList.setAdapter(adapter);
					
				}else{
					// Without a comment id the nested adapter gets "" so the reply rows'
					// comment-id tag is still a string.
					ReplyListAdapter adapter = new ReplyListAdapter(this.context,
							replyList, "");
					holder.replyList.setAdapter(adapter);
				}
				
				
			} else {
				// Clearing the adapter keeps a recycled row from showing another comment's
				// replies.
				holder.replyList.setAdapter(null);
				
			}
			
			
			holder.replyButton.setOnClickListener(this);
			// A new item click listener wrapping this adapter is made each bind; reply rows carry
			// the ids it needs as tags.
			holder.replyList.setOnItemClickListener(new CommentMoreShopItemClickListener(this));		
			
			// 用户头像
			String icon = json.getString("userPhoto");
			// Empty values and the two listed host URLs fall back to the bundled default avatar.
			if (icon != null && !icon.equals("") && !icon.equals("http://www.shopimage.example/") && !icon.equals("http://www.shopimage.example")) {
				ImageLoader.getInstance().displayImage(icon, holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.hend);
			}

		} catch (JSONException e) {
			// JSON errors are logged through LogUtils, while any other exception only prints its
			// stack trace.
			LogUtils.error(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_list_shop_comment_more, null);

		CommentHolder holder = new CommentHolder();
		// Each view is looked up once here; bindView only reads the cached references.
		holder.replyList = (NoScrollListView) view.findViewById(R.id.list_hunfu_item_list_shop_comment_more);
		holder.name = (TextView) view.findViewById(R.id.tv_name_item_list_shop_comment_more);
		holder.content = (TextView) view.findViewById(R.id.tv_content_item_list_shop_comment_more);
		holder.time = (TextView) view.findViewById(R.id.tv_time_item_list_shop_comment_more);
		holder.avatar = (CircleImageView) view
				.findViewById(R.id.civ_head_item_list_shop_comment_more);
		holder.replyButton = (TextView) view
				.findViewById(R.id.tv_huihu_item_list_shop_comment_more);
		// 会员
		holder.level = (ImageView) view.findViewById(R.id.iv_dengji_item_list_shopcomment_more);

		view.setTag(holder);

		return view;
	}

	/**
	 * This returns everything after the first space. For "a 12:30", start is 2 and end is 7,
	 * because lastIndexOf("") returns the length, so the result is "12:30". With no space, indexOf
	 * gives -1, start becomes 0, and the whole string comes back.
	 */
	private String formatTime(String s) {
		int start = s.indexOf(" ") + 1;  //找到第一个" "的后一个字符的下标
		int end = s.lastIndexOf("");     //字符串的长度，即末尾位置
		return s.substring(start, end); //从第一个' '+1的下标开始取字符串，直到末尾
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_huihu_item_list_shop_comment_more:
			String id = v.getTag(R.id.idtag).toString();
			// onReply fires only when the tag is non-empty and a listener was supplied.
			if(id != null && !id.equals("")){
				String commentId = v.getTag(R.id.idtag).toString();
				if(commentId != null && !commentId.equals("") && listener != null){
					listener.onReply(commentId);
				}
			}
			break;
		}

	}

	/**
	 * 用户评论信息对应的ViewHolder，存放条目里面的每一个view组件
	 *
	 */
	static class CommentHolder {
		TextView name; 					// 昵称
		TextView content; 				// 内容
		TextView replyButton;				// 回复按钮
		TextView time;		 			// 时间
		CircleImageView avatar;		 	// 用户头像
		ImageView level; 				// 会员等级图标
		NoScrollListView replyList;     // 回复列表

	}

	/**
	 * 评论列表里面套的回复子条目对应的ViewHolder
	 *
	 */
	static class ReplyHolder {
		TextView content; 				// 内容
		TextView time;                  // 时间		

	}

	/**
	 * 评论条目里面回复列表的Adapter，数据源是回复的JSONArray
	 *
	 */
	class ReplyListAdapter extends BaseAdapter {

		/**
		 * This holds one JSON object per reply, read by index in getView.
		 */
		JSONArray replies;
		/**
		 * Every reply row gets this comment id as its R.id.idtag tag.
		 */
		String commentId;
		private LayoutInflater inflater;
		/**
		 * This is replaced with a new buffer on each getView call and holds the HTML text for the
		 * row being bound.
		 */
		private StringBuffer buffer;

		public ReplyListAdapter(Context context, JSONArray json, String commentId) {
			inflater = LayoutInflater.from(context);
			this.replies = json;
			this.commentId = commentId;
		}

		@Override
		public int getCount() {
			// A null or empty array gives zero rows.
			return replies != null && replies.length() > 0 ? replies.length()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself, not the reply object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReplyHolder holder;
			// A recycled row reuses its ReplyHolder; only a new row inflates the layout and looks
			// up its views.
			if (convertView == null) {
				holder = new ReplyHolder();
				convertView = inflater.inflate(
						R.layout.item_list_hunfu_details_shop, null);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_hunfuName_item_list_details_shop);
				holder.time = (TextView) convertView
						.findViewById(R.id.tv_hunfuTime_item_list_details_shop);
				convertView.setTag(holder);
			} else {
				holder = (ReplyHolder) convertView.getTag();
			}

			try {
				buffer = new StringBuffer();

				// Each field re-reads getJSONObject(position); a missing key throws and leaves the
				// rest of the row unset.
				String fromName = replies.getJSONObject(position).getString(
						"fromName");

				String receiverName = replies.getJSONObject(position)
						.getString("receiveName");

				// 根据发送者和接收者是否有名字拼接前缀
				if (fromName != null && !fromName.equals("")) {
					if (receiverName != null && !receiverName.equals("")) {
						// 这种情况发送者和接收者都有名字，直接按照：
						// 发送者回复接受者：的规则进行拼接
						buffer.append("<font color=#32D1C7>" + fromName
								+ "</font>" + "回复" + "<font color=#32D1C7>"
								+ receiverName + ":</font>");
					} else {
						// 如果接收者没有名字，但是发送者有名字就变为，
						// 发送者：的样式
						buffer.append("<font color=#32D1C7>" + fromName
								+ ":</font>");
					}
				} else {
					// 如果发送者没有名字，但是接收者有名字就变成
					// 回复接收者：的样式
					if (receiverName != null && !receiverName.equals("")) {
						buffer.append("<font color=#32D1C7></font>"
								+ "回复"
								+ "<font color=#32D1C7>"
								+ receiverName
								+ ":</font>");
					} else {
						// 如果接收者和发送者都没有名字，就只加上冒号，
						// 其他不加
						buffer.append("<font color=#32D1C7>" + ""
								+ ":</font>");
					}
				}

				// 在这里要判断评论的内容是否为空，
				String commentContent = replies.getJSONObject(position)
						.getString("commentContent");
				if (commentContent != null && !commentContent.equals("")) {
					buffer.append(commentContent);
				} else {
					buffer.append("");
				}
				// Html.fromHtml turns the font tags around the names into styled spans before the
				// text is set.
				holder.content.setText(Html.fromHtml(buffer.toString()));

				// 这里要进行判空
				String time = replies.getJSONObject(position).getString(
						"commonTime");
				if (time != null && !time.equals("")) {
					// Only the part after the first space of the time is shown, using formatTime.
					holder.time.setText(formatTime(time));
				} else {
					holder.time.setText("");
				}
				
				String fromId = replies.getJSONObject(position).getString("fromId");
				// The tags are set only for a non-empty fromId, so a recycled row without one
				// keeps the previous reply's ids.
				if(fromId != null && !fromId.equals("")){
					convertView.setTag(R.id.id1, fromId);// 存入回复人Id
					convertView.setTag(R.id.idtag, commentId);// 存入评论id
				}
					

			} catch (JSONException e) {
				// The row is still returned after a JSON error, possibly partly filled.
				e.printStackTrace();
			}

			return convertView;
		}

	}
	
	/**
	 * 评论list条目的点击事件的接口
	 *
	 */
	public interface CommentActionListener{
		/**
		 * onClick calls this with the comment id taken from the reply button's tag.
		 */
		void onReply(String commentId);
		void onReplyTo(String commentId, String fromId);    // 回复另一个回复的时候回调
	}
}
