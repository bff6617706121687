/*
 * Renders text as a square QR code bitmap. The size in dp is converted to pixels, and ZXing
 * encodes the text into a matrix that is smaller by the margin on each side. Its dark modules are
 * then painted black onto an all-white pixel array, which becomes an ARGB_8888 bitmap.
 */
package com.braratia.shop.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    /**
     * A square QR code of text, size dp wide, with a white margin of margin pixels; null when the
     * text cannot be encoded.
     */
    public static Bitmap createQrBitmap(Context context, int size, int margin, String text) {
        int px = DensityUtils.dipToPx(context, size);
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // ZXing's own quiet zone is turned off, because the margin is added by hand when the
        // modules are copied into pixels.
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, px - 2 * margin, px - 2 * margin, hints);
            int[] pixels = new int[px * px];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = Color.WHITE;
            }
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    if (matrix.get(x, y)) {
                        // Offsets each module by margin on both axes. For example, px 200 and
                        // margin 10 request a 180 square matrix, which lands in pixels 10 to 189.
                        pixels[(y + margin) * px + x + margin] = Color.BLACK;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, px, px, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            LogUtils.error(e.toString());
            return null;
        }
    }
}
