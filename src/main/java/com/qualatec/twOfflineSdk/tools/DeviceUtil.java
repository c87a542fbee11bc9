/*
 * Reads device identifiers and app package data, turning failures into fallbacks: getDeviceInfo
 * returns null when any of its lookups throws, and the other two return an empty string. Each
 * catches Exception, so a refused permission, an unknown package or a null result dereferenced
 * inside the try all take that path.
 */
package com.qualatec.twOfflineSdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;

public class DeviceUtil {

	/** {imei, imsi, mac}, or null when the device refuses them. */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String[] getDeviceInfo(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// An element can still be null where a call returns null instead of throwing.
			return new String[] { telephonyManager.getDeviceId(), telephonyManager.getSubscriberId(),
					wifiManager.getConnectionInfo().getMacAddress() };
		} catch (Exception e) {
			LogUtils.w("getDeviceInfo refused: " + e.getMessage());
			return null;
		}
	}

	/** MD5 of the app's signing certificate in hex, empty when there is none. */
	@SuppressLint("PackageManagerGetSignatures")
	public static String getSignature(Context context) {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			StringBuilder hex = new StringBuilder();
			// Only the first signature is hashed; an empty or null array throws here and the
			// method returns empty.
			for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
				// %02x gives two lowercase hex digits per byte, e.g. 0x0a as 0a, so the 16-byte
				// MD5 yields 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
