/*
 * Lists the device's photo folders in a grid and passes the crop-mode flag from the launching
 * intent on to the folder adapter. The folders are loaded through the AlbumHelper singleton into
 * the static albumFolders list before the adapter is created. The screen closes once a child
 * activity started with request code 1 returns.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.adapters.AlbumFolderAdapter;
import com.braratia.shop.mobile.upload.AlbumFolder;
import com.braratia.shop.mobile.utils.AlbumHelper;

import java.util.List;

public class AlbumListActivity extends BaseActivity implements View.OnClickListener {

	ImageView backButton;
	TextView titleView;
	GridView gridView;
	private AlbumFolderAdapter folderAdapter;

	boolean cropMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_list);

		cropMode = getIntent().getBooleanExtra("flag", false);
		// Runs before the adapter is built, so the static folder list is already filled when the
		// adapter is made.
		loadAlbums();

		backButton = (ImageView) findViewById(R.id.btn_barback_album_list);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_bartitle_album_list);
		titleView.setText("相册列表");

		gridView = (GridView) findViewById(R.id.fileGridView_album_list);
		
		folderAdapter = new AlbumFolderAdapter(this, cropMode);
		gridView.setAdapter(folderAdapter);
	}

	private AlbumHelper albumHelper;

	/**
	 * Static, so it is replaced with a fresh list each time this screen is created.
	 */
	public static List<AlbumFolder> albumFolders;

	private void loadAlbums() {
		albumHelper = AlbumHelper.getInstance();
		// Passes the application context, which outlives this screen, to the shared singleton
		// helper.
		albumHelper.init(getApplicationContext());
		albumFolders = albumHelper.getFolders(false);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// Closes regardless of the result code, so backing out of the child screen also leaves
		// this list.
		if (requestCode == 1) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_barback_album_list:
			finish();
			break;
		default:
			break;
		}
	}
}
