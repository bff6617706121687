package com.braratia.shop.mobile.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.braratia.shop.mobile.adapters.ImageSelectAdapter;
import com.braratia.shop.mobile.upload.ImageStore;

class AlbumSelectionListener implements ImageSelectAdapter.OnImageSelectListener
{
	final AlbumActivity activity;
	AlbumSelectionListener(AlbumActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onToggle(ToggleButton toggleButton, int position, boolean isChecked, Button imageSelectMark)
	{
		// Crop mode allows a single selected image. Otherwise the limit is
		// ImageStore.maxSelection.
		if (activity.cropMode)
		{
			if (ImageStore.selectedPhotos.size() >= 1 && isChecked)
			{
				imageSelectMark.setVisibility(View.GONE);
				// Unchecks the toggle that would exceed the limit, so no image is added.
				toggleButton.setChecked(false);
				Toast.makeText(activity, "超出可选图片张数", Toast.LENGTH_LONG).show();
				return;
			}
		} else
		{
			if (ImageStore.selectedPhotos.size() >= ImageStore.maxSelection && isChecked)
			{
				imageSelectMark.setVisibility(View.GONE);
				toggleButton.setChecked(false);
				Toast.makeText(activity, "超出可选图片张数", Toast.LENGTH_LONG).show();
				return;
			}
		}
		if (isChecked)
		{
			imageSelectMark.setVisibility(View.VISIBLE);
			// The same position indexes AlbumActivity.folderPhotos for both add and remove, so
			// deselecting removes the image that was added.
			ImageStore.selectedPhotos.add(AlbumActivity.folderPhotos.get(position));
		} else
		{
			imageSelectMark.setVisibility(View.GONE);
			ImageStore.selectedPhotos.remove(AlbumActivity.folderPhotos.get(position));
		}
	}
}
