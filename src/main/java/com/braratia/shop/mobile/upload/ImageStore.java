package com.braratia.shop.mobile.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageStore {

    public static PhotoItem pickedPhoto;
    public static PhotoItem cameraPhoto;
    public static PhotoItem cropPhoto;

    public static PhotoItem currentPhoto;
    public static PhotoItem previousPhoto;

    public static int defaultSampleSize = 1;

    public static boolean loaded = false;
    public static ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();

    public static String lastFolderName = "";
    public static String lastPhotoPath = "";
    public static String lastCropPath = "";
    public static String lastCameraPath = "";
    public static String lastSavePath = "";


    public static Bitmap decodeSampledBitmap(String path) throws IOException {
        BufferedInputStream bis = null;
        Bitmap bmp = null;
        int sampleSize = 0;

        bis = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bmp = BitmapFactory.decodeStream(bis, null, options);
        bis.close();

        // smallest power-of-two reduction that keeps both sides within 1000 px
        for ( ; (options.outWidth >> sampleSize) > 1000 || (options.outHeight >> sampleSize) > 1000; sampleSize++);

        bis = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = (int) Math.pow(2d, sampleSize);
        options.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeStream(bis, null, options);
        bis.close();

        return bmp;
    }

}
