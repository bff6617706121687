/*
 * Returns a new drawable from the same file for every image tag, whatever its source; a file that
 * cannot be decoded gives null.
 */
package com.braratia.shop.mobile.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;

/**
 * Draws the images of an HTML text from the given image file.
 */
class FileImageGetter implements Html.ImageGetter {
    final File file;

    FileImageGetter(ViewImageLoader loader, File file) {
        this.file = file;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = Drawable.createFromPath(file.getPath());
        if (drawable != null) {
            // Without bounds the drawable has zero size, and Html would show nothing for it.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
