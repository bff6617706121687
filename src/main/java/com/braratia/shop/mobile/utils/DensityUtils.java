package com.braratia.shop.mobile.utils;

import android.content.Context;

public class DensityUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A size in pixels as the sp value that TextView.setTextSize takes.
     */
    public static float toTextSize(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
