/*
 * Lets the user take or pick one image for the ImageStore slot chosen by type and upload it to
 * AppConfig.shopAuthImgUrl. A camera shot is saved in onActivityResult and added to the shared
 * ImageStore.selectedPhotos list. onResume then moves the first entry of that list into the slot,
 * shows it and clears the list, so any entry placed there before the screen resumes arrives the
 * same way. Tapping the image empties a filled slot, or opens the bottom chooser when the slot is
 * empty. The upload button sends the slot's file on a background thread while a progress fragment
 * is shown.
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
 * Picks and uploads one image. The "flag" extra picks the ImageStore slot: 1 uses
 * foodPermitPhoto, 2 uses hygieneLicensePhoto, and anything else (0 when absent) uses
 * businessLicensePhoto. The title comes from the "name" extra.
 */
public class UploadBusinessLicenseActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private Button backButton;
	private TextView titleView;
	private Button uploadButton;
	LinearLayout licenseContainer;
	LinearLayout popupContent;
	/**
	 * Stays null unless initPopupWindow ran, which happens only for a logged-in user, so every
	 * chooser path checks it first.
	 */
	PopupWindow popupWindow = null;
	ImageView licenseImage;
	View rootView;
	ProgressDialogFragment progressFragment;
	
	String userId;
	/**
	 * Slot selector read from the "flag" extra; onResume, onClick and the upload branch all switch
	 * on it the same way.
	 */
	int type;
	String titleText;
	
	private static final int CAMERA_REQUEST = 1;
	public static final int REQUEST_UPLOAD = 1003;
	/**
	 * Passed to FileUploader by UploadThread, so upload results come back on the main thread.
	 */
	private Handler handler = new Handler(new UploadBusinessLicenseHandler(this));
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		// The root view is kept because showAtLocation needs a view from this window to anchor the
		// popup.
		rootView = getLayoutInflater().inflate(
				R.layout.activity_upload_business_license, null);
		setContentView(rootView);
		titleText = getIntent().getStringExtra("name");
		type = getIntent().getIntExtra("flag", 0);
		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText(titleText);
		
		licenseImage = (ImageView) findViewById(R.id.iv_ubl);
		licenseImage.setOnClickListener(this);
		
		licenseContainer = (LinearLayout) findViewById(R.id.ll_IV_UBL);
		licenseContainer.setOnClickListener(this);
		uploadButton = (Button) findViewById(R.id.btn_upload_ubl);
		uploadButton.setOnClickListener(this);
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
		switch (requestCode) {
		case CAMERA_REQUEST:
			// A photo is added only while selectedPhotos holds fewer than maxSelection
			// entries. The "data" extra is the small bitmap the camera returns, saved under the
			// current time in milliseconds.
			if (ImageStore.selectedPhotos.size() < ImageStore.maxSelection) {
				if (resultCode == RESULT_OK) {
					String currentPhotoName = String.valueOf(System.currentTimeMillis());
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					PhotoItem item = new PhotoItem();
					item.setPath(BitmapSaver.saveBitmap(bitmap, currentPhotoName).getPath());
					item.setThumbnail(bitmap);
					ImageStore.selectedPhotos.add(item);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only entry 0 is used; the clear afterwards drops any other entries, so the slot holds at
		// most one photo.
		if(ImageStore.selectedPhotos != null && ImageStore.selectedPhotos.size() > 0){
			licenseImage.setImageBitmap(ImageStore.selectedPhotos.get(0).getThumbnail());
			if(type == 1){
				ImageStore.foodPermitPhoto = ImageStore.selectedPhotos.get(0);
			}else if(type == 2){
				ImageStore.hygieneLicensePhoto = ImageStore.selectedPhotos.get(0);
			}else{
				ImageStore.businessLicensePhoto = ImageStore.selectedPhotos.get(0);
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
		case R.id.ll_IV_UBL:
			if(popupWindow == null) break; // no chooser without a logged-in user
			// The slide-in animation starts on the popup's content just before the window is shown
			// at the bottom.
			popupContent.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_ubl:
			// A tap on a filled slot only empties it and returns; a tap on an empty slot goes on
			// to open the chooser.
			if(type == 1){
				if(ImageStore.foodPermitPhoto != null){
					licenseImage.setImageBitmap(null);
					ImageStore.foodPermitPhoto = null;
					return;
				}
			}else if(type == 2){
				if(ImageStore.hygieneLicensePhoto != null){
					licenseImage.setImageBitmap(null);
					ImageStore.hygieneLicensePhoto = null;
					return;
				}
			}else{
				if(ImageStore.businessLicensePhoto != null){
					licenseImage.setImageBitmap(null);
					ImageStore.businessLicensePhoto = null;
					return;
				}
			}
			if(popupWindow == null) break;
			popupContent.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_upload_ubl:
			// The upload runs only when the slot is set and its saved file still exists; otherwise
			// the tap does nothing and shows no message.
			if(type == 1){
				if(ImageStore.foodPermitPhoto != null){
					File file = new File(ImageStore.foodPermitPhoto.getPath());
					if(file.exists()){
						uploadFile(file);
					}
				}
			}else if(type == 2){
				if(ImageStore.hygieneLicensePhoto != null){
					File file = new File(ImageStore.hygieneLicensePhoto.getPath());
					if(file.exists()){
						uploadFile(file);
					}
				}
			}else{
				if(ImageStore.businessLicensePhoto != null){
					File file = new File(ImageStore.businessLicensePhoto.getPath());
					if(file.exists()){
						uploadFile(file);
					}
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
		// Each popup listener gets this activity, so it can reach popupWindow and openCamera.
		parent.setOnClickListener(new UploadBusinessLicenseDismissListener(this));
		cameraButton.setOnClickListener(new UploadBusinessLicenseCameraListener(this));
		albumButton.setOnClickListener(new UploadBusinessLicenseAlbumListener(this));
		cancelButton.setOnClickListener(new UploadBusinessLicenseCancelListener(this));
	}
	
	/**
	 * No output URI is given, so the camera returns only the small "data" bitmap that
	 * onActivityResult reads.
	 */
	public void openCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, CAMERA_REQUEST);
	}
	
	/**
	 * Shows a non-cancelable "正在上传..." progress fragment tagged "shangchuan", then runs the upload
	 * task on a plain Thread, which must not touch views.
	 */
	public void uploadFile(File file){
		progressFragment = ProgressDialogFragment.newInstance(
				null, "正在上传...", true);
		progressFragment.show(getSupportFragmentManager(), "shangchuan");
		new Thread(new UploadBusinessLicenseUploadTask(this,file)).start();
	}
	
	/**
	 * Thread that posts the file under the field name "UploadImg" to the auth image URL and
	 * reports to handler.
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
