/*
 * Binds a grid of photo thumbnails, each with a toggle and a choose button that reflect whether
 * the item is in the selection list. Thumbnails load asynchronously through BitmapCache, guarded
 * by the path tag that ImageSelectBitmapCallback checks. Toggle taps are not applied here. They go
 * to the OnImageSelectListener with the position and that row's choose button, and the listener
 * must update the selection list itself for later binds to show it.
 */
package com.braratia.shop.mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.upload.PhotoItem;
import com.braratia.shop.mobile.utils.BitmapCache;

import java.util.ArrayList;

/**
 * 图片选择列表适配器（每个图片都有一个选择框）
 *
 */
public class ImageSelectAdapter extends BaseAdapter {
   /**
    * Log tag that ImageSelectBitmapCallback uses for its error messages.
    */
   final String className = this.getClass().getSimpleName();
    
    BitmapCache.ImageLoadCallback imageLoadCallback  = new ImageSelectBitmapCallback(this);

    private Context context;
    private ArrayList<PhotoItem> items;
    private ArrayList<PhotoItem> selectedItems;
    private DisplayMetrics displayMetrics;
    /**
     * Null until setOnImageSelectListener is called; until then toggle taps reach no one.
     */
    private OnImageSelectListener listener;

    BitmapCache bitmapCache;

    /**
     * list is what is shown. selectedList is the current selection and is stored as given, so
     * caller changes appear on the next bind. The context must be an Activity because of the cast
     * below.
     */
    public ImageSelectAdapter(Context context, ArrayList<PhotoItem> list, ArrayList<PhotoItem> selectedList) {
        this.context = context;
        bitmapCache= new BitmapCache();
        this.items = list;
        this.selectedItems = selectedList;
        displayMetrics = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    private class SelectViewHolder {
        public ImageView imageView;
        public ToggleButton toggleButton;
        public Button chooseButton ;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SelectViewHolder holder;
        if (convertView == null) {
            holder = new SelectViewHolder();
            // Inflated against the parent without attaching it, so the parent's layout params
            // apply to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
            holder.chooseButton = (Button) convertView.findViewById(R.id.choosedbt);
            convertView .setTag(holder);
        } else {
            holder = (SelectViewHolder) convertView.getTag();
        }

        String path = "camera_default";
        // Beyond the end of the list the marker path stays, which leads to the no-pictures branch.
        if (items != null && items.size() > position) {
            path = items.get(position).path;
        }
        // contains rather than equals, so any real path holding the marker text also shows
        // no-pictures.
        if (path.contains("camera_default")) {
            holder.imageView.setTag(null); // a load still pending for an earlier row no longer matches
            holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            PhotoItem item = items.get(position);
            // Tagging before the load lets the callback drop a bitmap that finishes after this
            // view was rebound to another photo.
            holder.imageView.setTag(item.path);
            bitmapCache.loadImage(holder.imageView, item.uri, item.path, imageLoadCallback);
        }
        // The toggle's tag carries the position that ToggleClickListener reads when the toggle is
        // tapped.
        holder.toggleButton.setTag(position);
        holder.chooseButton.setTag(position);
        // A new listener per bind ties the toggle to this row's own choose button.
        ToggleClickListener toggleListener=new ToggleClickListener(holder.chooseButton);
        holder.toggleButton.setOnClickListener(toggleListener);
        // Matched through PhotoItem's equals, so selection entries must compare equal to the shown
        // items. Both branches set checked state and visibility because a recycled view may carry
        // the old row's state.
        if(selectedItems.contains(items.get(position))) {
            holder.toggleButton.setChecked(true);
            holder.chooseButton.setVisibility(View.VISIBLE);
        } else {
            holder.toggleButton.setChecked(false);
            holder.chooseButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ToggleClickListener implements View.OnClickListener {
        Button chooseButton;
        public ToggleClickListener(Button chooseButton) {
            this.chooseButton = chooseButton;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton) v;
                // The position set at bind time; by now isChecked already shows the new state,
                // because ToggleButton flips before calling its click listener.
                int position = (Integer) toggleButton.getTag();
                // Skips the callback when no listener is set or when the list has shrunk below the
                // tagged position since binding.
                if (items != null && listener != null && position < items.size()) {
                    listener.onToggle(toggleButton, position, toggleButton.isChecked(),chooseButton);
                }
            }
        }
    }

    public int dpToPx(int dp) {
        // Rounds to nearest: at density 1.5, 15 dp gives 22.5 + 0.5 = 23.0, so 23 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives toggle taps; isChecked is the toggle's state after the tap.
     */
    public interface OnImageSelectListener {
        void onToggle(ToggleButton toggleButton, int position, boolean isChecked, Button chooseButton);
    }
}
