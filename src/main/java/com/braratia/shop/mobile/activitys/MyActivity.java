/*
 * Builds the 我的 screen, reads the signed-in user's UserId and runs the avatar change. A tap on the
 * head row slides up a popup; once an image is picked, onActivityResult copies it into the cache
 * and hands it to an UploadRunnable on a new thread while a progress dialog shows. The activity's
 * handler, whose messages go to AvatarUploadCallback, is the way back to the UI, and UploadTask
 * passes it on to FileUploader. initPopupWindow runs in onCreate because onClick needs popupLayout
 * and popupWindow.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.FileUploader;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的: avatar and name from the intent ("url", "name"); tapping the avatar picks a new picture
 * and uploads it, "修改密码" opens SetPwdAcyivity.
 */
public class MyActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * The request code that onActivityResult checks for; a result with any other code is ignored.
	 */
	static final int REQUEST_PICK_IMAGE = 1;

	Button backButton;
	TextView titleView;
	LinearLayout headLayout;
	CircleImageView avatarView;
	TextView nameText;
	TextView modifyPwdText;
	View rootView;
	PopupWindow popupWindow;
	LinearLayout popupLayout;
	ProgressDialogFragment progressDialog;
	String userId;

	/**
	 * Built as a field, so it binds to the looper of the main thread that creates the activity;
	 * its messages go to AvatarUploadCallback.
	 */
	Handler handler = new Handler(new AvatarUploadCallback(this));

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field because showAtLocation in onClick needs a view attached to the window to
		// anchor the popup.
		rootView = getLayoutInflater().inflate(R.layout.activity_my, null);
		setContentView(rootView);

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("我的");

		headLayout = (LinearLayout) findViewById(R.id.ll_head_my);
		headLayout.setOnClickListener(this);
		avatarView = (CircleImageView) findViewById(R.id.civ_head_my);
		nameText = (TextView) findViewById(R.id.tv_name_my);
		modifyPwdText = (TextView) findViewById(R.id.tv_modify_pwd_my);
		modifyPwdText.setOnClickListener(this);

		// The avatar and name come only from the starting intent's "url" and "name" extras.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), avatarView);
		nameText.setText(getIntent().getStringExtra("name"));

		// Without userInfo, or when UserId cannot be read, userId stays null; the screen is still
		// built, and only a toast or a log entry shows the problem.
		if (DZMRShopApplication.userInfo != null) {
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		} else {
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
		initPopupWindow();
	}

	@SuppressLint("InflateParams")
	private void initPopupWindow() {
		popupWindow = new PopupWindow(this);
		View v = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		popupLayout = (LinearLayout) v.findViewById(R.id.ll_popup);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with focusable and outside-touchable lets a tap outside
		// the popup or the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(v);
		RelativeLayout parent = (RelativeLayout) v.findViewById(R.id.parent);
		parent.setOnClickListener(new PopupCloseListener(this));
		// The avatar comes from the gallery only.
		v.findViewById(R.id.item_popupwindows_camera).setVisibility(View.GONE);
		v.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new PickImageClickListener(this));
		v.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new PopupDismissListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback:
			finish();
			break;
		case R.id.ll_head_my:
			// The slide-in animation runs on the popup's inner layout, then the window is shown at
			// full width at the bottom of the screen.
			popupLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.tv_modify_pwd_my:
			startActivity(new Intent(this, SetPwdAcyivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries a Uri goes on; a cancelled pick, or one with no
		// data, is dropped here.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				// The copy runs on the UI thread before anything else starts, so a read failure
				// shows the toast below and no dialog or thread is started.
				File file = copyToCache(data.getData());
				progressDialog = ProgressDialogFragment.newInstance(null, "正在上传...", true);
				progressDialog.show(getSupportFragmentManager(), "shangchuan");
				new Thread(new UploadRunnable(this, file)).start();
			} catch (IOException e) {
				LogUtils.error(e.toString());
				Toast.makeText(this, "图片读取失败！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The picked image may be a content Uri without a file path, so it is copied to the cache.
	 */
	private File copyToCache(Uri uri) throws IOException {
		// The file name is fixed, so each pick overwrites the previous copy in the cache folder.
		File file = new File(getCacheDir(), "avatar.jpg");
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		try {
			IoUtils.copyStream(in, out, null);
		} finally {
			out.close();
			in.close();
		}
		return file;
	}

	class UploadTask extends Thread {
		final File file;
		final Map<String, String> params;

		UploadTask(File file, Map<String, String> params) {
			this.file = file;
			this.params = params;
		}

		@Override
		public void run() {
			// Hands FileUploader the file under the name "UploadImg", the params, comPhotoPicUrl
			// and the activity's handler.
			FileUploader.uploadFileWithParams("UploadImg", file, params, AppConfig.comPhotoPicUrl, handler);
		}
	}
}
