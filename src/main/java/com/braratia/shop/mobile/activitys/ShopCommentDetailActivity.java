/*
 * Shows one shop comment in detail for a logged-in user: a header view with the author, rating,
 * labels, likes, pictures and the shop's reply, above a paged list of comments. onCreate and
 * onRefresh request the header through HttpQueue with handler and REQ_HEAD; bindTopView turns
 * detailJson into the header, and getTopView returns it. loadComments, onLoadMore and onResult
 * page comment rows through a ResourceCache, swapping the cursor that ShopCommentDetailAdapter
 * shows inside a MergeAdapter next to a CommentViewAdapter. Most clicks come back to onClick,
 * which reads ids and URL arrays stored as view tags. userId must be read from the login data
 * before any URL is built, because buildDetailUrl formats it in.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.BaseListAdapter;
import com.braratia.shop.mobile.adapters.MergeAdapter;
import com.braratia.shop.mobile.adapters.ShopCommentDetailAdapter;
import com.braratia.shop.mobile.dialogs.CustomProgressDialog;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.DensityUtils;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.ViewImageLoader;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.views.CircleImageView;
import com.braratia.shop.mobile.views.NoScrollGridView;
import com.braratia.shop.mobile.views.XCRoundRectImageView;
import com.braratia.shop.mobile.views.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCommentDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener, ShopCommentDetailAdapter.CommentActionListener,
		ResourceCache.ResultListener, XListView.XListViewListener {
	/**
	 * Passed as the last argument to every queryRangeWithToken call, so page reads and load-more
	 * reads share one limit.
	 */
	private static final int CACHE_LIMIT = 300;
	/**
	 * Request codes handed to HttpQueue together with handler: REQ_HEAD for the detail request,
	 * REQ_REPLY for a submitted reply and REQ_DELETE for a reply deletion.
	 */
	protected static final int REQ_HEAD = 4;
	/**
	 * Mode values passed to fetchPageSigned; onResult compares its argument against them to tell a
	 * first-page fetch from a load-more fetch.
	 */
	private static final int MODE_FIRST_LOAD = 2;
	private static final int MODE_LOAD_MORE = 3;
	protected static final int REQ_REPLY = 5;
	protected static final int REQ_DELETE = 6;
	TextView replyButton;
	TextView replyContentView;
	RelativeLayout replyInputLayout;
	EditText replyInput;
	TextView replySubmitButton;
	/**
	 * Id of the comment shown, from the "id" intent extra; when it is null or empty, onCreate and
	 * onRefresh stop before any request.
	 */
	String commentId;
	/**
	 * Reloaded from DZMRShopApplication.userInfo before each detail request, reply and delete
	 * confirmation, and formatted into every detail URL.
	 */
	String userId; // my user id
	CustomProgressDialog progressDialog;
	/**
	 * Header JSON text that bindTopView parses; when it is null or empty, bindTopView shows a
	 * failure toast instead of binding.
	 */
	String detailJson;
	ShopCommentDetailAdapter commentAdapter;
	/**
	 * Display width in pixels, read once in onCreate; buildPhotoGrid sizes the pictures in every
	 * layout from it.
	 */
	int screenWidth;
	ProgressDialogFragment progressFragment;
	private Button backButton;
	private TextView titleView;
	ResourceCache cache;
	// close the cursor and resource cache when on destroy
	private Cursor cursor;
	private MergeAdapter mergeAdapter;
	private ViewImageLoader imageLoader;
	private BaseListAdapter baseAdapter;
	XListView listView;
	View topView;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	TextView commentCountView;
	TextView likeView;
	TextView unusedView;
	TextView deleteView;
	ImageView levelIcon;
	CircleImageView avatarView;
	LinearLayout picContainer;
	TextView labelView;
	TextView label1View;
	TextView label2View;
	TextView label3View;
	TextView label4View;
	TextView starView;
	LinearLayout orderLayout;
	LinearLayout labelLayout;
	LinearLayout likeLayout;
	NoScrollGridView likeGrid;
	TextView likeCountView;
	RelativeLayout replyLayout;
	/**
	 * One-based number of the last page shown. loadComments sets it to 1, onLoadMore raises it for
	 * a page from the cache and before a network fetch, and onResult puts it back to 1 once a
	 * short page shows there is nothing more.
	 */
	int pageIndex = 1;
	/**
	 * Rows per page, used for the first cache read, for each load-more step and for each fetch.
	 */
	int pageSize = 10;
	/**
	 * http handler
	 */
	Handler handler = new Handler(new ShopCommentDetailHandler(this));

	/**
	 * Reads the screen width and comment id, wires the title bar, list and reply box, then asks
	 * for the header only when there is a comment id and a logged-in user; otherwise a toast
	 * explains why nothing loads. The header is inflated with no parent because it is returned by
	 * getTopView rather than attached to this layout.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_comment_detail);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		Intent intent = getIntent();

		commentId = intent.getStringExtra("id");

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("评论详情");
		listView = (XListView) findViewById(R.id.list_shop_comment_detail);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		topView = LayoutInflater.from(this).inflate(
				R.layout.top_shop_comment_detail, null);
		replyInputLayout = (RelativeLayout) findViewById(R.id.rl_huifu_shop_comment_detail);
		replyInput = (EditText) findViewById(R.id.et_huifu_shop_comment_detail);
		replySubmitButton = (TextView) findViewById(R.id.btn_huifu_shop_comment_detail);
		replySubmitButton.setOnClickListener(this);
		replyInputLayout.setOnClickListener(this);
		
		// The loader is built on topView, and bindTopView passes it the ids of header views.
		imageLoader = new ViewImageLoader(topView);
		
		if (commentId != null && !commentId.equals("")) {
			if (DZMRShopApplication.userInfo != null) {
				try {
					// userId has to be set before buildDetailUrl runs, because the URL is
					// formatted from it. A missing "UserId" key throws JSONException, which skips
					// the request and leaves only a log entry.
					userId = DZMRShopApplication.userInfo.getString("UserId");
					HttpQueue.get(this.buildDetailUrl("head"), handler, REQ_HEAD);
				} catch (JSONException e) {
					LogUtils.error(e.toString());
				}
			} else {
				Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(this, "获取评价详情失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the first page of comments from the cache when it has rows; otherwise it fetches page
	 * 1 and the rows arrive later through onResult with MODE_FIRST_LOAD. The cache is created on
	 * first use and reused by onLoadMore and onResult, so this has to run before either of them.
	 */
	final void loadComments() {
		if (cache == null) {
			cache = new ResourceCache(this, this);
		}
		
		cache.deleteRange(buildDetailUrl("bottom"), 0, -3);
		
		cursor = cache.queryRangeWithToken(buildDetailUrl("bottom"), 0,
				pageSize, CACHE_LIMIT);
		// A non-empty first page goes straight to showAdapter. An empty one is closed and replaced
		// by a network fetch that also resets pageIndex to 1. A null cursor matches neither
		// branch, so nothing is shown or fetched.
		if (cursor != null && cursor.getCount() > 0) {
			showAdapter();
		} else if (cursor != null) {
			cursor.close();
			cursor = null;
			cache.fetchPageSigned(buildDetailUrl("bottom"), pageIndex = 1, pageSize, MODE_FIRST_LOAD);
		}
	}

	/**
	 * Binds detailJson into topView. Every header view is looked up here rather than in onCreate,
	 * so those fields stay null until the first bind. Any exception from parsing or from a missing
	 * key is caught at the end, logged, and dismisses the progress dialog; views set before the
	 * failing key keep their new values.
	 */
	final void bindTopView() {
		if (detailJson == null || detailJson.equals("")) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(this, "获取评价详情失败", Toast.LENGTH_LONG).show();
		} else {
			try {
				JSONObject jObj = CommonUtils.parseJsonObject(detailJson);
				
				imageLoader.setTextByIdFromJson(R.id.tv_time_top_shopcomment_detail, jObj, "CommentTime");
				
				avatarView = (CircleImageView) topView
						.findViewById(R.id.civ_head_top_shopcomment_detail);
				levelIcon = (ImageView) topView
						.findViewById(R.id.iv_dengji_top_shopcomment_detail);
				nameView = (TextView) topView
						.findViewById(R.id.tv_name_top_shopcomment_detail);
				timeView = (TextView) topView
						.findViewById(R.id.tv_time_top_shopcomment_detail);
				contentView = (TextView) topView
						.findViewById(R.id.tv_content_top_shopcomment_detail);
				orderLayout = (LinearLayout) topView
						.findViewById(R.id.ll_order_top_shopcomment_detail);
				starView = (TextView) topView
						.findViewById(R.id.tv_order_star_top_shopcomment_detail);
				labelView = (TextView) topView
						.findViewById(R.id.tv_label_top_shopcomment_detail);
				label1View = (TextView) topView
						.findViewById(R.id.tv_label1_top_shopcomment_detail);
				label2View = (TextView) topView
						.findViewById(R.id.tv_label2_top_shopcomment_detail);
				label3View = (TextView) topView
						.findViewById(R.id.tv_label3_top_shopcomment_detail);
				label4View = (TextView) topView
						.findViewById(R.id.tv_label4_top_shopcomment_detail);
				labelLayout = (LinearLayout) topView
						.findViewById(R.id.ll_label_top_shopcomment_detail);
				likeView = (TextView) topView
						.findViewById(R.id.tv_zan_top_shopcomment_detail);
				likeCountView = (TextView) topView
						.findViewById(R.id.tv_dianzannum_top_shopcomment_detail);
				likeGrid = (NoScrollGridView) topView
						.findViewById(R.id.nsgv_dianzan_top_shopcomment_detail);
				picContainer = (LinearLayout) topView
						.findViewById(R.id.ll_pic_top_shopcomment_detail);
				likeLayout = (LinearLayout) topView
						.findViewById(R.id.ll_dianzan_top_shopcomment_detail);
				commentCountView = (TextView) topView
						.findViewById(R.id.tv_comment_top_shopcomment_detail);
				deleteView = (TextView) topView
						.findViewById(R.id.tv_delete_top_shopcomment_detail);
				replyLayout = (RelativeLayout) topView
						.findViewById(R.id.rl_huifu_top_shopcomment_detail);
				replyButton = (TextView) topView
						.findViewById(R.id.tv_huifu_top_shopcomment_detail);
				replyContentView = (TextView) topView
						.findViewById(R.id.tv_content_huifu_top_shopcomment_detail);
				// This local userId is the comment author's id, not the field. It goes into the
				// R.id.id1 tag of the reply button and of the like layout, where onClick reads it
				// back with toString, so an empty string is stored rather than nothing.
				String userId = jObj.getString("UserId");
				if (userId != null && !userId.equals("")) {
					replyButton.setTag(R.id.id1, userId);
					likeLayout.setTag(R.id.id1, userId);
				} else {
					replyButton.setTag(R.id.id1, "");
					likeLayout.setTag(R.id.id1, "");
				}
				// The avatar falls back to the bundled hend image when the URL is empty or equals
				// the fixed default URL, with or without a trailing slash; any other value is
				// loaded through the universal image loader. The same test guards the level logo,
				// the like avatars and the comment pictures.
				String avatar = jObj.getString("UserPhoto");
				if (avatar == null || avatar.equals("") || avatar.equals("http://www.placeholder.example/") || avatar.equals("http://www.placeholder.example")) {
					avatarView.setImageResource(R.drawable.hend);
				} else {
					ImageLoader.getInstance().displayImage(avatar, avatarView);
				}
				
				String logo = jObj.getString("LogoPic");
				if (logo == null || logo.equals("") || logo.equals("http://www.placeholder.example/") || logo.equals("http://www.placeholder.example")) {
					levelIcon.setImageResource(R.drawable.dengji);
				} else {
					ImageLoader.getInstance().displayImage(logo, levelIcon);
				}
				
				String nickname = jObj.getString("Nickname");
				if (nickname == null || nickname.equals("")) {
					nameView.setText("");
				} else {
					nameView.setText(nickname);
				}
				
				String time = jObj.getString("CommentTime");
				if (time == null || time.equals("")) {
					timeView.setText("");
				} else {
					timeView.setText(time);
				}
				
				String content = jObj.getString("CommentContent");
				if (content == null || content.equals("")) {
					contentView.setText("");
				} else {
					contentView.setText(content);
				}
				
				// ToOrderId is lower-cased before it is compared with "true", so "True" or "TRUE"
				// also show the order block with the star score and labels; any other text hides
				// it.
				boolean hasOrderId = jObj.getString("ToOrderId").toLowerCase().equals("true");

				if (hasOrderId) {
					orderLayout.setVisibility(View.VISIBLE);

					String star = jObj.getString("StarNum");
					if (star == null || star.equals("")) {
						starView.setVisibility(View.GONE);
						starView.setText("");
					} else {
						starView.setVisibility(View.VISIBLE);
						starView
								.setText(star + "分");
					}

					// getJSONArray throws when LableList is missing or is not an array, which ends
					// the whole bind in the catch below.
					JSONArray lables = jObj
							.getJSONArray("LableList");
					if (lables == null || lables.length() <= 0) {
						labelLayout.setVisibility(View.GONE);
					} else {
						// Every label text is cleared before the new ones are written, so a rebind
						// with fewer labels leaves no old text behind.
						labelView.setText("");
						label1View.setText("");
						label2View.setText("");
						label3View.setText("");
						label4View.setText("");

						if (lables != null && lables.length() > 0) {
							labelLayout.setVisibility(View.VISIBLE);

							// The number of visible label views equals the number of labels, up to
							// five. More than five show all five.
							switch (Math.min(lables.length(), 5)) {
							case 1:
								labelView.setVisibility(View.VISIBLE);
								label1View.setVisibility(View.GONE);
								label2View.setVisibility(View.GONE);
								label3View.setVisibility(View.GONE);
								label4View.setVisibility(View.GONE);
								break;
							case 2:
								labelView.setVisibility(View.VISIBLE);
								label1View.setVisibility(View.VISIBLE);
								label2View.setVisibility(View.GONE);
								label3View.setVisibility(View.GONE);
								label4View.setVisibility(View.GONE);
								break;
							case 3:
								labelView.setVisibility(View.VISIBLE);
								label1View.setVisibility(View.VISIBLE);
								label2View.setVisibility(View.VISIBLE);
								label3View.setVisibility(View.GONE);
								label4View.setVisibility(View.GONE);
								break;
							case 4:
								labelView.setVisibility(View.VISIBLE);
								label1View.setVisibility(View.VISIBLE);
								label2View.setVisibility(View.VISIBLE);
								label3View.setVisibility(View.VISIBLE);
								label4View.setVisibility(View.GONE);
								break;
							case 5:
								labelView.setVisibility(View.VISIBLE);
								label1View.setVisibility(View.VISIBLE);
								label2View.setVisibility(View.VISIBLE);
								label3View.setVisibility(View.VISIBLE);
								label4View.setVisibility(View.VISIBLE);
								break;
							default:
								break;
							}
							// Fills the label texts in order, one view per index. Example: three
							// labels put names 0, 1 and 2 into labelView, label1View and
							// label2View, which are the three views made visible above. A sixth or
							// later label falls to the default case and is not shown.
							for (int j = 0; j < lables.length(); j++) {
								switch (j) {
								case 0:
									String lable = lables.getJSONObject(0)
											.getString("LableName");
									labelView.setText(lable);
									break;
								case 1:
									lable = lables.getJSONObject(1)
											.getString("LableName");
									label1View.setText(lable);
									break;
								case 2:
									lable = lables.getJSONObject(2)
											.getString("LableName");
									label2View.setText(lable);
									break;
								case 3:
									lable = lables.getJSONObject(3)
											.getString("LableName");
									label3View.setText(lable);
									break;
								case 4:
									lable = lables.getJSONObject(4)
											.getString("LableName");
									label4View.setText(lable);
									break;
								default:
									break;
								}
							}
						} else {
							labelLayout.setVisibility(View.GONE);
						}
					}
				} else {
					orderLayout.setVisibility(View.GONE);
				}


				// PhotoList supplies the PraisePhoto avatars for likeGrid. Both counters show the
				// full array length while the grid adapter caps its cells at six, so nine entries
				// give a count of 9 beside six avatars.
				JSONArray likes = jObj.getJSONArray("PhotoList");
				if (likes != null && likes.length() > 0) {
					likeLayout.setVisibility(View.VISIBLE);
					likeLayout.setOnClickListener(this);
					PhotoGridAdapter adapter = new PhotoGridAdapter(this, likes);
					likeGrid.setAdapter(adapter);
					likeGrid.setSelector(R.color.transparent);
					likeView.setText(likes.length() + "点赞");
					likeCountView.setText(likes.length() + "点赞");

					likeLayout.setOnClickListener(this);
				} else {
					likeLayout.setVisibility(View.GONE);
					likeView.setText("0点赞");
					likeCountView.setText("0点赞");
				}
				
				// CommonPic is a comma-separated URL list. String.split drops trailing empty
				// entries, so "a,b," yields two URLs. More than six URLs make buildPhotoGrid
				// return null, and the container is emptied. Each path removes the old views, so
				// pictures from an earlier bind do not pile up.
				String picUrls = jObj.getString("CommonPic");
				if (picUrls != null && !picUrls.equals("")) {
					String[] urls = picUrls.split(",");
					if (urls != null && urls.length > 0) {
						View photoGrid = buildPhotoGrid(urls);
						if (photoGrid != null) {
							picContainer.removeAllViews();
							picContainer.addView(photoGrid);
						} else {
							picContainer.removeAllViews();
						}
					} else {
						picContainer.removeAllViews();
					}

				} else {
					picContainer.removeAllViews();
				}

				String commentCount = jObj.getString("CommentNum");
				if (commentCount == null || commentCount.equals("")) {
					commentCountView.setText("0条评论");
				} else {
					commentCountView.setText(commentCount + "条评论");
				}
				// This local shadows the commentId field. It goes into the R.id.idtag tags that
				// onClick reads to open the like list and the reply box.
				String commentId = jObj.getString("CommentId");
				if (commentId != null && !commentId.equals("")) {
					replyButton.setTag(R.id.idtag, commentId);
					likeLayout.setTag(R.id.idtag, commentId);
				} else {
					replyButton.setTag(R.id.idtag, "");
					likeLayout.setTag(R.id.idtag, "");
				}

				// IsRepay picks one of two states. Replied shows the reply text, hands delete
				// clicks to CommentReplyClickListener and removes the reply button's listener. Not
				// replied restores the reply button style, hides the reply block and routes reply
				// clicks to onClick.
				boolean isReply = jObj.getString("IsRepay").toLowerCase().equals("true");

				if (isReply) {
					replyButton.setText("已回复");
					replyButton.setTextColor(Color.WHITE);
					replyButton.setBackgroundResource(R.drawable.huifued_comment_shop_fragment_item_list);
					replyLayout.setVisibility(View.VISIBLE);
					deleteView.setOnClickListener(new CommentReplyClickListener(this));
					replyButton.setOnClickListener(null);

					String replyContent = jObj.getString("RepayContent");
					if (replyContent == null || replyContent.equals("")) {
						replyContentView.setText("");
					} else {
						replyContentView.setText(replyContent);
					}
				} else {
					replyButton.setText(R.string.huifu);
					replyButton.setTextColor(0xFFF9825A);
					replyButton.setBackgroundResource(R.drawable.huifu_comment_shop_fragment_item_list);
					replyContentView.setText("");
					replyLayout.setVisibility(View.GONE);
					replyButton.setOnClickListener(this);
				}
				
				// RepayId becomes the delete view's R.id.idtag tag, and an empty string is used
				// when it is empty, so the tag is a string in both cases.
				String deleteId = jObj.getString("RepayId");
				if (deleteId != null && !deleteId.equals("")) {
					deleteView.setTag(R.id.idtag, deleteId);
				} else {
					deleteView.setTag(R.id.idtag, "");
				}
			} catch (Exception e) {
				LogUtils.error(e.toString());
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
	
	/**
	 * Binds the header again from the current detailJson on each call, then returns the same
	 * topView instance.
	 */
	final View getTopView() {
		bindTopView();
		return topView;
	}

	/**
	 * Builds fresh adapters around the current cursor on each call, after dismissing any open
	 * progress dialog. cursor must already be set; later page changes reach the list through
	 * commentAdapter.changeCursor instead of calling this again.
	 */
	private void showAdapter() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		baseAdapter = new CommentViewAdapter(this);
		commentAdapter = new ShopCommentDetailAdapter(this, cursor, this);

		listView.setPullLoadEnable(true);

		mergeAdapter = new MergeAdapter(baseAdapter, commentAdapter);

		listView.setAdapter(mergeAdapter);
	}
	
	/**
	 * Builds the comment detail request url for the given mark.
	 */
	final String buildDetailUrl(String mark) {
		// Formats AppConfig.businessCommentDetailUrl with userId, commentId and the mark, in that
		// order. This class uses "head" for the detail request and "bottom" for every cache and
		// page call of the comment list, so the list URL changes whenever userId or commentId
		// changes.
		return String
				.format(AppConfig.businessCommentDetailUrl,
						userId, commentId, mark);
	}

	private String deleteUrl() {
		return AppConfig.deleteBusinessReplyUrl;
	}

	private String replyUrl() {
		return AppConfig.businessReplyUserUrl;
	}

	/**
	 * Dispatches the clicks this activity listens for by view id. Ids and URL arrays come from
	 * view tags set in bindTopView, showReplyBox and buildPhotoGrid. The string cases call
	 * toString on the tag, so those tags must be set before the view is clickable; the array cases
	 * accept a null tag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the reply overlay itself closes it without sending anything.
		case R.id.rl_huifu_shop_comment_detail:
			replyInputLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_huifu_shop_comment_detail:
			// These locals shadow the fields. Here commentId and userId are the ids stored by
			// showReplyBox, while the field userId is reloaded below and sent as the sender.
			String commentId = v.getTag(R.id.idtag).toString();
			String userId = v.getTag(R.id.id1).toString();
			if (commentId != null && !commentId.equals("") && userId != null
					&& !userId.equals("")) {
				String content = replyInput.getText().toString().trim();
				if (DZMRShopApplication.userInfo != null) {
					try {
						// The field is reloaded from the login data right before the post, because
						// submitReply reads this.userId for the UserId parameter.
						this.userId = DZMRShopApplication.userInfo
								.getString("UserId");
						submitReply(commentId, userId, content);
					} catch (JSONException e) {
						LogUtils.error(e.toString());
					}
				} else {
					Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		case R.id.barback:
			this.finish();
			break;
		// Opens DianZanActivityListActivity for the comment. Only the comment id has to be
		// non-empty; the user id is passed even when it is empty.
		case R.id.ll_dianzan_top_shopcomment_detail:
			String id = v.getTag(R.id.idtag).toString();
			String uid = v.getTag(R.id.id1).toString();
			if (id != null && !id.equals("")) {
				Intent intent = new Intent(this,
						DianZanActivityListActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("uid", uid);
				this.startActivity(intent);
			}
			break;
		// Opens the reply box only when both the comment id tag and the author id tag are
		// non-empty. bindTopView attaches this listener only while the comment has no reply.
		case R.id.tv_huifu_top_shopcomment_detail:
			String cid = v.getTag(R.id.idtag).toString();
			String uid1 = v.getTag(R.id.id1).toString();
			if (cid != null && !cid.equals("") && uid1 != null && !uid1.equals("")) {
				showReplyBox(cid, uid1);
			}
			break;
		// Picture clicks from buildPhotoGrid: the view id fixes the index the viewer starts at,
		// iv_ for 0, iv1_ for 1, up to iv5_ for 5. Example: tapping iv2_comment_pic_4 opens the
		// four URLs at position 2. The single-picture layout uses its own listener and does not
		// reach these cases.
		case R.id.iv1_comment_pic_2:
			String[] urls21 = (String[]) v.getTag(R.id.idtag);
			if (urls21 != null && urls21.length > 0) {
				showPhotos(urls21, 1);
			}
			break;
		case R.id.iv_comment_pic_2:
			String[] urls2 = (String[]) v.getTag(R.id.idtag);
			if (urls2 != null && urls2.length > 0) {
				showPhotos(urls2, 0);
			}

			break;
		case R.id.iv_comment_pic_3:
			String[] urls3 = (String[]) v.getTag(R.id.idtag);
			if (urls3 != null && urls3.length > 0) {
				showPhotos(urls3, 0);
			}
			break;
		case R.id.iv1_comment_pic_3:
			String[] urls31 = (String[]) v.getTag(R.id.idtag);
			if (urls31 != null && urls31.length > 0) {
				showPhotos(urls31, 1);
			}
			break;
		case R.id.iv2_comment_pic_3:
			String[] urls32 = (String[]) v.getTag(R.id.idtag);
			if (urls32 != null && urls32.length > 0) {
				showPhotos(urls32, 2);
			}
			break;
		case R.id.iv_comment_pic_4:
			String[] urls4 = (String[]) v.getTag(R.id.idtag);
			if (urls4 != null && urls4.length > 0) {
				showPhotos(urls4, 0);
			}
			break;
		case R.id.iv1_comment_pic_4:
			String[] urls41 = (String[]) v.getTag(R.id.idtag);
			if (urls41 != null && urls41.length > 0) {
				showPhotos(urls41, 1);
			}
			break;
		case R.id.iv2_comment_pic_4:
			String[] urls42 = (String[]) v.getTag(R.id.idtag);
			if (urls42 != null && urls42.length > 0) {
				showPhotos(urls42, 2);
			}
			break;
		case R.id.iv3_comment_pic_4:
			String[] urls43 = (String[]) v.getTag(R.id.idtag);
			if (urls43 != null && urls43.length > 0) {
				showPhotos(urls43, 3);
			}
			break;
		case R.id.iv_comment_pic_5:
			String[] urls5 = (String[]) v.getTag(R.id.idtag);
			if (urls5 != null && urls5.length > 0) {
				showPhotos(urls5, 0);
			}
			break;
		case R.id.iv1_comment_pic_5:
			String[] urls51 = (String[]) v.getTag(R.id.idtag);
			if (urls51 != null && urls51.length > 0) {
				showPhotos(urls51, 1);
			}
			break;
		case R.id.iv2_comment_pic_5:
			String[] urls52 = (String[]) v.getTag(R.id.idtag);
			if (urls52 != null && urls52.length > 0) {
				showPhotos(urls52, 2);
			}
			break;
		case R.id.iv3_comment_pic_5:
			String[] urls53 = (String[]) v.getTag(R.id.idtag);
			if (urls53 != null && urls53.length > 0) {
				showPhotos(urls53, 3);
			}
			break;
		case R.id.iv4_comment_pic_5:
			String[] urls54 = (String[]) v.getTag(R.id.idtag);
			if (urls54 != null && urls54.length > 0) {
				showPhotos(urls54, 4);
			}
			break;
		case R.id.iv_comment_pic_6:
			String[] urls6 = (String[]) v.getTag(R.id.idtag);
			if (urls6 != null && urls6.length > 0) {
				showPhotos(urls6, 0);
			}
			break;
		case R.id.iv1_comment_pic_6:
			String[] urls61 = (String[]) v.getTag(R.id.idtag);
			if (urls61 != null && urls61.length > 0) {
				showPhotos(urls61, 1);
			}
			break;
		case R.id.iv2_comment_pic_6:
			String[] urls62 = (String[]) v.getTag(R.id.idtag);
			if (urls62 != null && urls62.length > 0) {
				showPhotos(urls62, 2);
			}
			break;
		case R.id.iv3_comment_pic_6:
			String[] urls63 = (String[]) v.getTag(R.id.idtag);
			if (urls63 != null && urls63.length > 0) {
				showPhotos(urls63, 3);
			}
			break;
		case R.id.iv4_comment_pic_6:
			String[] urls64 = (String[]) v.getTag(R.id.idtag);
			if (urls64 != null && urls64.length > 0) {
				showPhotos(urls64, 4);
			}
			break;
		case R.id.iv5_comment_pic_6:
			String[] urls65 = (String[]) v.getTag(R.id.idtag);
			if (urls65 != null && urls65.length > 0) {
				showPhotos(urls65, 5);
			}
			break;
		default:
			break;
		}

	}



	/**
	 * Closes the list cursor and the cache when the activity ends; the gc call is only a hint to
	 * the runtime.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (cursor != null) {
			cursor.close();
		}
		
		if (cache != null) {
			cache.close();
		}
		
		System.gc();
	}

	/**
	 * Pull-to-refresh requests only the header again, with the same checks as onCreate; it does
	 * not touch pageIndex or the cached comment rows.
	 */
	@Override
	public void onRefresh() {
		if (commentId != null && !commentId.equals("")) {
			if (DZMRShopApplication.userInfo != null) {
				try {
					userId = DZMRShopApplication.userInfo.getString("UserId");
					HttpQueue.get(this.buildDetailUrl("head"), handler, REQ_HEAD);
				} catch (JSONException e) {
					LogUtils.error(e.toString());
				}
			} else {
				Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(this, "获取评价详情失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks the cache for one page more than the list now holds. If exactly that many rows come
	 * back, the larger cursor replaces the old one and no request is made. Otherwise the probe is
	 * closed, pageIndex moves to the next page, and that page is fetched, with onResult doing the
	 * swap. Example: ten rows shown with pageSize 10 probe twenty; twenty rows mean a cache hit,
	 * fifteen mean a fetch of the next page. Needs cache and commentAdapter from earlier
	 * loadComments and showAdapter calls.
	 */
	@Override
	public void onLoadMore() {
		int count = 0;
		
		if (cursor != null) {
			count = cursor.getCount();
		}
		
		Cursor c = cache.queryRangeWithToken(buildDetailUrl("bottom"), 0, count + pageSize, CACHE_LIMIT);
		
		if (c.getCount() == count + pageSize) { // retrieve from cache
			listView.setPullLoadEnable(true);
			if (cursor != null) {
				cursor.close();
			}
			resetList();
			// The old cursor is closed before the new one goes to changeCursor, so each swap
			// leaves only one cursor open.
			cursor = c;
			commentAdapter.changeCursor(cursor);
			pageIndex++;
		} else { // request from network
			c.close();
			pageIndex++;
			cache.fetchPageSigned(buildDetailUrl("bottom"), pageIndex, pageSize, MODE_LOAD_MORE);
		}
	}

	@Override
	public void onReplyClickTo(String commentId, String nickName) {
		

	}

	@Override
	public void onReplyClick(String commentId) {
		

	}

	/**
	 * Opens DisplayPhotoActivity with all the URLs and the index to start at; a null or empty
	 * array does nothing.
	 */
	public void showPhotos(String[] urls, int position) {
		if (urls != null && urls.length > 0) {
			Intent intent = new Intent(this, DisplayPhotoActivity.class);
			intent.putExtra("urls", urls);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}

	/**
	 * View holder for one like-avatar cell. It is kept in the cell's tag, so a recycled cell skips
	 * findViewById.
	 */
	static class AvatarHolder {
		CircleImageView avatar;
	}

	/**
	 * Grid adapter over the PhotoList array that shows at most six PraisePhoto avatars; items and
	 * ids are just positions.
	 */
	class PhotoGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		JSONArray photos;

		public PhotoGridAdapter(Context context, JSONArray array) {
			inflater = LayoutInflater.from(context);
			photos = array;
		}

		/**
		 * Caps the cell count at six: a null or empty array gives 0, and eight entries give 6.
		 */
		@Override
		public int getCount() {
			return (photos != null && photos.length() > 0) ? (photos.length() > 6 ? 6
					: photos.length())
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled cell reuses its holder. A new cell is inflated with no parent and gets a
			// fresh holder in its tag.
			AvatarHolder holder = null;
			if (convertView == null) {
				holder = new AvatarHolder();
				convertView = inflater.inflate(R.layout.item_dianzan_head_list,
						null);

				holder.avatar = (CircleImageView) convertView
						.findViewById(R.id.civ_item_dianzan_head_list);

				convertView.setTag(holder);
			} else {
				holder = (AvatarHolder) convertView.getTag();
			}
			// A missing PraisePhoto key prints the stack trace and returns the cell without
			// setting its image.
			try {
				String head = photos.getJSONObject(position).getString(
						"PraisePhoto");

				if (head == null || head.equals("") || head.equals("http://www.placeholder.example/") || head.equals("http://www.placeholder.example")) {
					holder.avatar.setImageResource(R.drawable.hend);
				} else {
					ImageLoader.getInstance().displayImage(head, holder.avatar);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Asks for confirmation before deleting a reply. The confirm listener receives this activity
	 * and the reply id.
	 */
	public void showDeleteDialog(String replyId) {
		if (replyId != null && !replyId.equals("")) {
			if (DZMRShopApplication.userInfo != null) {
				try {
					// The field userId is reloaded from the login data before the dialog is built.
					// A missing key logs the JSONException, and no dialog appears.
					userId = DZMRShopApplication.userInfo.getString("UserId");
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("删除提示：");
					builder.setMessage("您是否确认要删除该回复？");
					builder.setIcon(android.R.drawable.ic_delete);
					builder.setPositiveButton(R.string.ok,
							new CommentDeleteConfirmListener(this, replyId));
					builder.setNegativeButton(R.string.cancel,
							new ShopCommentDetailDismissListener(this));
					builder.create().show();
				} catch (JSONException e) {
					LogUtils.error(e.toString());
				}
			} else {
				Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(this, "该回复不存在！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Shows a progress fragment under the tag "commiting" and posts the delete with REQ_DELETE.
	 * The reply id travels under the CommentId key, next to the given user id.
	 */
	final void deleteReply(String replyId, String userId) {
		progressFragment = ProgressDialogFragment.newInstance(null,
				"正在删除...", true);

		progressFragment.show(this.getSupportFragmentManager(), "commiting");
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", userId);
		params.put("CommentId", replyId);

		HttpQueue.post(deleteUrl(), params, handler, REQ_DELETE);
	}

	/**
	 * Stores the comment id and author id on the submit button, where onClick reads them back, and
	 * shows the input overlay. If either id is null or empty, the overlay is hidden instead.
	 */
	public void showReplyBox(String commentId, String userId) {
		if (commentId == null || commentId.equals("") || userId == null
				|| userId.equals("")) {
			replyInputLayout.setVisibility(View.GONE);
		} else {
			replySubmitButton.setTag(R.id.idtag, commentId);
			replySubmitButton.setTag(R.id.id1, userId);
			replyInputLayout.setVisibility(View.VISIBLE);
			replyInput.setFocusable(true);
		}
	}

	/**
	 * 提交评论回复
	 */
	private void submitReply(String commentId, String userId, String content) {
		// Shows a progress fragment under the same "commiting" tag as deleteReply, then posts the
		// reply with REQ_REPLY.
		progressFragment = ProgressDialogFragment.newInstance(null,
				"正在提交...", true);

		progressFragment.show(this.getSupportFragmentManager(), "commiting");

		Map<String, String> params = new HashMap<String, String>();
		// UserId is the logged-in user taken from the field, while ReplyId takes the userId
		// parameter, which is the author id from the submit button's tag. The content is sent as
		// onClick trimmed it.
		params.put("UserId", this.userId);
		params.put("ReplyId", userId);
		params.put("CommentId", commentId);
		params.put("CommentContent", content);

		HttpQueue.post(replyUrl(), params, handler, REQ_REPLY);
	}

	/**
	 * ResultListener callback; the cache was built with this activity as its listener. The
	 * argument is either the mode given to fetchPageSigned or -100, which only dismisses the
	 * progress dialog when one exists. Any other value is ignored.
	 */
	@Override
	public void onResult(int result) {
		if (result == MODE_FIRST_LOAD) {
			// The first page is read again from the cache after the fetch. An empty result still
			// installs the adapters, so the list shows no stale rows. The cursor the list shows is
			// closed first.
			if (commentAdapter != null && commentAdapter.getCursor() != null) {
				commentAdapter.getCursor().close();
			}
			cursor = cache.queryRangeWithToken(buildDetailUrl("bottom"), 0,
					pageSize, CACHE_LIMIT);
			if (cursor != null && cursor.getCount() > 0) {
				resetList();
				showAdapter();
			} else {
				showAdapter();
				resetList();
				Toast.makeText(this, "您还没有评论！", Toast.LENGTH_LONG).show();
			}

		} else if (result == MODE_LOAD_MORE) {
			// The same probe as onLoadMore, run after the fetch. A full count + pageSize keeps
			// load-more on; a short page turns it off and sets pageIndex back to 1. Example:
			// twenty rows shown, a page of ten fetched, 27 rows back; 27 is not 30, so pulling
			// stops. In both cases the probe becomes the shown cursor.
			int count = 0;
			
			if (cursor != null) {
				count = cursor.getCount();
			}
			
			Cursor c = cache.queryRangeWithToken(buildDetailUrl("bottom"), 0, count + pageSize, CACHE_LIMIT);
		
			if (c.getCount() == count + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}
			if (cursor != null) {
				cursor.close();
			}
			resetList();
			cursor = c;
			commentAdapter.changeCursor(cursor);
		} else if (result == -100 && progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Ends the list's refresh and load-more states and stamps the refresh time from
	 * CommonUtils.getCurrentTime. onLoadMore and onResult call it when they change the cursor.
	 */
	private void resetList() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentTime());
	}
	
	/**
	 * Builds the comment picture block for one to six URLs, with a layout chosen by the count.
	 * Every image gets the whole URL array as its R.id.idtag tag, so a click can open the viewer
	 * at any picture. An empty or default URL skips the loader for that image, except in the
	 * single-picture case, which sets img_default.
	 */
	@SuppressLint("InflateParams")
	private View buildPhotoGrid(String[] pics) {
		View v = null;
		if (pics != null && pics.length > 0) {
			XCRoundRectImageView iv;
			switch (pics.length) {
			case 1:
				// One picture is a square as wide as the screen less 20 dp. Example: on a
				// 1080-pixel screen where dipToPx gives 60 for 20 dp, the square is 1020 pixels.
				int size = screenWidth - DensityUtils.dipToPx(this, 20.0F);
				iv = new XCRoundRectImageView(this);
				v = iv;
				LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(size, size);
				if (pics[0] == null || pics[0].equals("")  || pics[0].equals("http://www.placeholder.example/") || pics[0].equals("http://www.placeholder.example")) {
					iv.setImageResource(R.drawable.img_default);
				} else {
					ImageLoader.getInstance()
							.displayImage(pics[0], iv);
				}
				iv.setLayoutParams(lp0);
				// The single picture uses CommentPicClickListener. The multi-picture layouts
				// route clicks through onClick by view id.
				iv.setTag(R.id.idtag, pics);
				iv.setOnClickListener(new CommentPicClickListener(this));
				break;
			case 2:
				v = LayoutInflater.from(this).inflate(
						R.layout.comment_pic_2, null);
				iv = (XCRoundRectImageView) v
						.findViewById(R.id.iv_comment_pic_2);
				// Two equal squares, each half of the width less 25 dp, and lp2 gets a 5 dp left
				// margin before iv2 uses it. Example: with 1080 wide and 75 for 25 dp, each square
				// is 1005 / 2 = 502.
				int size2 = (screenWidth - DensityUtils.dipToPx(this, 25.0F)) / 2;
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(size2, size2);
				iv.setLayoutParams(lp2);
				XCRoundRectImageView iv2 = (XCRoundRectImageView) v
						.findViewById(R.id.iv1_comment_pic_2);
				lp2.setMargins(DensityUtils.dipToPx(this, 5.0F), 0, 0, 0);
				iv2.setLayoutParams(lp2);
				if (pics[0] != null && !pics[0].equals("")  && !pics[0].equals("http://www.placeholder.example/") && !pics[0].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance()
							.displayImage(pics[0], iv);
				}
				if (pics[1] != null && !pics[1].equals("")  && !pics[1].equals("http://www.placeholder.example/") && !pics[1].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance()
							.displayImage(pics[1], iv2);
				}
				iv.setTag(R.id.idtag, pics);
				iv2.setTag(R.id.idtag, pics);
				iv.setOnClickListener(this);
				iv2.setOnClickListener(this);
				break;
			case 3:
				v = LayoutInflater.from(this).inflate(
						R.layout.comment_pic_3, null);
				iv = (XCRoundRectImageView) v
						.findViewById(R.id.iv_comment_pic_3);
				// Three pictures: one large square at two thirds of the width less 25 dp, and two
				// small squares at half of the large side less 5 dp. The integer division runs
				// before the multiply: 1080 wide with 75 for 25 dp gives 1005 / 3 = 335, times 2
				// is 670; with 15 for 5 dp the small side is (670 - 15) / 2 = 327.
				int size3 = (screenWidth - DensityUtils.dipToPx(this, 25.0F)) / 3 * 2;
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(size3, size3);
				iv.setLayoutParams(lp3);
				iv2 = (XCRoundRectImageView) v.findViewById(R.id.iv1_comment_pic_3);
				int size31 = (size3 - DensityUtils.dipToPx(this, 5.0F)) / 2;
				LinearLayout.LayoutParams lp31 = new LinearLayout.LayoutParams(size31,
						size31);
				iv2.setLayoutParams(lp31);
				XCRoundRectImageView iv3 = (XCRoundRectImageView) v
						.findViewById(R.id.iv2_comment_pic_3);
				iv3.setLayoutParams(lp31);
				if (pics[0] != null && !pics[0].equals("")  && !pics[0].equals("http://www.placeholder.example/") && !pics[0].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance()
							.displayImage(pics[0], iv);
				}
				if (pics[1] != null && !pics[1].equals("")  && !pics[1].equals("http://www.placeholder.example/") && !pics[1].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[1], iv2);
				}
				if (pics[2] != null && !pics[2].equals("")  && !pics[2].equals("http://www.placeholder.example/") && !pics[2].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[2], iv3);
				}
				iv.setTag(R.id.idtag, pics);
				iv2.setTag(R.id.idtag, pics);
				iv3.setTag(R.id.idtag, pics);
				iv.setOnClickListener(this);
				iv2.setOnClickListener(this);
				iv3.setOnClickListener(this);
				break;
			case 4:
				v = LayoutInflater.from(this).inflate(
						R.layout.comment_pic_4, null);
				iv = (XCRoundRectImageView) v
						.findViewById(R.id.iv_comment_pic_4);
				// Four pictures share one size, half of the width less 25 dp, which is 502 for
				// 1080 and 75.
				int size4 = (screenWidth - DensityUtils.dipToPx(this, 25.0F)) / 2;
				LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(size4, size4);
				iv.setLayoutParams(lp4);
				iv2 = (XCRoundRectImageView) v.findViewById(R.id.iv1_comment_pic_4);
				iv2.setLayoutParams(lp4);
				iv3 = (XCRoundRectImageView) v
						.findViewById(R.id.iv2_comment_pic_4);
				iv3.setLayoutParams(lp4);
				XCRoundRectImageView iv4 = (XCRoundRectImageView) v
						.findViewById(R.id.iv3_comment_pic_4);
				iv4.setLayoutParams(lp4);
				if (pics[0] != null && !pics[0].equals("")  && !pics[0].equals("http://www.placeholder.example/") && !pics[0].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[0], iv);
				}
				if (pics[1] != null && !pics[1].equals("")  && !pics[1].equals("http://www.placeholder.example/") && !pics[1].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[1], iv2);
				}
				if (pics[2] != null && !pics[2].equals("")  && !pics[2].equals("http://www.placeholder.example/") && !pics[2].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[2], iv3);
				}
				if (pics[3] != null && !pics[3].equals("")  && !pics[3].equals("http://www.placeholder.example/") && !pics[3].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[3], iv4);
				}
				iv.setTag(R.id.idtag, pics);
				iv2.setTag(R.id.idtag, pics);
				iv3.setTag(R.id.idtag, pics);
				iv4.setTag(R.id.idtag, pics);
				iv.setOnClickListener(this);
				iv2.setOnClickListener(this);
				iv3.setOnClickListener(this);
				iv4.setOnClickListener(this);
				break;
			case 5:
				v = LayoutInflater.from(this).inflate(
						R.layout.comment_pic_5, null);
				iv = (XCRoundRectImageView) v
						.findViewById(R.id.iv_comment_pic_5);
				// Five pictures: one large square at half of the width less 25 dp and four small
				// ones at half of that less 5 dp. With 1080, 75 and 15 these are 502 and (502 -
				// 15) / 2 = 243.
				int size5 = (screenWidth - DensityUtils.dipToPx(this, 25.0F)) / 2;
				LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(size5, size5);
				iv.setLayoutParams(lp5);
				iv2 = (XCRoundRectImageView) v.findViewById(R.id.iv1_comment_pic_5);
				int size51 = (size5 - DensityUtils.dipToPx(this, 5.0F)) / 2;
				LinearLayout.LayoutParams lp51 = new LinearLayout.LayoutParams(size51,
						size51);
				iv2.setLayoutParams(lp51);
				iv3 = (XCRoundRectImageView) v.findViewById(
						R.id.iv2_comment_pic_5);
				iv3.setLayoutParams(lp51);
				iv4 = (XCRoundRectImageView) v.findViewById(
						R.id.iv3_comment_pic_5);
				iv4.setLayoutParams(lp51);
				XCRoundRectImageView iv5 = (XCRoundRectImageView) v
						.findViewById(R.id.iv4_comment_pic_5);
				iv5.setLayoutParams(lp51);
				if (pics[0] != null && !pics[0].equals("")  && !pics[0].equals("http://www.placeholder.example/") && !pics[0].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[0], iv);
				}
				if (pics[1] != null && !pics[1].equals("")  && !pics[1].equals("http://www.placeholder.example/") && !pics[1].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[1], iv2);
				}
				if (pics[2] != null && !pics[2].equals("")  && !pics[2].equals("http://www.placeholder.example/") && !pics[2].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[2], iv3);
				}
				if (pics[3] != null && !pics[3].equals("")  && !pics[3].equals("http://www.placeholder.example/") && !pics[3].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[3], iv4);
				}
				if (pics[4] != null && !pics[4].equals("")  && !pics[4].equals("http://www.placeholder.example/") && !pics[4].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[4], iv5);
				}
				iv.setTag(R.id.idtag, pics);
				iv2.setTag(R.id.idtag, pics);
				iv3.setTag(R.id.idtag, pics);
				iv4.setTag(R.id.idtag, pics);
				iv5.setTag(R.id.idtag, pics);
				iv.setOnClickListener(this);
				iv2.setOnClickListener(this);
				iv3.setOnClickListener(this);
				iv4.setOnClickListener(this);
				iv5.setOnClickListener(this);
				break;
			case 6:
				v = LayoutInflater.from(this).inflate(
						R.layout.comment_pic_6, null);
				iv = (XCRoundRectImageView) v
						.findViewById(R.id.iv_comment_pic_6);
				// Six pictures are sized like three: a large square at two thirds of the width
				// less 25 dp and five small squares at half of that less 5 dp.
				int size6 = (screenWidth - DensityUtils.dipToPx(this, 25.0F)) / 3 * 2;
				LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(size6, size6);
				iv.setLayoutParams(lp6);
				iv2 = (XCRoundRectImageView) v
						.findViewById(R.id.iv1_comment_pic_6);
				int size61 = (size6 - DensityUtils.dipToPx(this, 5.0F)) / 2;
				LinearLayout.LayoutParams lp61 = new LinearLayout.LayoutParams(size61,
						size61);
				iv2.setLayoutParams(lp61);
				iv3 = (XCRoundRectImageView) v.findViewById(
						R.id.iv2_comment_pic_6);
				iv3.setLayoutParams(lp61);
				iv4 = (XCRoundRectImageView) v.findViewById(
						R.id.iv3_comment_pic_6);
				iv4.setLayoutParams(lp61);
				iv5 = (XCRoundRectImageView) v.findViewById(
						R.id.iv4_comment_pic_6);
				iv5.setLayoutParams(lp61);
				XCRoundRectImageView iv6 = (XCRoundRectImageView) v
						.findViewById(R.id.iv5_comment_pic_6);
				iv6.setLayoutParams(lp61);
				if (pics[0] != null && !pics[0].equals("")  && !pics[0].equals("http://www.placeholder.example/") && !pics[0].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance()
							.displayImage(pics[0], iv);
				}
				if (pics[1] != null && !pics[1].equals("")  && !pics[1].equals("http://www.placeholder.example/") && !pics[1].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[1], iv2);
				}
				if (pics[2] != null && !pics[2].equals("")  && !pics[2].equals("http://www.placeholder.example/") && !pics[2].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[2], iv3);
				}
				if (pics[3] != null && !pics[3].equals("")  && !pics[3].equals("http://www.placeholder.example/") && !pics[3].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[3], iv4);
				}
				if (pics[4] != null && !pics[4].equals("")  && !pics[4].equals("http://www.placeholder.example/") && !pics[4].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[4], iv5);
				}
				if (pics[5] != null && !pics[5].equals("")  && !pics[5].equals("http://www.placeholder.example/") && !pics[5].equals("http://www.placeholder.example")) {
					ImageLoader.getInstance().displayImage(pics[5], iv6);
				}
				iv.setTag(R.id.idtag, pics);
				iv2.setTag(R.id.idtag, pics);
				iv3.setTag(R.id.idtag, pics);
				iv4.setTag(R.id.idtag, pics);
				iv5.setTag(R.id.idtag, pics);
				iv6.setTag(R.id.idtag, pics);
				iv.setOnClickListener(this);
				iv2.setOnClickListener(this);
				iv3.setOnClickListener(this);
				iv4.setOnClickListener(this);
				iv5.setOnClickListener(this);
				iv6.setOnClickListener(this);
				break;
			}
		}
		// Null when pics is null, empty or longer than six, because the switch has no default;
		// bindTopView then empties the picture container.
		return v;
	}
}
