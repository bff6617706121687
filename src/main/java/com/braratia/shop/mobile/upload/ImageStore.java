/*
 * Holds static state shared across the photo-upload screens. It keeps one PhotoItem slot and one
 * URL string for each of five document photos, plus the current selection list and the selection
 * limit. It also decodes an image file at reduced size.
 */
package com.braratia.shop.mobile.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageStore {

    public static PhotoItem hygieneLicensePhoto;
    public static PhotoItem foodPermitPhoto;
    public static PhotoItem idCardBackPhoto;

    public static PhotoItem businessLicensePhoto;
    public static PhotoItem idCardFrontPhoto;

    public static int maxSelection = 1;

    public static boolean loaded = false;
    /**
     * Shared by reference, so every screen that adds to it or clears it works on the same list.
     */
    public static ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();

    public static String businessLicenseUrl = "";
    public static String idCardFrontUrl = "";
    public static String idCardBackUrl = "";
    public static String foodPermitUrl = "";
    public static String hygieneLicenseUrl = "";


    public static Bitmap decodeSampledBitmap(String path) throws IOException {
        BufferedInputStream bis = null;
        Bitmap bmp = null;
        int sampleSize = 0;

        bis = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills in outWidth and outHeight and returns
        // no bitmap.
        bmp = BitmapFactory.decodeStream(bis, null, options);
        bis.close();

        // smallest power-of-two reduction that keeps both sides within 1000 px
        for ( ; (options.outWidth >> sampleSize) > 1000 || (options.outHeight >> sampleSize) > 1000; sampleSize++);

        // A new stream is opened because the first pass read from and closed the previous one.
        bis = new BufferedInputStream(new FileInputStream(new File(path)));
        // Example: a 3000 by 2000 image stops the loop at 2, since 750 by 500 fits, which gives an
        // inSampleSize of 4.
        options.inSampleSize = (int) Math.pow(2d, sampleSize);
        options.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeStream(bis, null, options);
        bis.close();

        return bmp;
    }

}
