/*
 * Binds each cursor row, a JSON comment in the "value" column, to a comment item that shows
 * author, time, text and avatar, plus a nested non-scrolling list of that comment's replies. The
 * comment id travels as a view tag: bindView puts it on the reply text view, and onClick, which is
 * registered on that view, reads it back and hands it to the CommentActionListener given at
 * construction. Replies are drawn by a fresh ReplyListAdapter on each bind, which builds a colored
 * HTML line showing who replied to whom and shortens each reply time with formatTime.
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
 * 评论详情数据填充器
 */
public class ShopCommentDetailAdapter extends CursorAdapter implements
		View.OnClickListener {
	Context context;
	/**
	 * May be null; onClick then ignores reply taps.
	 */
	CommentActionListener listener;

	public ShopCommentDetailAdapter(Context context, Cursor c,
			CommentActionListener listener) {
		super(context, c);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		CommentViewHolder holder = (CommentViewHolder) view.getTag();
		String json = cursor.getString(cursor.getColumnIndex("value"));
		try {
			JSONObject jObj = CommonUtils.parseJsonObject(json);
			// 昵称
			String nickName = jObj.getString("UserNName");
			if (nickName != null && !nickName.equals("")) {
				holder.nameText.setText(nickName);
			} else {
				holder.nameText.setText("");
			}

			// 时间
			String commentTime = jObj.getString("CommonTime");
			if (commentTime != null && !commentTime.equals("")) {
				holder.timeText.setText(commentTime);
			} else {
				holder.timeText.setText("");
			}

			// 评论内容
			String commentContent = jObj.getString("CommonContent");
			if (commentContent != null && !commentContent.equals("")) {
				holder.contentText.setText(commentContent);
			} else {
				holder.contentText.setText("");
			}

			// Stored under R.id.idtag so onClick can recover which comment a tap belongs to; an
			// empty id is stored as an empty string, which onClick's emptiness check then skips.
			String commentId = jObj.getString("CommentId");
			if (commentId != null && !commentId.equals("")) {
				holder.replyText.setTag(R.id.idtag, commentId);
			} else {
				holder.replyText.setTag(R.id.idtag, "");
			}

			// 换上本条的回复，旧数据不留，防止数据混乱
			holder.replyList.setAdapter(new ReplyListAdapter(context, jObj.optJSONArray("commentlist"), commentId));
			// The adapter itself is the click listener; onClick tells views apart by their id.
			holder.replyText.setOnClickListener(this);
			// A new item-click listener is built on every bind and is given this adapter.
			holder.replyList
					.setOnItemClickListener(new ShopCommentDetailItemClickListener(
							this));

			String headPic = jObj.getString("UserPhoto");
			// As for other avatars here, the bare site root with or without a slash is treated as
			// no photo and the default image is used.
			if (headPic != null && !headPic.equals("")
					&& !headPic.equals("http://www.shop.example/")
					&& !headPic.equals("http://www.shop.example")) {
				ImageLoader.getInstance().displayImage(headPic, holder.avatarImage);
			} else {
				holder.avatarImage.setImageResource(R.drawable.hend);
			}
		} catch (JSONException e) {
			LogUtils.error(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_list_shop_comment_more, null);
		CommentViewHolder holder = new CommentViewHolder();
		holder.replyList = (NoScrollListView) view
				.findViewById(R.id.list_hunfu_item_list_shop_comment_more);
		holder.nameText = (TextView) view
				.findViewById(R.id.tv_name_item_list_shop_comment_more);
		holder.contentText = (TextView) view
				.findViewById(R.id.tv_content_item_list_shop_comment_more);
		holder.timeText = (TextView) view
				.findViewById(R.id.tv_time_item_list_shop_comment_more);
		holder.avatarImage = (CircleImageView) view
				.findViewById(R.id.civ_head_item_list_shop_comment_more);
		holder.replyText = (TextView) view
				.findViewById(R.id.tv_huihu_item_list_shop_comment_more);
		holder.levelIcon = (ImageView) view
				.findViewById(R.id.iv_dengji_item_list_shopcomment_more);
		view.setTag(holder);
		return view;
	}

	/**
	 * 格式化评论时间，取第一个空格之后的部分
	 * @param str
	 * @return String
	 */
	private String formatTime(String str){
		int space = str.indexOf(" ");
		// lastIndexOf of the empty string returns the string's length, so the substring runs to
		// the end; with no space indexOf gives -1 and the whole string is kept, e.g. "ab cd" gives
		// "cd" while "abcd" stays "abcd".
		int end = str.lastIndexOf("");
		return str.substring(space + 1, end);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_huihu_item_list_shop_comment_more:
			// Only the reply text view is handled here; it must carry an R.id.idtag tag, because
			// toString is called on that tag directly.
			if (v.getTag(R.id.idtag).toString() != null) {
				String commentId = v.getTag(R.id.idtag).toString();
				// Forwards only a non-empty id, and only when a listener was supplied.
				if (commentId != null && !commentId.equals("")
						&& listener != null) {
					listener.onReplyClick(commentId);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 回复评论内容数据填充器
	 */
	class ReplyListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Replies of one comment; may be null, which getCount treats as an empty list.
		 */
		JSONArray replies;
		/**
		 * Id of the parent comment, copied into the tag of each reply row.
		 */
		String commentId;
		/**
		 * Shared across getView calls but recreated at the start of each, so one row's markup
		 * never carries into the next.
		 */
		private StringBuffer builder;

		public ReplyListAdapter(Context context, JSONArray jsonArray,
				String commentId) {
			inflater = LayoutInflater.from(context);
			this.replies = jsonArray;
			this.commentId = commentId;
		}

		@Override
		public int getCount() {
			if (replies != null && replies.length() > 0) {
				return replies.length();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the reply object, so anything needing the
			// data must read replies directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ReplyViewHolder holder = null;
			// Inflates and caches the two text views only when the list passes in no recycled
			// view.
			if (view == null) {
				holder = new ReplyViewHolder();
				view = inflater.inflate(
						R.layout.item_list_hunfu_details_shop, null);
				holder.replyNameText = (TextView) view
						.findViewById(R.id.tv_hunfuName_item_list_details_shop);
				holder.replyTimeText = (TextView) view
						.findViewById(R.id.tv_hunfuTime_item_list_details_shop);
				view.setTag(holder);
			} else {
				holder = (ReplyViewHolder) view.getTag();
			}

			try {
				builder = new StringBuffer();
				// 绑定元素
				String fromName = replies.getJSONObject(position).getString(
						"fromName");
				String receiveName = replies.getJSONObject(position).getString(
						"receiveName");
				// For fromName A and receiveName B the line reads a colored "A回复B:" followed by
				// the content; with no receiveName it is just "A:"; an empty fromName leaves an
				// empty colored span in its place.
				if (fromName != null && !fromName.equals("")) {
					if (receiveName != null && !receiveName.equals("")) {
						builder.append("<font color=#32D1C7>" + fromName
								+ "</font>回复<font color=#32D1C7>"
								+ receiveName + ":</font>");
					} else {
						builder.append("<font color=#32D1C7>" + fromName
								+ ":</font>");
					}
				} else {
					if (receiveName != null && !receiveName.equals("")) {
						builder.append("<font color=#32D1C7>"
								+ "" + "</font>回复<font color=#32D1C7>"
								+ receiveName + ":</font>");
					} else {
						builder.append("<font color=#32D1C7>" + "" + ":</font>");
					}
				}
				String commentContent = replies.getJSONObject(position)
						.getString("commentContent");
				if (commentContent != null && !commentContent.equals("")) {
					builder.append(commentContent);
				} else {
					builder.append("");
				}
				// Html.fromHtml turns the font tags into colored spans inside the single reply
				// text view.
				holder.replyNameText.setText(Html.fromHtml(builder.toString()));
				// 绑定时间
				String commonTime = replies.getJSONObject(position).getString(
						"commonTime");
				if (commonTime != null && !commonTime.equals("")) {
					holder.replyTimeText.setText(formatTime(commonTime));
				} else {
					holder.replyTimeText.setText("");
				}

				// 绑定当前评论ID,方便回复
				String fromId = replies.getJSONObject(position).getString(
						"fromId");
				// These tags are set only when fromId is present: id1 holds the replier's id and
				// idtag the parent comment id, so a click handler can read them from the tapped
				// row.
				if (fromId != null && !fromId.equals("")) {
					view.setTag(R.id.id1, fromId);
					view.setTag(R.id.idtag, commentId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

	}

	/**
	 * 评论列表各项ViewHolder
	 */
	static class CommentViewHolder {
		TextView nameText, contentText, timeText, replyText;
		ImageView levelIcon;
		CircleImageView avatarImage;
		NoScrollListView replyList;
	}

	/**
	 * 评论列表项点击事件接口定义
	 */
	public interface CommentActionListener {
		/**
		 * Called from onClick with the id of the comment whose reply button was tapped.
		 */
		public void onReplyClick(String commentId);

		public void onReplyClickTo(String commentId, String nickName);
	}

	/**
	 * 回复评论内容ViewHolder
	 */
	static class ReplyViewHolder {
		TextView replyNameText, replyTimeText;
	}
}
