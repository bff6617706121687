package com.braratia.shop.mobile.utils;

import java.security.MessageDigest;

/**
 * MD5 hex of the UTF-8 bytes of a text.
 */
public class Md5Encoder {

    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5HexUpper(String text) {
        return md5Hex(text).toUpperCase();
    }
}
