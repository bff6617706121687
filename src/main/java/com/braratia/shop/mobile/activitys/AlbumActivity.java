/*
 * Shows a grid of the photos in one folder for selection. In crop mode, it sends the chosen photo
 * to the system crop activity before returning. The grid starts from the static folderPhotos list
 * and records choices in the shared ImageStore.selectedPhotos list. When the crop returns, its
 * bitmap is written to a timestamped JPEG. A single PhotoItem for that file then replaces the
 * whole selection, and the screen closes.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.ImageSelectAdapter;
import com.braratia.shop.mobile.upload.ImageStore;
import com.braratia.shop.mobile.upload.PhotoItem;
import com.braratia.shop.mobile.utils.BitmapSaver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {

	Button backButton;
	Button okButton;
	TextView titleView;
	GridView gridView;
	ImageSelectAdapter photoAdapter;
	/**
	 * Set from the flag extra; decides whether the OK button starts a crop or just closes the
	 * screen.
	 */
	boolean cropMode;

	/**
	 * Static and handed to the adapter by reference, so the grid shows whatever this list holds
	 * when onCreate runs.
	 */
	public static ArrayList<PhotoItem> folderPhotos = new ArrayList<PhotoItem>();
	
	/**
	 * Both crop launches use this code, so onActivityResult handles the result of either one.
	 */
	int REQUEST_CODE = 1004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);

		cropMode = getIntent().getBooleanExtra("flag", false);
		String folderTitle = getIntent().getStringExtra("folderName");
		// A missing or empty folder name falls back to a fixed title. A name of nine or more
		// characters keeps its first nine followed by an ellipsis, so a twelve-character name
		// becomes nine characters plus three dots.
		if (folderTitle == null || folderTitle.equals("")) {
			folderTitle = "相册";
		} else {
			if (folderTitle.length() > 8) {
				folderTitle = folderTitle.substring(0, 9) + "...";
			}
		}

		backButton = (Button) findViewById(R.id.btn_barback_album);
		backButton.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.barOk_album);
		okButton.setText("完成");
		okButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_bartitle_album);
		titleView.setText(folderTitle);

		gridView = (GridView) findViewById(R.id.gv_photo_album);
		photoAdapter = new ImageSelectAdapter(AlbumActivity.this, folderPhotos, ImageStore.selectedPhotos);
		gridView.setAdapter(photoAdapter);
		photoAdapter.setOnImageSelectListener(new AlbumSelectionListener(this));
	}
	
	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK && imageReturnedIntent != null) {
				// The crop was requested with return-data set, so the cropped bitmap comes back in
				// the data extra.
				Bitmap photo = (Bitmap) imageReturnedIntent.getParcelableExtra("data");

				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());
				String time = formatter.format(curDate);

				// The 14-digit yyyyMMddHHmmss stamp names the file, so two crops finished within
				// the same second get the same name.
				String filename = time;
				String path = null;
				// Prefers DCIM/Camera when DCIM exists, otherwise a top-level Camera folder.
				// Either folder is created if absent, and path stays null only when that creation
				// fails.
				File dir = new File("/mnt/sdcard/DCIM");
				if (!dir.exists()) {
					dir = new File("/mnt/sdcard/Camera");
					if (!dir.exists()) {
						if (dir.mkdirs()) {
							path = "/mnt/sdcard/Camera/"
									+ filename + ".jpg";
						}
					} else {
						path = "/mnt/sdcard/Camera/"
								+ filename + ".jpg";
					}
				} else {
					dir = new File("/mnt/sdcard/DCIM/Camera");
					if (!dir.exists()) {
						if (dir.mkdirs()) {
							path = "/mnt/sdcard/DCIM/Camera/"
									+ filename + ".jpg";
						}
					} else {
						path = "/mnt/sdcard/DCIM/Camera/"
								+ filename + ".jpg";
					}
				}

				// The cropped bitmap is written at path, or to the app's folder when no camera folder could be made.
				path = (path == null ? BitmapSaver.saveBitmap(photo, filename)
						: BitmapSaver.saveBitmap(photo, new File(path))).getPath();
				PhotoItem item = new PhotoItem();
				item.setPath(path);
				item.setThumbnail(photo);

				// Clearing first leaves the cropped photo as the only selection.
				if (ImageStore.selectedPhotos != null && ImageStore.selectedPhotos.size() > 0) {
					ImageStore.selectedPhotos.clear();
				}
				ImageStore.selectedPhotos.add(item);
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_barback_album:
			finish();
			break;
		case R.id.barOk_album:
			// Only the first selected photo is cropped; with nothing selected the screen just
			// closes.
			if (cropMode) {
				if (ImageStore.selectedPhotos != null && ImageStore.selectedPhotos.size() > 0) {
					PhotoItem item = ImageStore.selectedPhotos.get(0);
					startCropUri(Uri.parse(item.getUri()));
				} else {
					finish();
				}
			} else {
				finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Requests a 300 by 300 JPEG crop of the photo at the URI, with the resulting bitmap returned
	 * inline.
	 */
	private void startCropUri(Uri imageUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE);
	}

	protected void startCropBitmap(Bitmap bitmap) {
		startActivityForResult(buildCropIntent(bitmap), REQUEST_CODE);
	}

	/**
	 * Builds a crop request that carries the bitmap itself instead of a URI, and sets return-data
	 * to false, unlike startCropUri.
	 */
	public static Intent buildCropIntent(Bitmap bitmap) {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		intent.putExtra("data", bitmap);
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		return intent;
	}
}
