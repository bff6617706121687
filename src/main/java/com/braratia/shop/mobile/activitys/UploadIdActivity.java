/*
 * Lets the user take or pick front and back photos of an ID card and upload each one to
 * AppConfig.shopAuthImgUrl. Tapping a side's image, or its upload button, sets side first. A tap
 * then either empties that side's slot or opens the shared bottom chooser; an upload button sends
 * that side's file. Camera shots pass through ImageStore.selectedPhotos, and onResume moves the
 * first entry into the slot that side names. Uploads run on a background thread while a progress
 * fragment is shown.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.upload.ImageStore;
import com.braratia.shop.mobile.upload.PhotoItem;
import com.braratia.shop.mobile.utils.BitmapSaver;
import com.braratia.shop.mobile.utils.FileUploader;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.AppConfig;

import java.io.File;

import org.json.JSONException;

/**
 * Uploads the two sides of an ID card, each from its own ImageStore slot: the front uses
 * idCardFrontPhoto and the back uses idCardBackPhoto.
 */
public class UploadIdActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private Button backButton;
	private TextView titleView;
	private Button uploadFrontButton;
	private Button uploadBackButton;
	LinearLayout popupContent;
	private ImageView frontImage;
	private ImageView backImage;
	/**
	 * Null unless initPopupWindow ran for a logged-in user; both image taps check it before
	 * opening the chooser.
	 */
	PopupWindow popupWindow = null;
	View rootView;
	ProgressDialogFragment progressFragment;
	String userId;
	/**
	 * 0 for the front, 1 for the back. It is set by tapping an image before the chooser opens, and
	 * onResume reads it to route the picked photo; an upload button sets it for the upload result.
	 */
	int side = 0;
	
	private static final int CAMERA_REQUEST = 1;
	public static final int REQUEST_UPLOAD = 1003;
	/**
	 * Passed to FileUploader by UploadThread, so upload results come back on the main thread.
	 */
	private Handler handler = new Handler(new UploadIdResultHandler(this));
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(
				R.layout.activity_upload_id, null);
		setContentView(rootView);
		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("上传身份证");
		uploadFrontButton = (Button) findViewById(R.id.btn_upload_id1);
		uploadFrontButton.setOnClickListener(this);
		uploadBackButton = (Button) findViewById(R.id.btn_upload_id2);
		uploadBackButton.setOnClickListener(this);
		frontImage = (ImageView) findViewById(R.id.iv_uid_zheng);
		frontImage.setOnClickListener(this);
		backImage = (ImageView) findViewById(R.id.iv_uid_fan);
		backImage.setOnClickListener(this);
		if(DZMRShopApplication.userInfo != null){
			try {
				userId = DZMRShopApplication.userInfo.getString("UserId");
				initPopupWindow();
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		}else{
			Toast.makeText(this, R.string.noLogin, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera's small bitmap is saved as on the licence screen; onResume routes it to the side.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK
				&& ImageStore.selectedPhotos.size() < ImageStore.maxSelection) {
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			PhotoItem item = new PhotoItem();
			item.setPath(BitmapSaver.saveBitmap(bitmap, String.valueOf(System.currentTimeMillis())).getPath());
			item.setThumbnail(bitmap);
			ImageStore.selectedPhotos.add(item);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The photo goes to whichever side was tapped last before the chooser opened; only entry 0
		// is kept and the list is then cleared.
		if(ImageStore.selectedPhotos != null && ImageStore.selectedPhotos.size() > 0){
			if(side == 0){
				frontImage.setImageBitmap(ImageStore.selectedPhotos.get(0).getThumbnail());
				ImageStore.idCardFrontPhoto = ImageStore.selectedPhotos.get(0);
			}else{
				backImage.setImageBitmap(ImageStore.selectedPhotos.get(0).getThumbnail());
				ImageStore.idCardBackPhoto = ImageStore.selectedPhotos.get(0);
			}
			ImageStore.selectedPhotos.clear();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.barback:
			this.finish();
			break;
		case R.id.iv_uid_zheng:
			side = 0;
			// A filled front slot is emptied and the method returns, so a second tap is needed to
			// choose a new photo.
			if(ImageStore.idCardFrontPhoto != null){
				frontImage.setImageBitmap(null);
				ImageStore.idCardFrontPhoto = null;
				return;
			}
			if(popupWindow == null) return; // no chooser without a logged-in user
			popupContent.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_upload_id1:
			side = 0;
			// The upload runs only when the front slot is set and its saved file still exists;
			// otherwise nothing happens.
			if(ImageStore.idCardFrontPhoto != null){
				File file = new File(ImageStore.idCardFrontPhoto.getPath());
				if(file.exists()){
					uploadFile(file);
				}
			}
			break;
		case R.id.iv_uid_fan:
			side = 1;
			// Same as the front: a filled back slot is only emptied on this tap.
			if(ImageStore.idCardBackPhoto != null){
				backImage.setImageBitmap(null);
				ImageStore.idCardBackPhoto = null;
				return;
			}
			if(popupWindow == null) return;
			popupContent.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_upload_id2:
			side = 1;
			// The upload runs only when the back slot is set and its saved file still exists.
			if(ImageStore.idCardBackPhoto != null){
				File file = new File(ImageStore.idCardBackPhoto.getPath());
				if(file.exists()){
					uploadFile(file);
				}
			}
			break;
		}
	}
	
	@SuppressLint("InflateParams")
	public void initPopupWindow() {
		popupWindow = new PopupWindow(this);
		View popupView = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		popupContent = (LinearLayout) popupView.findViewById(R.id.ll_popup);
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(popupView);
		RelativeLayout parent = (RelativeLayout) popupView.findViewById(R.id.parent);
		Button cameraButton = (Button) popupView.findViewById(R.id.item_popupwindows_camera);
		Button albumButton = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new UploadIdDismissListener(this));
		cameraButton.setOnClickListener(new UploadIdCameraListener(this));
		albumButton.setOnClickListener(new UploadIdAlbumListener(this));
		cancelButton.setOnClickListener(new UploadIdCancelListener(this));
	}
	
	/**
	 * No output URI is given, so the result carries only the small "data" bitmap that
	 * onActivityResult saves.
	 */
	public void openCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, CAMERA_REQUEST);
	}
	
	/**
	 * Shows a non-cancelable progress fragment, then runs UploadIdUploadTask on a new Thread, off
	 * the main thread.
	 */
	public void uploadFile(File file){
		progressFragment = ProgressDialogFragment.newInstance(
				null, "正在上传...", true);
		progressFragment.show(getSupportFragmentManager(), "shangchuan");
		new Thread(new UploadIdUploadTask(this, file)).start();
	}
	
	/**
	 * Thread that posts the file under "UploadImg" to the auth image URL and reports to handler.
	 */
	public class UploadThread extends Thread{
		File file;
		public UploadThread(File file){
			this.file = file;
		}
		
		@Override
		public void run() {
			FileUploader.uploadFile("UploadImg", file,AppConfig.shopAuthImgUrl, handler);
		}
		
	}
	

}
