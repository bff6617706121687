package com.braratia.shop.mobile.utils;

/**
 * MD5 hex of the UTF-8 bytes of a text.
 */
public class Md5Encoder {

    public static String md5Hex(String text) {
        return HttpQueue.md5(text);
    }

    public static String md5HexUpper(String text) {
        return md5Hex(text).toUpperCase();
    }
}
