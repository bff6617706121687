/*
 * Binds remote images and JSON values to Android views found under one root view. Image requests
 * go through HttpQueue.getFile with this object's Handler and a Bundle of view ids or a span task
 * id. When a file is returned at once it is decoded and applied straight away. Otherwise the view
 * is tagged, or the span task is kept in pendingSpans, so a later result can be matched to the
 * right row or span. pause sets deferring; resume clears it, replays pendingImages and empties the
 * list. The remaining methods format JSON strings, dates and ratings into TextViews and RatingBars
 * found by id under the same root.
 */
package com.braratia.shop.mobile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ViewImageLoader {
	/**
	 * Bundle keys for the request state handed to HttpQueue: image view id, parent container id,
	 * list row position, span task id and text view id.
	 */
	static final String viewResourceIdKey = "ViewResourceID";
	static final String parentViewIdKey = "ParentViewID";
	static final String positionKey = "Position";
	static final String spanTaskIdKey = "SPANTASKID";
	static final String textViewIdKey = "TextViewID";

	/**
	 * Request kind codes passed to HttpQueue.getFile with the handler, telling which lookup the
	 * state bundle is built for: a view id, a span task, or a span inside a list row.
	 */
	static final int taskImage = 100;
	static final int taskSpan = 101;
	static final int taskPositionedSpan = 102;
	static final int taskHtmlImage = 103;

	/**
	 * Set by pause and cleared by resume, which also replays and empties pendingImages.
	 */
	boolean deferring;
	List<PendingImage> pendingImages = new ArrayList<PendingImage>();

	/**
	 * Span tasks whose image file was not available when requested, keyed by taskId. The same id
	 * travels in the request bundle under spanTaskIdKey, so a later result can be matched to its
	 * TextView, builder and span.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, SpanTask> pendingSpans = new HashMap<Integer, SpanTask>();

	/**
	 * Each constructor creates it on the current thread's Looper, so a loader must be built on a
	 * thread that has one; its callback receives this loader.
	 */
	Handler handler;

	private Context context;
	private View rootView;

	/**
	 * Uses the activity's content frame as the root for every by-id and by-tag lookup.
	 */
	public ViewImageLoader(Activity activity) {
		this.context = activity;
		this.rootView = activity.findViewById(android.R.id.content);
		handler = new Handler(new ImageTaskCallback(this));
	}

	public ViewImageLoader(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		handler = new Handler(new ImageTaskCallback(this));
	}

	/**
	 * Takes the context from the root view itself.
	 */
	public ViewImageLoader(View rootView) {
		this.context = rootView.getContext();
		this.rootView = rootView;
		handler = new Handler(new ImageTaskCallback(this));
	}

	public void pause() {
		deferring = true;
	}

	/**
	 * Replays the queued images in insertion order. List entries are found again through their
	 * container, row position and view id tag; the rest are found by view id under the root. The
	 * list is cleared only after the loop, so a replay that finds no view drops that image without
	 * notice.
	 */
	public void resume() {
		this.deferring = false;

		for (PendingImage pendingImage : pendingImages) {
			if (pendingImage instanceof PendingListImage) {
				PendingListImage pli = (PendingListImage) pendingImage;
				applyListImage(pli.containerId, pli.rowPosition,
						pli.viewId, pli.file);
			}
			else {
				setImageFileById(pendingImage.viewId, pendingImage.file);
			}
		}

		pendingImages.clear();
	}

	/**
	 * Finds the ImageView by the tag loadListImage sets on a cache miss; for example, row 3 and
	 * view id 42 give the tag setListViewImageSrc_3_42. If the row was recycled and re-tagged, or
	 * its tag was cleared after a hit, the lookup fails and nothing is drawn, so a late result
	 * cannot land in the wrong row.
	 */
	void applyListImage(Integer containerId, Integer position,
			Integer viewId, File file) {
		View container = rootView.findViewById(containerId);

		if (container != null && position != null && viewId != null) {
			String tag = "setListViewImageSrc_" + position + "_" + viewId;

			ImageView imageView = (ImageView) container.findViewWithTag(tag);

			if (imageView != null) {
				setImageFile(imageView, file);
			}
		}
	}

	/**
	 * getString throws when the field is missing or null; the exception is logged, path stays null
	 * and no request is made.
	 */
	public void loadImageFromJson(View container, int position,
			ImageView imageView, JSONObject obj, String field, int width,
			int height) {
		String path = null;
		try {
			path = obj.getString(field);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		if (path != null) {
			loadListImage(container, position, imageView, path);
		}
	}

	/**
	 * Joins prefix and path by plain concatenation, so prefix must carry any separator that is
	 * needed.
	 */
	public void loadImageFromJsonWithPrefix(View container, int position,
			ImageView imageView, JSONObject obj, String field, int width,
			int height, String prefix) {
		String path = null;
		try {
			path = obj.getString(field);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		if (path != null) {
			loadListImage(container, position, imageView, prefix + path);
		}
	}

	/**
	 * The two site-root addresses, with and without a trailing slash, return early and leave the
	 * view untouched. On a hit the image is shown and the tag cleared, so no later result targets
	 * this view. On a miss the view is tagged with its row position and id and then cleared; the
	 * container id and position in the bundle supply the other half of that lookup.
	 */
	public void loadListImage(View container, int position,
			ImageView imageView, String url) {
		
		
		if (url.equals("http://www.shop.example") || url.equals("http://www.shop.example/"))
		{
			return;
		}
		
		// Populate a bundle with keys that are used to apply results on the UI thread
		Bundle state = new Bundle();
		state.putInt(viewResourceIdKey, imageView.getId());
		state.putInt(positionKey, position);
		state.putInt(parentViewIdKey, container.getId());

		// A null result takes the miss path below.
		File file = HttpQueue.getFile(url, handler, taskImage, state);

		if (file != null) {
			setImageFile(imageView, file);
			imageView.setTag(null);
		} else {
			imageView.setTag("setListViewImageSrc_" + position + "_" + imageView.getId());
			setImageFile(imageView, new File(""));
		}
	}

	/**
	 * Follows loadListImage step for step, but sizes the bitmap to the given width and height
	 * through setImageFileResized instead of the screen-based decode.
	 */
	public void loadListImageResized(View container, int position,
			ImageView imageView, String url, int width, int height) {
		if (url.equals("http://www.shop.example") || url.equals("http://www.shop.example/"))
		{
			return;
		}
		// Populate a bundle with keys that are used to apply results on the UI thread
		Bundle state = new Bundle();
		state.putInt(viewResourceIdKey, imageView.getId());
		state.putInt(positionKey, position);
		state.putInt(parentViewIdKey, container.getId());

		File file = HttpQueue.getFile(url, handler, taskImage, state);

		if (file != null) {
			setImageFileResized(imageView, file, width, height);
			imageView.setTag(null);
		}
		else
		{
			imageView.setTag("setListViewImageSrc_" + position + "_" + imageView.getId());
			setImageFileResized(imageView, new File(""), width, height);
		}
	}

	/**
	 * Does nothing when no view with that id exists under the root.
	 */
	public void setImageFileById(int imageViewResId, File file) {
		ImageView imageView = (ImageView) rootView.findViewById(imageViewResId);

		if (imageView != null) {
			setImageFile(imageView, file);
		}
	}

	/**
	 * Decodes only an existing regular file, sampled to the screen width and a 200dp height limit.
	 * Anything else, including null, clears the drawable, so a recycled view does not keep an old
	 * image.
	 */
	public void setImageFile(ImageView imageView, File file) {
		if (file != null && file.exists() && file.isFile()) {
			int maxSize = DensityUtils.dipToPx(context, 200.0F);
			int viewWidth = ScreenUtils.getScreenWidth(context);

			Bitmap myBitmap = BitmapUtils.decodeSampledFile(file, viewWidth, maxSize);
			imageView.setImageBitmap(myBitmap);

		} else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * Null or empty URLs are ignored; on a miss nothing changes now, and the bundle carries only
	 * the view id.
	 */
	public void loadImageUrlById(int imageViewResId, String url) {
		if (url != null && url.length() > 0) {
			Bundle state = new Bundle();
			state.putInt(viewResourceIdKey, imageViewResId);

			File file = HttpQueue.getFile(url, handler, taskImage, state);

			if (file != null) {
				setImageFileById(imageViewResId, file);
			}
		}
	}

	/**
	 * The bundle holds only imageView.getId(), so the view needs an id for a by-id lookup to reach
	 * it.
	 */
	public void loadImageUrlResized(ImageView imageView, String url, int width, int height) {
		if (url != null && url.length() > 0) {
			Bundle state = new Bundle();
			state.putInt(viewResourceIdKey, imageView.getId());

			File file = HttpQueue.getFile(url, handler, taskImage, state);
			if (file != null) {
				setImageFileResized(imageView, file, width, height);
			}
		}
	}

	/**
	 * On a miss the dialog is dismissed here; on a hit the image is applied and this method leaves
	 * the dialog open.
	 */
	public void loadImageUrlWithDialog(Activity activity, ImageView imageView, String url, int width, int height, Dialog loadDialog) {
		if (url != null && url.length() > 0) {
			Bundle state = new Bundle();
			state.putInt(viewResourceIdKey, imageView.getId());

			File file = HttpQueue.getFile(url, handler, taskImage, state);

			if (file != null) {
				setImageFileResized(imageView, file, width, height);
			}
			else
			{
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
			}
		}
	}

	public void setImageFileByIdResized(int imageViewResId, File file, int width, int height){
		ImageView imageView = (ImageView) rootView.findViewById(imageViewResId);

		if(imageView != null){
			setImageFileResized(imageView, file, width, height);
		}
	}

	/**
	 * Decodes the whole file without sampling and hands it to BitmapUtils.scaleBitmap for the
	 * requested size. Only a null file clears the image; a file that does not exist still goes to
	 * the decoder.
	 */
	public void setImageFileResized(ImageView imageView, File file, int width, int height){

		Bitmap myBitmap = null;

		if(file != null){

			myBitmap = BitmapFactory.decodeFile(file.getPath());
			imageView.setImageBitmap(BitmapUtils.scaleBitmap(context, myBitmap, width, height));
		}else{
			imageView.setImageBitmap(null);
		}
	}


	/**
	 * Rejects null, empty and site-root URLs before requesting. A hit goes through the by-id
	 * lookup, so it is skipped if the view is gone.
	 */
	public void loadImageUrlByIdResized(int imageViewResId, String url, int width, int height) {
		if (url != null && url.length() > 0 && !url.equals("http://www.shop.example") && !url.equals("http://www.shop.example/")) {
			Bundle state = new Bundle();
			state.putInt(viewResourceIdKey, imageViewResId);

			File file = HttpQueue.getFile(url, handler, taskImage, state);

			if (file != null) {
				setImageFileByIdResized(imageViewResId, file, width, height);
			}
		}
	}
	
	/**
	 * Same filters as loadImageUrlByIdResized, but a hit goes through setImageFile's screen-width
	 * decode.
	 */
	public void loadImageUrl(ImageView imageView, String url) {
		if (url != null && url.length() > 0 && !url.equals("http://www.shop.example") && !url.equals("http://www.shop.example/")) {
			Bundle state = new Bundle();
			state.putInt(viewResourceIdKey, imageView.getId());
			
			File file = HttpQueue.getFile(url, handler, taskImage, state);
			if (file != null) {
				setImageFile(imageView, file);
			}
		}
	}

	/**
	 * Each ImageSpan with a usable source gets its own task id. A ready file replaces the span at
	 * once; otherwise the task waits in pendingSpans.
	 */
	public void loadSpanImages(TextView tv, SpannableStringBuilder ssb, int width, int height) {
		ImageSpan[] spans = ssb.getSpans(0, ssb.length(), ImageSpan.class);

		for (ImageSpan span : spans) {
			String url = span.getSource();
			if (url != null && url.length() > 0 && !url.equals("http://www.shop.example") && !url.equals("http://www.shop.example/")) {
				Bundle state = new Bundle();
				SpanTask task = SpanTask.obtainTask();

				task.textView = tv;
				task.builder = ssb;
				task.span = span;

				state.putInt(spanTaskIdKey, task.taskId);

				File file = HttpQueue.getFile(url, handler, taskSpan, state);
				if (file != null && file.exists()) {
					applySpanImage(task, file);
				} else {
					pendingSpans.put(task.taskId, task);
				}
			}
		}
	}

	/**
	 * Creates or empties the shared BitmapSaver.urls list on every call, then records each
	 * accepted URL in span order. The list therefore reflects only the latest text passed here or
	 * to loadSpanImagesFlagged. Sources are trimmed and lose one trailing slash before the root
	 * check, so a source with surrounding spaces and a final slash is requested without either.
	 * The replacement span still keeps the untrimmed source.
	 */
	public void loadSpanImagesFromText(TextView tv, SpannableStringBuilder ssb) {
		
		if (BitmapSaver.urls == null) {
			BitmapSaver.urls = new ArrayList<String>();
		}
		else
		{
			if (BitmapSaver.urls != null && BitmapSaver.urls.size() > 0) {
				BitmapSaver.urls.clear();
			}
		}
		
		ImageSpan[] spans = ssb.getSpans(0, ssb.length(), ImageSpan.class);

		for (ImageSpan span : spans) {
			String url = span.getSource().trim();
			
			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);  			
			}
			
			if (url != null && url.length() > 0 && !url.equals("http://www.shop.example") && !url.equals("http://www.shop.example/")) {
				BitmapSaver.urls.add(url);
				
				Bundle state = new Bundle();
				SpanTask task = SpanTask.obtainTask();

				task.textView = tv;
				task.builder = ssb;
				task.span = span;

				state.putInt(spanTaskIdKey, task.taskId);

				File file = HttpQueue.getFile(url, handler, taskSpan, state);
				if (file != null && file.exists()) {
					applySpanImage(task, file);
				} else {
					pendingSpans.put(task.taskId, task);
				}
			}
		}
	}
	/**
	 * Same steps as loadSpanImagesFromText, resetting and filling the same BitmapSaver.urls list.
	 */
	public void loadSpanImagesFlagged(TextView tv, SpannableStringBuilder ssb, boolean forImage){
		if (BitmapSaver.urls == null) {
			BitmapSaver.urls = new ArrayList<String>();
		}
		else
		{
			if (BitmapSaver.urls != null && BitmapSaver.urls.size() > 0) {
				BitmapSaver.urls.clear();
			}
		}
		
		ImageSpan[] spans = ssb.getSpans(0, ssb.length(), ImageSpan.class);

		for (ImageSpan span : spans) {
			String url = span.getSource().trim();
			
			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);  			
			}
			
			if (url != null && url.length() > 0 && !url.equals("http://www.shop.example") && !url.equals("http://www.shop.example/")) {
				BitmapSaver.urls.add(url);
				
				Bundle state = new Bundle();
				SpanTask task = SpanTask.obtainTask();

				task.textView = tv;
				task.builder = ssb;
				task.span = span;

				state.putInt(spanTaskIdKey, task.taskId);

				File file = HttpQueue.getFile(url, handler, taskSpan, state);
				if (file != null  && file.exists()) {
					applySpanImage(task, file);
				} else {
					pendingSpans.put(task.taskId, task);
				}
			}
		}
	}
	/**
	 * Tags the TextView with its row position and id so applyPositionedSpanImage can find the row
	 * again after recycling; for example, position 5 and id 7 give
	 * setPositionedImageSpanWithResize_5_7. The task stores the view id rather than the view. A
	 * ready file is drawn at once with fixed bounds.
	 */
	public void loadPositionedSpanImages(int position, TextView tv, SpannableStringBuilder ssb, int width, int height) {
		ImageSpan[] spans = ssb.getSpans(0, ssb.length(), ImageSpan.class);
		for (ImageSpan span : spans) {
			String url = span.getSource();

			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}

			if (url != null && url.length() > 0 && !url.equals("http://www.shop.example") && !url.equals("http://www.shop.example/")) {
				Bundle state = new Bundle();
				PositionedSpanTask task = PositionedSpanTask.obtainPositionedTask();

				String viewTag = "setPositionedImageSpanWithResize_" + position + "_" + tv.getId();
				tv.setTag(viewTag);

				task.builder = ssb;
				task.span = span;
				task.viewId = tv.getId();
				task.position = position;

				state.putInt(spanTaskIdKey, task.taskId);

				File file = HttpQueue.getFile(url, handler, taskPositionedSpan, state);

				if (file != null && file.exists()) {
					applyPositionedSpanDrawable(tv, ssb, span, file);
				} else {
					pendingSpans.put(task.taskId, task);
				}

			}
		}
	}

	/**
	 * Same steps as loadPositionedSpanImages, without the size parameters.
	 */
	public void loadPositionedSpanImagesPlain(int position, TextView tv, SpannableStringBuilder ssb) {
		ImageSpan[] spans = ssb.getSpans(0, ssb.length(), ImageSpan.class);
		for (ImageSpan span : spans) {
			String url = span.getSource();

			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}

			if (url != null && url.length() > 0 && !url.equals("http://www.shop.example") && !url.equals("http://www.shop.example/")) {
				Bundle state = new Bundle();
				PositionedSpanTask task = PositionedSpanTask.obtainPositionedTask();

				String viewTag = "setPositionedImageSpanWithResize_" + position + "_" + tv.getId();
				tv.setTag(viewTag);

				task.builder = ssb;
				task.span = span;
				task.viewId = tv.getId();
				task.position = position;

				state.putInt(spanTaskIdKey, task.taskId);

				File file = HttpQueue.getFile(url, handler, taskPositionedSpan, state);

				if (file != null && file.exists()) {
					applyPositionedSpanDrawable(tv, ssb, span, file);
				} else {
					pendingSpans.put(task.taskId, task);
				}

			}
		}
	}

	/**
	 * Decodes at half width and half height (inSampleSize 2), then scales to fit the screen width
	 * less 20dp and a height of 200dp. Images 17px wide or narrower get 30x30 bounds; others keep
	 * their intrinsic size. The new span takes the old span's start and end, and the builder is
	 * set on the view again so the view redraws.
	 */
	void applySpanImage(SpanTask task, File file) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;

		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

		int maxHeight = DensityUtils.dipToPx(context, 200.0F);
		int maxWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 20.0F);


		BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.scaleBitmap(context, bitmap, maxWidth, maxHeight));
		// Setting the target density makes the intrinsic size below match the display, and the
		// bounds depend on that size.
		drawable.setTargetDensity(this.context.getResources().getDisplayMetrics());

		if (drawable != null) {
			if (drawable.getIntrinsicWidth() <= 17) {
				drawable.setBounds(0, 0, 30, 30);
			}
			else
			{
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}

			
			
			ImageSpan newSpan = new ImageSpan(drawable, task.span.getSource());
			int start = task.builder.getSpanStart(task.span);
			int end = task.builder.getSpanEnd(task.span);

			task.builder.removeSpan(task.span);
			task.builder.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// We need to re-assign the text view's text for the change to take effect

			task.textView.setText(task.builder);
		}

	}

	/**
	 * Finds the row's TextView by the tag set at request time. If the row now carries another
	 * position's tag, the lookup returns null and only the builder is updated.
	 */
	void applyPositionedSpanImage(PositionedSpanTask task, File file) {
		String tag = "setPositionedImageSpanWithResize_" + task.position + "_" + task.viewId;
		TextView tv = (TextView) rootView.findViewWithTag(tag);
		applyPositionedSpanDrawable(tv, task.builder, task.span, file);
	}

	/**
	 * Bounds are fixed pixel sizes, unlike applySpanImage: 30x30 for images up to 17px wide and
	 * 200x200 otherwise. If the file cannot be decoded, nothing changes.
	 */
	private void applyPositionedSpanDrawable(TextView tv, SpannableStringBuilder ssb, ImageSpan span, File file) {
		Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());

		if (drawable != null) {
			if (drawable.getIntrinsicWidth() <= 17) {
				drawable.setBounds(0, 0, 30, 30);
			}
			else
			{
				drawable.setBounds(0, 0, 200, 200);
			}

			ImageSpan newSpan = new ImageSpan(drawable, span.getSource());
			int start = ssb.getSpanStart(span);
			int end = ssb.getSpanEnd(span);

			ssb.removeSpan(span);
			ssb.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// We need to re-assign the text view's text for the change to take effect
			if (tv != null) {
				tv.setText(ssb);
			}
		}
	}

	/**
	 * A groupId of -1 means no outer group is shown or hidden.
	 */
	public void loadImageList(int containerId, JSONArray items, String field,
			int width, int height) {
		loadImageListWithGroup(containerId, items, field, width, height, -1,
				null);
	}

	/**
	 * Fills the container's ImageView children in child order from items; other children are
	 * passed over without using an item. For example, four ImageViews and two items show and load
	 * the first two and hide the other two. When itemIdKeyForTag is set, each image view is tagged
	 * with that item's value. A null items array hides the container only.
	 */
	public void loadImageListWithGroup(int containerId, JSONArray items,
                                       String field, int width, int height, int groupId,
                                       String itemIdKeyForTag) {
		ViewGroup viewGroup = (ViewGroup) rootView.findViewById(containerId);
		if (viewGroup != null) {
			if (items == null) {
				viewGroup.setVisibility(View.GONE);
			} else {
				int childCount = viewGroup.getChildCount();
				int remoteIndex = 0;

				int count = 0;

				for (int x = 0; x < childCount; x++) {
					View child = viewGroup.getChildAt(x);
					if (child instanceof ImageView) {
						if (remoteIndex < items.length()) {
							child.setVisibility(View.VISIBLE);
							try {
								// remoteIndex moves on before the item is read, so an item that
								// fails is skipped and the next ImageView child takes the next one.
								JSONObject obj = (JSONObject) items
										.get(remoteIndex++);
								if (obj != null) {
									String path = obj.getString(field);
									if (itemIdKeyForTag != null) {
										Object itemId = obj.opt(itemIdKeyForTag);
										child.setTag(itemId);
									}
									if (!TextUtils.isEmpty(path)) {
										count++;
									}
								}
								loadImageFromJsonField((ImageView) child, obj,
										field, width, height);
							} catch (Exception e) {
								LogUtils.error(e.toString());
							}
						} else {
							child.setVisibility(View.GONE);
						}
					}
				}
				// count holds the items with a non-empty path. With none, the container is hidden,
				// and so is the group if one is given and differs from the container.
				if (count == 0) {
					viewGroup.setVisibility(View.GONE);
				} else {
					viewGroup.setVisibility(View.VISIBLE);
				}
				if (groupId != -1 && groupId != containerId) {
					ViewGroup group = (ViewGroup) rootView
							.findViewById(groupId);
					if (group != null) {
						if (count == 0) {
							group.setVisibility(View.GONE);
						} else {
							group.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * A missing field makes getString throw; the exception is logged and nothing is loaded.
	 */
	public void loadImageFromJsonField(ImageView imageView, JSONObject obj,
			String field, int width, int height) {
		String path = null;
		try {
			path = obj.getString(field);

			if (path != null) {
				loadImageUrl(imageView, path);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	/**
	 * Same as loadImageFromJsonField, but finds the view by id under the root.
	 */
	public void loadImageFromJsonFieldById(int imageViewId, JSONObject obj,
			String key, int width, int height) {
		String path = null;
		try {
			path = obj.getString(key);

			if (path != null) {
				loadImageUrlById(imageViewId, path);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	/**
	 * Joins prefix and path by plain concatenation before the by-id load.
	 */
	public void loadImageFromJsonFieldByIdPrefix(int imageViewId,
			JSONObject obj, String key, int width, int height, String prefix) {
		String path = null;
		try {
			path = obj.getString(key);

			if (path != null) {
				loadImageUrlById(imageViewId, prefix + path);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	/**
	 * Also skips empty paths, so a bare prefix is never requested.
	 */
	public void loadImageFromJsonFieldPrefix(ImageView imageView,
			JSONObject obj, String key, int width, int height, String prefix) {
		String path = null;
		try {
			path = obj.getString(key);

			if (path != null && !path.equals("")) {
				loadImageUrl(imageView, prefix + path);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	/**
	 * The JSON value is seconds since the epoch; multiplying by 1000 gives the milliseconds Date
	 * expects, formatted in the default time zone. For example, 86400 is one day after the epoch.
	 * On a missing or non-numeric value, date stays null and the view's text is cleared.
	 */
	public void setDateText(TextView view, JSONObject obj, String key) {
		String date = null;
		try {
			Long t = obj.getLong(key);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			date = simpleDateFormat.format(new Date(t * 1000));
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		view.setText(date);
	}

	public void setDateTextById(int textViewId, JSONObject obj, String key) {
		String date = null;
		try {
			Long t = obj.getLong(key);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			date = simpleDateFormat.format(new Date(t * 1000));
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		TextView view = (TextView) rootView.findViewById(textViewId);
		if (view != null) {
			view.setText(date);
		}
	}

	/**
	 * optLong gives 0 for a missing key, so the view shows the epoch instead of being cleared;
	 * setDateTimeTextById uses getLong and clears the view instead.
	 */
	public void setDateTimeText(TextView view, JSONObject obj, String key) {
		String dateTime = null;
		try {
			Long t = obj.optLong(key);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			dateTime = simpleDateFormat.format(new Date(t * 1000));
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		view.setText(dateTime);
	}

	public void setDateTimeTextById(int textViewId, JSONObject obj, String key) {
		String dateTime = null;
		try {
			Long t = obj.getLong(key);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			dateTime = simpleDateFormat.format(new Date(t * 1000));
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		TextView view = (TextView) rootView.findViewById(textViewId);
		if (view != null) {
			view.setText(dateTime);
		}
	}

	/**
	 * The formatted date-time is the single argument to formatString; for example, "Posted %s"
	 * puts the time after the word. A missing key or a bad format is logged and clears the view.
	 */
	public void setFormattedDateTimeText(String formatString, TextView view,
			JSONObject obj, String key) {
		String out = null;
		try {
			Long t = obj.getLong(key);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			out = String.format(formatString,
					simpleDateFormat.format(new Date(t * 1000)));
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		view.setText(out);
	}

	public void setFormattedDateTimeTextById(String formatString,
			int textViewId, JSONObject obj, String key) {
		String out = null;
		try {
			Long t = obj.getLong(key);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			out = String.format(formatString,
					simpleDateFormat.format(new Date(t * 1000)));
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		TextView view = (TextView) rootView.findViewById(textViewId);
		if (view != null) {
			view.setText(out);
		}
	}

	/**
	 * Looks up the view within the given row view rather than the root, so it works on list rows.
	 */
	public void setViewText(View rowView, int textViewId, String text) {
		TextView view = (TextView) rowView.findViewById(textViewId);
		if (view != null) {
			view.setText(text);
		}
	}

	public void setTextFromJson(View container, int textViewId,
			JSONObject jsonObject, String field) {
		TextView view = (TextView) container.findViewById(textViewId);
		String text = null;
		try {
			text = CommonUtils.optStringValue(jsonObject, field);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * Each field is read as a string in order and becomes the matching format argument. A format
	 * error is logged and clears the view.
	 */
	public void setFormattedTextFromJson(View container, String formatString,
			int textViewId, JSONObject jsonObject, String... fields) {
		TextView view = (TextView) container.findViewById(textViewId);
		String text = null;
		try {
			String[] args = new String[fields.length];
			for (int i = 0; i < fields.length; i++) {
				args[i] = CommonUtils.optStringValue(jsonObject, fields[i]);
			}
			text = String.format(formatString, (Object[]) args);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * optString gives an empty string for a missing key, so the view is emptied.
	 */
	public void setTextFromJsonOptional(TextView view, JSONObject obj,
			String key) {
		String text = obj.optString(key);
		view.setText(text);
	}

	/**
	 * Strips HTML tags with CommonUtils.stripHtml before display.
	 */
	public void setTextByIdFromJson(int textViewId, JSONObject jsonObject,
			String field) {
		TextView view = (TextView) rootView.findViewById(textViewId);
		String text = null;
		try {
			text = CommonUtils.optStringValue(jsonObject, field);
			text = CommonUtils.stripHtml(text);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * If the stripped text is shorter than length, substring throws. The text was already
	 * assigned, so the whole stripped text is shown; for example, length 10 with "short" shows
	 * "short".
	 */
	public void setTruncatedTextById(int textViewId, JSONObject jsonObject,
			String field, int length) {
		TextView view = (TextView) rootView.findViewById(textViewId);
		String text = null;
		try {
			text = CommonUtils.optStringValue(jsonObject, field);
			text = CommonUtils.stripHtml(text);
			Log.i("text", text);
			text = text.substring(0, length);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * Falls back to 1 when the field is missing, empty or not an integer. The maximum is set
	 * before the progress, so the value is measured against the new maximum.
	 */
	public void setRatingFromJson(int ratingBarViewId, JSONObject jsonObject,
			String field, int max) {
		RatingBar bar = (RatingBar) rootView.findViewById(ratingBarViewId);
		int value = 1;
		try {
			String text = CommonUtils.optStringValue(jsonObject, field);
			if (text != null && !"".equals(text)) {
				value = Integer.parseInt(text);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		bar.setMax(max);
		bar.setProgress(value);
	}

	public void setFormattedTextByIdFromJson(String formatString,
			int textViewId, JSONObject jsonObject, String field) {
		TextView view = (TextView) rootView.findViewById(textViewId);
		String text = null;
		try {
			text = String.format(formatString,
					CommonUtils.optStringValue(jsonObject, field));
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		if (view != null) {
			view.setText(text);
		}
	}

	public void setFormattedTextByIdFromJsonArgs(String formatString,
			int textViewId, JSONObject jsonObject, String... fields) {
		TextView view = (TextView) rootView.findViewById(textViewId);
		String text = null;
		try {
			String[] args = new String[fields.length];
			for (int i = 0; i < fields.length; i++) {
				args[i] = CommonUtils.optStringValue(jsonObject, fields[i]);
			}
			text = String.format(formatString, (Object[]) args);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		if (view != null) {
			view.setText(text);
		}
	}

	public void setFormattedTextById(String formatString, int textViewId,
			String value) {
		TextView view = (TextView) rootView.findViewById(textViewId);
		String text = null;
		try {
			text = String.format(formatString, value);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		if (view != null) {
			view.setText(text);
		}
	}

	public void setTextById(int textViewId, String text) {
		TextView view = (TextView) rootView.findViewById(textViewId);

		if (view != null) {
			view.setText(text);
		}
	}

	public void setSpannedTextById(int textViewId, Spanned text) {
		TextView view = (TextView) rootView.findViewById(textViewId);

		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * Images in the HTML are resolved through TextImageGetter with this loader, the view id and
	 * the body. LinkMovementMethod makes links in the result respond to taps.
	 */
	public void setHtmlTextFromJson(int textViewId, JSONObject jsonObject,
			String field) {
		TextView view = (TextView) rootView.findViewById(textViewId);
		String body = CommonUtils.optStringValue(jsonObject, field);
		body = body.trim();

		Spanned spannedText = Html.fromHtml(body, new TextImageGetter(this,
				textViewId, body), null);

		view.setText(spannedText);
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Images in the HTML are supplied by FileImageGetter from the given file.
	 */
	public void setHtmlTextWithImages(int textViewId, String textWithImages,
			File file) {
		TextView view = (TextView) rootView.findViewById(textViewId);
		view.setText(Html.fromHtml(textWithImages, new FileImageGetter(this,
				file), null));
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Carries what applySpanImage needs to swap one span: the view, the builder and the original
	 * span. The constructor is private, so instances come only from obtainTask.
	 */
	public static class SpanTask {
		/**
		 * Shared by SpanTask and PositionedSpanTask, so ids are unique across both kinds of task.
		 * lock guards each read and increment across threads.
		 */
		protected static int nextTaskId = 1;
		protected static Object lock = new Object();

		public int taskId;
		public TextView textView;
		public SpannableStringBuilder builder;
		public ImageSpan span;

		private SpanTask() {
		}

		public static SpanTask obtainTask() {
			SpanTask task = new SpanTask();
			synchronized (lock) {
				task.taskId = nextTaskId;
				nextTaskId++;
				return task;
			}
		}
	}

	/**
	 * A view id and a file held for resume to replay.
	 */
	public static class PendingImage {
		public PendingImage(int viewId, File file) {
			this.viewId = viewId;
			this.file = file;
		}

		public int viewId;

		public File file;
	}

	/**
	 * Adds the container id and row position that resume uses to find the list ImageView by tag.
	 */
	public static class PendingListImage extends PendingImage {
		public PendingListImage(int viewId, File file, Integer containerId,
                                Integer position) {
			super(viewId, file);

			this.containerId = containerId;
			this.rowPosition = position;
		}

		public Integer containerId;

		public Integer rowPosition;
	}

	/**
	 * Stores the view id and row position instead of the TextView, so the view is found again by
	 * tag when the result arrives.
	 */
	public static class PositionedSpanTask extends SpanTask {

		public int position;

		public int viewId;

		public PositionedSpanTask() {
		}

		/**
		 * Draws from the same counter and lock as obtainTask.
		 */
		public static PositionedSpanTask obtainPositionedTask() {
			PositionedSpanTask task = new PositionedSpanTask();
			synchronized (lock) {
				task.taskId = nextTaskId;
				nextTaskId++;
				return task;
			}
		}
	}
}
