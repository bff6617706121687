/*
 * Binds each cursor row's JSON text, read from the "value" column, into a shop comment list item.
 * newView inflates the row and caches its widgets in a ViewHolder stored as the view's plain tag,
 * and bindView fills those widgets on every bind, including binds of reused rows. bindView builds
 * the picture area fresh each time through buildPicView, which picks a layout and square sizes
 * from the picture count and itemWidth. Clicks on pictures in the two-to-six layouts and on the
 * reply button come back to onClick. onClick reads ids and picture arrays from keyed view tags set
 * during binding and forwards them to the CommentActionListener.
 */
package com.braratia.shop.mobile.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.utils.DensityUtils;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.views.CircleImageView;
import com.braratia.shop.mobile.views.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家评论列表适配器
*/
public class ShopCommentRecordAdapter extends CursorAdapter  implements View.OnClickListener{

	/**
	 * Used to create and inflate picture views and to convert the 5, 20 and 25 margins to pixels
	 * in buildPicView.
	 */
	Context context;
	/**
	 * Row width in pixels that buildPicView divides to size its square pictures. For example, 700
	 * gives a single picture of 660 when DensityUtils.dipToPx(context,20) returns 40.
	 */
	int itemWidth;
	/**
	 * Receives the picture and reply callbacks from onClick. It is called with no null check, so a
	 * null listener fails on the first such click.
	 */
	CommentActionListener listener;

