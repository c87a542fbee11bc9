package com.qualatec.twOfflineSdk.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The pay-record upload's wire encoding: DES over the UTF-8 text, then Base64. */
public class Des {
	/** Shared with the record server, which decrypts the upload with it. */
	public static final String KEY = "twRecord";

	public static String encryption(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DES"));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
