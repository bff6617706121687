/*
 * Describes one photo for selection and upload: its label, URI, file path, a selected flag and a
 * thumbnail bitmap. Unless a thumbnail was set, it is decoded from the path the first time it is
 * requested.
 */
package com.braratia.shop.mobile.upload;

import android.graphics.Bitmap;

import com.braratia.shop.mobile.utils.LogUtils;

import java.io.IOException;
import java.io.Serializable;

public class PhotoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String label;
    public String uri;
    public String path;
    public boolean selected = false;

    /**
     * Kept once decoded or set, so later calls reuse the same bitmap.
     */
    private Bitmap thumbnail;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * path must be set before the first call unless a thumbnail was supplied. On an IOException
     * the error is logged, null is returned, and the next call tries again.
     */
    public Bitmap getThumbnail() {
        if (thumbnail == null) {
            try {
                thumbnail = ImageStore.decodeSampledBitmap(path);
            } catch (IOException e) {
                LogUtils.error(e.toString());
            }
        }
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
