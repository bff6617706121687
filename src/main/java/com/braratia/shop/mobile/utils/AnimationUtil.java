/*
 * Posts a runnable to run on the view's next animation frame, which is an API 16 call.
 */
package com.braratia.shop.mobile.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AnimationUtil {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
