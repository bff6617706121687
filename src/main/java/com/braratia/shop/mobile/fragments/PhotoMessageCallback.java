/*
 * Handler callback that finishes a photo load: a message carrying a File swaps the progress bar
 * for the photo view, records the file on the fragment and passes it to the fragment's image
 * loader.
 */
package com.braratia.shop.mobile.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

class PhotoMessageCallback implements Handler.Callback {
    final PhotoFragment fragment;

    PhotoMessageCallback(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.obj instanceof File) {
            fragment.photoView.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.imageFile = (File) msg.obj;
            fragment.imageLoader.setImageFile(fragment.photoView, (File)msg.obj);
        }
        // Returning false lets the Handler run its own handleMessage as well; messages whose obj
        // is not a File change nothing here.
        return false;
    }
}
