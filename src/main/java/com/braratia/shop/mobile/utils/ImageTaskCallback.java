/*
 * Receives each finished download as a Message whose obj is the File and whose data bundle names
 * the target. By what, it sets an image view or a list row image, applies a span task's image, or
 * lays out an HTML text again. While loader.deferring is set, view and row images go to
 * loader.pendingImages instead of being applied now.
 */
package com.braratia.shop.mobile.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import java.io.File;

/**
 * Applies the image downloads that ViewImageLoader queued, on the thread of its Handler.
 */
class ImageTaskCallback implements Handler.Callback {
    final ViewImageLoader loader;

    ImageTaskCallback(ViewImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A failed download brings its exception instead of the File; nothing is applied then.
        if (!(msg.obj instanceof File)) {
            // Returning true marks every message as handled, so nothing else runs for it.
            return true;
        }
        File file = (File) msg.obj;
        Bundle state = msg.getData();
        switch (msg.what) {
            case ViewImageLoader.taskImage: {
                int viewId = state.getInt(ViewImageLoader.viewResourceIdKey);
                // A parent id marks an image inside a list item, found by its container id and
                // position.
                if (state.containsKey(ViewImageLoader.parentViewIdKey)) {
                    int containerId = state.getInt(ViewImageLoader.parentViewIdKey);
                    int position = state.getInt(ViewImageLoader.positionKey);
                    if (loader.deferring) {
                        loader.pendingImages.add(new ViewImageLoader.PendingListImage(viewId, file, containerId, position));
                    } else {
                        loader.applyListImage(containerId, position, viewId, file);
                    }
                } else if (loader.deferring) {
                    loader.pendingImages.add(new ViewImageLoader.PendingImage(viewId, file));
                } else {
                    loader.setImageFileById(viewId, file);
                }
                break;
            }
            case ViewImageLoader.taskSpan: {
                // The task is taken out of pendingSpans, so a repeated id finds none and is
                // skipped.
                ViewImageLoader.SpanTask task = loader.pendingSpans.remove(state.getInt(ViewImageLoader.spanTaskIdKey));
                if (task != null) {
                    loader.applySpanImage(task, file);
                }
                break;
            }
            case ViewImageLoader.taskPositionedSpan: {
                ViewImageLoader.SpanTask task = loader.pendingSpans.remove(state.getInt(ViewImageLoader.spanTaskIdKey));
                // The instanceof check also skips a missing task and a plain SpanTask stored under
                // that id.
                if (task instanceof ViewImageLoader.PositionedSpanTask) {
                    loader.applyPositionedSpanImage((ViewImageLoader.PositionedSpanTask) task, file);
                }
                break;
            }
            case ViewImageLoader.taskHtmlImage: {
                // An image of an HTML text arrived: lay the text out again, now with that image.
                int textViewId = state.getInt(ViewImageLoader.textViewIdKey);
                String body = state.getString(TextImageGetter.bodyKey);
                // A new TextImageGetter bound to the same view id and body supplies the images for
                // this pass.
                loader.setSpannedTextById(textViewId, Html.fromHtml(body, new TextImageGetter(loader, textViewId, body), null));
                break;
            }
            default:
                break;
        }
        return true;
    }
}
