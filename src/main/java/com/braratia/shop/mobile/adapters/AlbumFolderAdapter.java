/*
 * Lists album folders from the static AlbumListActivity.albumFolders, one row per folder showing
 * its name, photo count and first photo as the cover. Covers load through a BitmapCache. Each
 * image view is tagged with the path it expects, and AlbumFolderBitmapCallback applies a bitmap
 * only while that tag still matches, so a recycled row never takes another folder's cover. Tapping
 * a cover puts that folder's photo list into AlbumActivity's static folderPhotos field. It then
 * starts AlbumActivity for a result, passing the folder name and crop flag.
 */
package com.braratia.shop.mobile.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.AlbumActivity;
import com.braratia.shop.mobile.activitys.AlbumListActivity;
import com.braratia.shop.mobile.upload.PhotoItem;
import com.braratia.shop.mobile.utils.BitmapCache;

import java.util.ArrayList;

public class AlbumFolderAdapter extends BaseAdapter {
    /**
     * Log tag that AlbumFolderBitmapCallback uses for its error messages.
     */
    final String className = this.getClass().getSimpleName();
    
    /**
     * One callback shared by every cover load; it compares each result's path with the image
     * view's current tag.
     */
    BitmapCache.ImageLoadCallback callback = new AlbumFolderBitmapCallback(this);

    /**
     * Holds the row most recently bound; getView reassigns it on every call, so it only describes
     * the row being bound right now.
     */
    FolderViewHolder holder =null;

    BitmapCache bitmapCache;
    private Context context;
    private Intent intent;
    private Activity activity;
    /**
     * Filled by initContext; dpToPx reads its density.
     */
    private DisplayMetrics displayMetrics;
    boolean cropMode;

    /**
     * The context must be an Activity, because initContext casts it and reads its intent and
     * metrics. cropMode is sent to AlbumActivity as the "flag" extra.
     */
    public AlbumFolderAdapter(Context context, boolean cropMode){
        this.bitmapCache = new BitmapCache();
        this.initContext(context);
        this.cropMode=cropMode;
    }

    /**
     * Sets context, activity, intent and metrics, all of which getView, the click listener and
     * dpToPx depend on. Calling it again rebinds the adapter to another Activity, and later clicks
     * start AlbumActivity from that one.
     */
    public void initContext(Context context) {
        this.context = context;
        this.activity = ((Activity) this.context);
        this.intent = ((Activity) this.context).getIntent();
        displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public int getCount() {
        // Read live from the static list, so after that list changes the caller must call
        // notifyDataSetChanged for the row count to follow.
        return AlbumListActivity.albumFolders.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than a folder object; getItemId does the same.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_folder, null);
            holder = new FolderViewHolder();
            holder.fileImage = (ImageView) convertView.findViewById(R.id.file_image);
            holder.chooseBack=(ImageView) convertView.findViewById(R.id.choose_back);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.fileCountView = (TextView) convertView.findViewById(R.id.filenum);
            
            holder.fileImage.setAdjustViewBounds(true);
            holder.fileImage.setScaleType(ImageView.ScaleType.FIT_XY);
            
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        String path = "android_hybrid_camera_default";
        // A folder with no image list keeps the default path and shows no-pictures. A non-null
        // list needs at least one image for the cover.
        holder.nameView.setText(AlbumListActivity.albumFolders.get(position).folderName);
        holder.fileCountView.setText("" + AlbumListActivity.albumFolders.get(position).photoCount);
        if (AlbumListActivity.albumFolders.get(position).photos != null) {
            path = AlbumListActivity.albumFolders.get(position).photos.get(0).path;
        }

        // Uses contains rather than equals, so any path that includes the marker text is also
        // shown as the no-pictures drawable.
        if (path.contains("android_hybrid_camera_default")) {
            holder.fileImage.setTag(null); // a load still pending for an earlier row no longer matches
            holder.fileImage.setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            PhotoItem item = AlbumListActivity.albumFolders.get(position).photos.get(0);
            // The tag is set before the load starts so the callback can reject a bitmap that
            // arrives after this view was rebound to another folder.
            holder.fileImage.setTag(item.path);
            bitmapCache.loadImage(holder.fileImage, item.uri, item.path, callback);
        }
        // A new listener on each bind keeps the click tied to the position and choose_back view of
        // the row shown now.
        holder.fileImage.setOnClickListener(new FolderClickListener(position,intent,holder.chooseBack));

        return convertView;
    }

    private class FolderClickListener implements View.OnClickListener {
        private int position;
        private ImageView chooseBackView;

        public FolderClickListener(int position, Intent intent,ImageView chooseBackView) {
            this.position = position;
            this.chooseBackView=chooseBackView;
        }

        @Override
        public void onClick(View v) {
            // AlbumActivity takes the folder's photos from this static field rather than from the
            // intent, so it must be set before the activity starts; the cast is unchecked.
            AlbumActivity.folderPhotos = (ArrayList) AlbumListActivity.albumFolders.get(position).photos;
            Intent intent =new Intent();
            intent.putExtra("folderName", AlbumListActivity.albumFolders.get(position).folderName);
            intent.putExtra("flag", cropMode);
            intent.setClass(context, AlbumActivity.class);
            // Request code 1; the result comes back to this activity's onActivityResult.
            activity.startActivityForResult(intent, 1);
            chooseBackView.setVisibility(View.VISIBLE);
        }
    }

    private class FolderViewHolder {
        public ImageView fileImage;
        public ImageView chooseBack;
        
        public TextView nameView;
        public TextView fileCountView;
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: at density 1.5, 15 dp gives 22.5 + 0.5 =
     * 23.0, so 23 px.
     */
    public int dpToPx(int dp) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }
}
