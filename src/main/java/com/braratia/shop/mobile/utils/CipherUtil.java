package com.braratia.shop.mobile.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding with an 8-byte key and IV, Base64 text out; used for the request sign.
 */
public class CipherUtil {

    public static String encrypt(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64Util.encode(cipher.doFinal(text.getBytes("UTF-8")));
    }
}