	/**
	 * CursorAdapter calls newView and bindView for each row of the cursor. itemWidth is read on
	 * every bind by buildPicView, so it must already hold the row width when rows are bound.
	 */
	public ShopCommentRecordAdapter(Context context, Cursor c,int itemWidth,CommentActionListener listener) {
		super(context, c);
		this.context=context;
		this.itemWidth=itemWidth;
		this.listener=listener;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// newView stored the holder as the plain tag. The keyed tags set below are kept apart from
		// it and don't replace it.
		ViewHolder holder=(ViewHolder)view.getTag();
		// Each row's "value" column holds one comment as JSON text. This read happens before the
		// try, so a failure here is not caught by it.
		String json=cursor.getString(cursor.getColumnIndex("value"));
		try {
			JSONObject object=CommonUtils.parseJsonObject(json);
			//用户ID
			String userId=object.getString("UserId");
			if(userId!=null&&!userId.equals("")){
				// Stored under id1 so onClick can read the user id back from the reply button,
				// next to the comment id stored under idtag.
				holder.replyButton.setTag(R.id.id1,userId);
			}else {
				holder.replyButton.setTag(R.id.id1,"");
			}
			//头像
			String avatarUrl=object.getString("MemPhoto");
			// Empty text and the two fixed URL strings count as no avatar. They show the bundled
			// default image instead of starting a load.
			if(avatarUrl!=null&&!avatarUrl.equals("")&&!avatarUrl.equals("http://www.demoshop.example/")&&!avatarUrl.equals("http://www.demoshop.example")){
				ImageLoader.getInstance().displayImage(avatarUrl,holder.avatar);
			}else{
				holder.avatar.setImageResource(R.drawable.img_default);
			}
			//等级
			String levelIcon=object.getString("LogoPic");
			// Uses the same test as the avatar. Without a usable icon, the bundled level drawable
			// is shown.
			if(levelIcon!=null&&!levelIcon.equals("")&&!levelIcon.equals("http://www.demoshop.example/")&&!levelIcon.equals("http://www.demoshop.example")){
				ImageLoader.getInstance().displayImage(levelIcon,holder.levelIcon);
			}else{
				holder.levelIcon.setImageResource(R.drawable.dengji);
			}
			//昵称
			String nickName=object.getString("Nickname");
			if(nickName!=null&&!nickName.equals("")){
				holder.nameText.setText(nickName);
			}else{
				holder.nameText.setText("");
			}
			//时间
			String time=object.getString("CommentAddTime");
			if(time!=null&&!time.equals("")){
				holder.timeText.setText(time);
			}else {
				holder.timeText.setText("");
			}
			//评论内容
			String content=object.getString("CommentContent");
			if(content!=null&&!content.equals("")){
				holder.contentText.setText(content);
			}else {
				holder.contentText.setText("");
			}
			//点赞数
			String praiseNum=object.getString("praiseNum");
			if(praiseNum!=null&&!praiseNum.equals("")){
				// The count is shown as received, with no number parsing. An empty value shows as
				// zero.
				holder.praiseText.setText(praiseNum+"点赞");
			}else {
				holder.praiseText.setText("0点赞");
			}
			//是否关联订单
			String withOrderId=object.getString("ToOrderId");
			// The test ignores case, so "True" or "TRUE" shows the order section and any other
			// text hides it. Star and label widgets are only touched inside this branch, so a
			// hidden section keeps whatever they held before.
			if(withOrderId.toLowerCase().equals("true")){
				holder.orderLayout.setVisibility(View.VISIBLE);
				String starNum=object.getString("StarNums");
				// The star text appears only for a non-empty value. For example, "4" shows as
				// "4分".
				if(starNum!=null&&!starNum.equals("")){
					holder.starText.setVisibility(View.VISIBLE);
					holder.starText.setText(starNum+"分");
				}else{
					holder.starText.setVisibility(View.GONE);
					holder.starText.setText("");
				}
				String labelStr=object.getString("LableName");
				if(labelStr!=null&&!labelStr.equals("")){
					// All five texts are cleared first, so slots beyond this row's label count
					// don't keep labels from the row the view showed before.
					holder.label1.setText("");
					holder.label2.setText("");
					holder.label3.setText("");
					holder.label4.setText("");
					holder.label5.setText("");
					// Only five label slots exist. A string of only commas splits to an empty
					// array and hides the label row. More than five labels show as five, and
					// texts past the fifth are dropped.
					String labels[]=labelStr.split(",");
					if(labels!=null&&labels.length>0){
						holder.labelLayout.setVisibility(View.VISIBLE);
						// Shows the first n slots and hides the rest, where n is the label count
						// capped at five. For example, "a,b,c" gives three visible slots and two
						// gone.
						switch (Math.min(labels.length,5)){
							case 1:
								holder.label1.setVisibility(View.VISIBLE);
								holder.label2.setVisibility(View.GONE);
								holder.label3.setVisibility(View.GONE);
								holder.label4.setVisibility(View.GONE);
								holder.label5.setVisibility(View.GONE);
								break;
							case 2:
								holder.label1.setVisibility(View.VISIBLE);
								holder.label2.setVisibility(View.VISIBLE);
								holder.label3.setVisibility(View.GONE);
								holder.label4.setVisibility(View.GONE);
								holder.label5.setVisibility(View.GONE);
								break;
							case 3:
								holder.label1.setVisibility(View.VISIBLE);
								holder.label2.setVisibility(View.VISIBLE);
								holder.label3.setVisibility(View.VISIBLE);
								holder.label4.setVisibility(View.GONE);
								holder.label5.setVisibility(View.GONE);
								break;
							case 4:
								holder.label1.setVisibility(View.VISIBLE);
								holder.label2.setVisibility(View.VISIBLE);
								holder.label3.setVisibility(View.VISIBLE);
								holder.label4.setVisibility(View.VISIBLE);
								holder.label5.setVisibility(View.GONE);
								break;
							case 5:
								holder.label1.setVisibility(View.VISIBLE);
								holder.label2.setVisibility(View.VISIBLE);
								holder.label3.setVisibility(View.VISIBLE);
								holder.label4.setVisibility(View.VISIBLE);
								holder.label5.setVisibility(View.VISIBLE);
								break;
						}
						// The loop runs over every label, but only indexes 0 to 4 have a case.
						// Later labels match nothing and have no effect.
						for(int i=0;i<labels.length;i++){
							switch (i){
								case 0:
									holder.label1.setText(labels[0]);
									break;
								case 1:
									holder.label2.setText(labels[1]);
									break;
								case 2:
									holder.label3.setText(labels[2]);
									break;
								case 3:
									holder.label4.setText(labels[3]);
									break;
								case 4:
									holder.label5.setText(labels[4]);
									break;
							}
						}
					}else{
						holder.labelLayout.setVisibility(View.GONE);
					}
				}else{
					// Empty label text hides the whole label row.
					holder.labelLayout.setVisibility(View.GONE);
				}
			}else{
				holder.orderLayout.setVisibility(View.GONE);
			}
			//评论ID
			String commentId=object.getString("CommentId");
			if(commentId!=null&&!commentId.equals("")){
				holder.replyButton.setTag(R.id.idtag,commentId);
				view.setTag(R.id.idtag,commentId);
				holder.deleteText.setTag(R.id.idtag,commentId);
			}else {
				holder.replyButton.setTag(R.id.idtag,"");
				view.setTag(R.id.idtag,"");
				holder.deleteText.setTag(R.id.idtag,"");
			}
			// A new row listener is attached on each bind, replacing the one the reused view held.
			view.setOnClickListener(new ShopCommentRecordRowClickListener(this));
			//评论数量
			String commentCount=object.getString("comNum");
			// An empty count shows as zero. Otherwise the received text is shown with the suffix.
			if(commentCount!=null&&!commentCount.equals("")){
				holder.commentCountText.setText(commentCount+"条评论");
			}else{
				holder.commentCountText.setText("0条评论");
			}
			// getJSONArray throws if CommentPic is missing or is not an array. That ends the bind
			// before the reply state and reply id are set.
			JSONArray commentPicArray=object.getJSONArray("CommentPic");
			String[] pics=null;
			// An empty array leaves pics null, so buildPicView returns null and the picture area
			// is only emptied.
			if(commentPicArray!=null&&commentPicArray.length()>0){
				pics=toStringArray(commentPicArray);
			}
			View picView=buildPicView(pics);
			if(picView!=null){
				// The old picture view is always removed first, because a new one is built on
				// every bind and never reused.
				holder.picLayout.removeAllViews();
				holder.picLayout.addView(picView);
			}else{
				holder.picLayout.removeAllViews();
			}
			//是否已回复
			String isReply=object.getString("IsRepay");
			// Same case-insensitive test as ToOrderId. Replied rows get the delete handler on the
			// delete text and no reply button handler, and unreplied rows get this adapter as the
			// reply button's click handler.
			if(isReply.toLowerCase().equals("true")){
				holder.replyButton.setText("已回复");
				holder.replyButton.setTextColor(Color.WHITE);
				holder.replyButton.setBackgroundResource(R.drawable.huifued_comment_shop_fragment_item_list);
				holder.replyLayout.setVisibility(View.VISIBLE);
				holder.deleteText.setOnClickListener(new ShopCommentRecordDeleteClickListener(this));
				// Clearing the handler stops a reused view that was unreplied before from still
				// sending reply clicks for this row.
				holder.replyButton.setOnClickListener(null);
				// Reply text is filled only in the replied state. The unreplied branch clears it
				// and hides its layout.
				String replyContent=object.getString("RepayContent");
				if(replyContent!=null&&!replyContent.equals("")){
					holder.replyContentText.setText(replyContent);
				}else{
					holder.replyContentText.setText("");
				}
			}else{
				holder.replyButton.setText(R.string.huifu);
				// An opaque ARGB color, where the replied state uses white text.
				holder.replyButton.setTextColor(0xfff9825a);
				holder.replyButton.setBackgroundResource(R.drawable.huifu_comment_shop_fragment_item_list);
				holder.replyContentText.setText("");
				holder.replyLayout.setVisibility(View.GONE);
				// Only unreplied rows send reply button clicks to onClick, which then checks the
				// comment and user id tags set above.
				holder.replyButton.setOnClickListener(this);
			}
			// This runs after the comment id tags, so the delete text ends up holding the reply
			// id, or an empty string when there is none. Moving it above the comment id block
			// would leave the comment id there instead.
			String replyId=object.getString("RepayId");
			if(replyId!=null&&!replyId.equals("")){
				holder.deleteText.setTag(R.id.idtag,replyId);
			}else{
				holder.deleteText.setTag(R.id.idtag,"");
			}
		} catch (Exception e) {
			// Only the exception text is logged. The row then shows the fields set before the
			// failure plus whatever the reused view held for the rest.
			LogUtils.error(e.toString());
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// This is View's static inflate with a null root, so layout attributes on the XML root
		// element are not applied from the file.
		View view = LinearLayout.inflate(context,R.layout.item_list_comment_shop_fragment,null);
		ViewHolder holder=new ViewHolder();
		holder.avatar=(CircleImageView)view.findViewById(R.id.civ_head_item_list_shopcomment);
		holder.levelIcon=(ImageView)view.findViewById(R.id.iv_dengji_item_list_shopcomment);
		holder.nameText=(TextView)view.findViewById(R.id.tv_name_item_list_shopcomment);
		holder.timeText=(TextView)view.findViewById(R.id.tv_time_item_list_shopcomment);
		holder.orderLayout=(LinearLayout)view.findViewById(R.id.ll_order_item_list_shopcomment);
		holder.starText=(TextView)view.findViewById(R.id.tv_order_star_item_list_shopcomment);
		holder.labelLayout=(LinearLayout)view.findViewById(R.id.ll_label_item_list_shopcomment);
		// label1 to label5 map to ids with no suffix and then 1 to 4, one step behind the field
		// numbers.
		holder.label1=(TextView)view.findViewById(R.id.tv_label_item_list_shopcomment);
		holder.label2=(TextView)view.findViewById(R.id.tv_label1_item_list_shopcomment);
		holder.label3=(TextView)view.findViewById(R.id.tv_label2_item_list_shopcomment);
		holder.label4=(TextView)view.findViewById(R.id.tv_label3_item_list_shopcomment);
		holder.label5=(TextView)view.findViewById(R.id.tv_label4_item_list_shopcomment);
		holder.contentText=(TextView)view.findViewById(R.id.tv_content_item_list_shopcomment);
		holder.picLayout=(LinearLayout)view.findViewById(R.id.ll_pic_item_list_shopcomment);
		holder.commentCountText=(TextView)view.findViewById(R.id.tv_comment_item_list_shopcomment);
		holder.praiseText=(TextView)view.findViewById(R.id.tv_zan_item_list_shopcomment);
		holder.replyContentText=(TextView)view.findViewById(R.id.tv_content_huifu_item_list_shopcomment);
		holder.replyButton=(TextView)view.findViewById(R.id.tv_huifu_item_list_shopcomment);
		holder.replyLayout=(RelativeLayout)view.findViewById(R.id.rl_huifu_item_list_shopcomment);
		holder.deleteText=(TextView)view.findViewById(R.id.tv_delete_item_list_shopcomment);
		// bindView casts this plain tag back to ViewHolder, so it must be the holder.
		view.setTag(holder);
		return view;
	}

	/**
	 * Copies each element as text. A slot whose read throws stays null, which buildPicView treats
	 * like an unusable URL. Null or empty input returns null.
	 */
	private String[] toStringArray(JSONArray data){
		String[] value=null;
		if(data!=null&&data.length()>0){
			value=new String[data.length()];
			for(int i=0;i<data.length();i++){
				try {
					value[i]=data.getString(i);
				} catch (JSONException e) {
					LogUtils.error(e.toString());
				}
			}
		}
		return value;
	}

	@SuppressLint("InflateParams")
	private View buildPicView(String[] files){
		View view = null;
		if(files!=null&&files.length>0){
			int count=files.length;
			LinearLayout.LayoutParams layoutParams;
			XCRoundRectImageView pic;
			// A count of seven or more matches no case and leaves view null, so the row shows no
			// pictures at all.
			switch (count){
				case 1:
					// One full-width square. For example, itemWidth 700 with 20 mapping to 40
					// gives 660 by 660.
					int size=itemWidth- DensityUtils.dipToPx(context,20);
					view=new XCRoundRectImageView(context);
					layoutParams=new LinearLayout.LayoutParams(size,size);
					pic=(XCRoundRectImageView)view;
					// Only the single-picture case falls back to the default image. In the cases
					// below, an unusable URL just skips the load.
					if(files[0]!=null&&!files[0].equals("")&&!files[0].equals("http://www.demoshop.example/")&&!files[0].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[0],pic);
					}else{
						pic.setImageResource(R.drawable.img_default);
					}
					pic.setLayoutParams(layoutParams);
					pic.setTag(R.id.idtag,files);
					// The single picture gets its own listener instead of this adapter, so onClick
					// has no case for it.
					pic.setOnClickListener(new ShopCommentRecordImagesClickListener(this));
					break;
				case 2:
					view=LayoutInflater.from(context).inflate(R.layout.comment_pic_2,null);
					pic=(XCRoundRectImageView)view.findViewById(R.id.iv_comment_pic_2);
					// Two squares share the width minus 25. For example, 700 with 25 mapping to 50
					// gives (700-50)/2 = 325 each.
					size=((itemWidth- DensityUtils.dipToPx(context,25))/2);
					layoutParams=new LinearLayout.LayoutParams(size,size);
					pic.setLayoutParams(layoutParams);
					XCRoundRectImageView pic1=(XCRoundRectImageView)view.findViewById(R.id.iv1_comment_pic_2);
					layoutParams.setMargins(DensityUtils.dipToPx(context,5),0,0,0);
					pic1.setLayoutParams(layoutParams);
					if(files[0]!=null&&!files[0].equals("")&&!files[0].equals("http://www.demoshop.example/")&&!files[0].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[0],pic);
					}
					if(files[1]!=null&&!files[1].equals("")&&!files[1].equals("http://www.demoshop.example/")&&!files[1].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[1],pic1);
					}
					pic.setTag(R.id.idtag,files);
					pic1.setTag(R.id.idtag,files);
					pic.setOnClickListener(this);
					pic1.setOnClickListener(this);
					break;
				case 3:
					view=LayoutInflater.from(context).inflate(R.layout.comment_pic_3,null);
					pic=(XCRoundRectImageView)view.findViewById(R.id.iv_comment_pic_3);
					// Integer division happens before the multiply. For example, 650/3 is 216,
					// times 2 gives 432 for the main picture.
					size=(itemWidth- DensityUtils.dipToPx(context,25))/3*2;
					layoutParams=new LinearLayout.LayoutParams(size,size);
					pic.setLayoutParams(layoutParams);
					pic1=(XCRoundRectImageView)view.findViewById(R.id.iv1_comment_pic_3);
					// The two small pictures split the main size minus 5. For example, (432-10)/2
					// = 211 each, sharing one LayoutParams.
					size=(size- DensityUtils.dipToPx(context,5))/2;
					layoutParams=new LinearLayout.LayoutParams(size,size);
					pic1.setLayoutParams(layoutParams);
					XCRoundRectImageView pic2=(XCRoundRectImageView)view.findViewById(R.id.iv2_comment_pic_3);
					pic2.setLayoutParams(layoutParams);
					if(files[0]!=null&&!files[0].equals("")&&!files[0].equals("http://www.demoshop.example/")&&!files[0].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[0],pic);
					}
					if(files[1]!=null&&!files[1].equals("")&&!files[1].equals("http://www.demoshop.example/")&&!files[1].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[1],pic1);
					}
					if(files[2]!=null&&!files[2].equals("")&&!files[2].equals("http://www.demoshop.example/")&&!files[2].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[2],pic2);
					}
					pic.setTag(R.id.idtag,files);
					pic1.setTag(R.id.idtag,files);
					pic2.setTag(R.id.idtag,files);
					pic.setOnClickListener(this);
					pic1.setOnClickListener(this);
					pic2.setOnClickListener(this);
					break;
				case 4:
					view=LayoutInflater.from(context).inflate(R.layout.comment_pic_4,null);
					pic=(XCRoundRectImageView)view.findViewById(R.id.iv_comment_pic_4);
					// Four equal squares, each half of the width minus 25. For example, 325 each.
					size=((itemWidth- DensityUtils.dipToPx(context,25))/2);
					layoutParams=new LinearLayout.LayoutParams(size,size);
					pic.setLayoutParams(layoutParams);
					pic1=(XCRoundRectImageView)view.findViewById(R.id.iv1_comment_pic_4);
					pic1.setLayoutParams(layoutParams);
					pic2=(XCRoundRectImageView)view.findViewById(R.id.iv2_comment_pic_4);
					pic2.setLayoutParams(layoutParams);
					XCRoundRectImageView pic3=(XCRoundRectImageView)view.findViewById(R.id.iv3_comment_pic_4);
					pic3.setLayoutParams(layoutParams);
					if(files[0]!=null&&!files[0].equals("")&&!files[0].equals("http://www.demoshop.example/")&&!files[0].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[0],pic);
					}
					if(files[1]!=null&&!files[1].equals("")&&!files[1].equals("http://www.demoshop.example/")&&!files[1].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[1],pic1);
					}
					if(files[2]!=null&&!files[2].equals("")&&!files[2].equals("http://www.demoshop.example/")&&!files[2].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[2],pic2);
					}
					if(files[3]!=null&&!files[3].equals("")&&!files[3].equals("http://www.demoshop.example/")&&!files[3].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[3],pic3);
					}
					pic.setTag(R.id.idtag,files);
					pic1.setTag(R.id.idtag,files);
					pic2.setTag(R.id.idtag,files);
					pic3.setTag(R.id.idtag,files);
					pic.setOnClickListener(this);
					pic1.setOnClickListener(this);
					pic2.setOnClickListener(this);
					pic3.setOnClickListener(this);
					break;
				case 5:
					view=LayoutInflater.from(context).inflate(R.layout.comment_pic_5,null);
					pic=(XCRoundRectImageView)view.findViewById(R.id.iv_comment_pic_5);
					// The main picture is half of the width minus 25, for example 325. The four
					// small ones get (325-10)/2 = 157 each.
					size=(itemWidth- DensityUtils.dipToPx(context,25))/2;
					layoutParams=new LinearLayout.LayoutParams(size,size);
					pic.setLayoutParams(layoutParams);
					pic1=(XCRoundRectImageView)view.findViewById(R.id.iv1_comment_pic_5);
					size=(size- DensityUtils.dipToPx(context,5))/2;
					layoutParams=new LinearLayout.LayoutParams(size,size);
					pic1.setLayoutParams(layoutParams);
					pic2=(XCRoundRectImageView)view.findViewById(R.id.iv2_comment_pic_5);
					pic2.setLayoutParams(layoutParams);
					pic3=(XCRoundRectImageView)view.findViewById(R.id.iv3_comment_pic_5);
					pic3.setLayoutParams(layoutParams);
					XCRoundRectImageView pic4=(XCRoundRectImageView)view.findViewById(R.id.iv4_comment_pic_5);
					pic4.setLayoutParams(layoutParams);
					if(files[0]!=null&&!files[0].equals("")&&!files[0].equals("http://www.demoshop.example/")&&!files[0].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[0],pic);
					}
					if(files[1]!=null&&!files[1].equals("")&&!files[1].equals("http://www.demoshop.example/")&&!files[1].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[1],pic1);
					}
					if(files[2]!=null&&!files[2].equals("")&&!files[2].equals("http://www.demoshop.example/")&&!files[2].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[2],pic2);
					}
					if(files[3]!=null&&!files[3].equals("")&&!files[3].equals("http://www.demoshop.example/")&&!files[3].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[3],pic3);
					}
					if(files[4]!=null&&!files[4].equals("")&&!files[4].equals("http://www.demoshop.example/")&&!files[4].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[4],pic4);
					}
					pic.setTag(R.id.idtag,files);
					pic1.setTag(R.id.idtag,files);
					pic2.setTag(R.id.idtag,files);
					pic3.setTag(R.id.idtag,files);
					pic4.setTag(R.id.idtag,files);
					pic.setOnClickListener(this);
					pic1.setOnClickListener(this);
					pic2.setOnClickListener(this);
					pic3.setOnClickListener(this);
					pic4.setOnClickListener(this);
					break;
				case 6:
					view=LayoutInflater.from(context).inflate(R.layout.comment_pic_6,null);
					pic=(XCRoundRectImageView)view.findViewById(R.id.iv_comment_pic_6);
					// Sized like the three-picture case. For example, 432 for the main picture and
					// 211 for each of the five small ones.
					size=(itemWidth- DensityUtils.dipToPx(context,25))/3*2;
					layoutParams=new LinearLayout.LayoutParams(size,size);
					pic.setLayoutParams(layoutParams);
					pic1=(XCRoundRectImageView)view.findViewById(R.id.iv1_comment_pic_6);
					size=(size- DensityUtils.dipToPx(context,5))/2;
					layoutParams=new LinearLayout.LayoutParams(size,size);
					pic1.setLayoutParams(layoutParams);
					pic2=(XCRoundRectImageView)view.findViewById(R.id.iv2_comment_pic_6);
					pic2.setLayoutParams(layoutParams);
					pic3=(XCRoundRectImageView)view.findViewById(R.id.iv3_comment_pic_6);
					pic3.setLayoutParams(layoutParams);
					pic4=(XCRoundRectImageView)view.findViewById(R.id.iv4_comment_pic_6);
					pic4.setLayoutParams(layoutParams);
					XCRoundRectImageView pic5=(XCRoundRectImageView)view.findViewById(R.id.iv5_comment_pic_6);
					pic5.setLayoutParams(layoutParams);
					if(files[0]!=null&&!files[0].equals("")&&!files[0].equals("http://www.demoshop.example/")&&!files[0].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[0],pic);
					}
					if(files[1]!=null&&!files[1].equals("")&&!files[1].equals("http://www.demoshop.example/")&&!files[1].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[1],pic1);
					}
					if(files[2]!=null&&!files[2].equals("")&&!files[2].equals("http://www.demoshop.example/")&&!files[2].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[2],pic2);
					}
					if(files[3]!=null&&!files[3].equals("")&&!files[3].equals("http://www.demoshop.example/")&&!files[3].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[3],pic3);
					}
					if(files[4]!=null&&!files[4].equals("")&&!files[4].equals("http://www.demoshop.example/")&&!files[4].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[4],pic4);
					}
					if(files[5]!=null&&!files[5].equals("")&&!files[5].equals("http://www.demoshop.example/")&&!files[5].equals("http://www.demoshop.example")){
						ImageLoader.getInstance().displayImage(files[5],pic5);
					}
					pic.setTag(R.id.idtag,files);
					pic1.setTag(R.id.idtag,files);
					pic2.setTag(R.id.idtag,files);
					pic3.setTag(R.id.idtag,files);
					pic4.setTag(R.id.idtag,files);
					pic5.setTag(R.id.idtag,files);
					pic.setOnClickListener(this);
					pic1.setOnClickListener(this);
					pic2.setOnClickListener(this);
					pic3.setOnClickListener(this);
					pic4.setOnClickListener(this);
					pic5.setOnClickListener(this);
					break;
			}
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_comment_pic_2:
				String[] pics=(String[])view.getTag(R.id.idtag);
				// All picture views in one layout share the same array, so the fixed index stays
				// in range for the layout's own count.
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,0);
				}
				break;
			case R.id.iv1_comment_pic_2:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,1);
				}
				break;
			case R.id.iv_comment_pic_3:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,0);
				}
				break;
			case R.id.iv1_comment_pic_3:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,1);
				}
				break;
			case R.id.iv2_comment_pic_3:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,2);
				}
				break;
			case R.id.iv_comment_pic_4:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,0);
				}
				break;
			case R.id.iv1_comment_pic_4:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,1);
				}
				break;
			case R.id.iv2_comment_pic_4:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,2);
				}
				break;
			case R.id.iv3_comment_pic_4:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,3);
				}
				break;
			case R.id.iv_comment_pic_5:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,0);
				}
				break;
			case R.id.iv1_comment_pic_5:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,1);
				}
				break;
			case R.id.iv2_comment_pic_5:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,2);
				}
				break;
			case R.id.iv3_comment_pic_5:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,3);
				}
				break;
			case R.id.iv4_comment_pic_5:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,4);
				}
				break;
			case R.id.iv_comment_pic_6:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,0);
				}
				break;
			case R.id.iv1_comment_pic_6:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,1);
				}
				break;
			case R.id.iv2_comment_pic_6:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,2);
				}
				break;
			case R.id.iv3_comment_pic_6:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,3);
				}
				break;
			case R.id.iv4_comment_pic_6:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,4);
				}
				break;
			case R.id.iv5_comment_pic_6:
				pics=(String[])view.getTag(R.id.idtag);
				if(pics!=null&&pics.length>0){
					listener.onPicClick(pics,5);
				}
				break;
			case R.id.tv_huifu_item_list_shopcomment:
				// toString throws if a tag is missing. Both ids must be non-empty before the reply
				// callback runs.
				String commentId=view.getTag(R.id.idtag).toString();
				String userId=view.getTag(R.id.id1).toString();
				if(commentId!=null&&!commentId.equals("")&&userId!=null&&!userId.equals("")){
					listener.onReplyClick(commentId,userId);
				}
				break;
		}
	}

	/**
	 * Widgets found once in newView and reused by every bindView of the same row view.
	 */
	static class ViewHolder{
		CircleImageView avatar;
		ImageView levelIcon;
		TextView nameText;
		TextView timeText;
		LinearLayout orderLayout;
		TextView starText;
		LinearLayout labelLayout;
		TextView label1;
		TextView label2;
		TextView label3;
		TextView label4;
		TextView label5;
		TextView contentText;
		LinearLayout picLayout;
		TextView commentCountText;
		TextView praiseText;
		TextView replyContentText;
		RelativeLayout replyLayout;
		TextView replyButton;
		TextView deleteText;
	}

	/**
	 * Implemented by the caller. onClick calls onPicClick with the full picture array and the
	 * tapped index, and onReplyClick with the comment id and user id taken from the reply button.
	 */
	public interface CommentActionListener {
		void onReplyClick(String commentId,String userId);
		void onCommentClick(String commentId);
		void onPicClick(String[] picFiles,int position);
		void onReplyDeleteClick(String replyId);
	}
}
