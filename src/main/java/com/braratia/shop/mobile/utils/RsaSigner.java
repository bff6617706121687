/*
 * Signs UTF-8 text with SHA1WithRSA, using a private key that Base64Util.decode turns into PKCS#8
 * bytes, and returns the result of Base64Util.encode on the signature. Any failure, such as a bad
 * key or an unsupported algorithm, is printed and null is returned, so callers must check for
 * null.
 */
package com.braratia.shop.mobile.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	private static final String KEY_ALGORITHM = "RSA"; 
	private static final String SIGN_ALGORITHM = "SHA1WithRSA"; 
	private static final String CHARSET = "UTF-8"; 

	public static String sign(String content, String privateKey) {
		String signString = null;

		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64Util.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature.getInstance(SIGN_ALGORITHM);

			signature.initSign(priKey);
			signature.update(content.getBytes(CHARSET));

			byte[] signed = signature.sign();
			signString=Base64Util.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return signString;
	}
}
