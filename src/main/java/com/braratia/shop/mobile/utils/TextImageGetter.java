package com.braratia.shop.mobile.utils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;

import java.io.File;

/**
 * Draws the images of an HTML text from the download cache; a missing image is downloaded and
 * the text laid out again when it arrives (ImageTaskCallback, taskHtmlImage).
 */
class TextImageGetter implements Html.ImageGetter {
    static final String bodyKey = "Body";

    final ViewImageLoader loader;
    final int textViewId;
    final String body;

    TextImageGetter(ViewImageLoader loader, int textViewId, String body) {
        this.loader = loader;
        this.textViewId = textViewId;
        this.body = body;
    }

    @Override
    public Drawable getDrawable(String source) {
        Bundle state = new Bundle();
        state.putInt(ViewImageLoader.textViewIdKey, textViewId);
        state.putString(bodyKey, body);
        File file = HttpQueue.getFile(source, loader.handler, ViewImageLoader.taskHtmlImage, state);
        return file == null ? null : new FileImageGetter(loader, file).getDrawable(source);
    }
}
