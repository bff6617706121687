package com.braratia.shop.mobile.utils;

import java.util.ArrayList;

public class BitmapSaver {
    /**
     * The image URLs of the text ViewImageLoader last loaded.
     */
    public static ArrayList<String> urls;
}
