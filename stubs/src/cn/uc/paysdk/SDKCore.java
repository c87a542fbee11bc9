package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the UC pay SDK, a billing service that is not rebuilt here: it checks what it is
 * handed, takes no payment and answers every payment unpaid. Only code among the tests sets it paid.
 */
public final class SDKCore {
	private static Application environment;
	private static Bundle initParams;
	private static boolean paid;

	public interface SDKCallback {
		void onSuccess(String data);

		void onError(String msg);
	}

	public static void registerEnvironment(Application application) {
		environment = application;
	}

	public static void initSDK(Activity activity, Bundle params, SDKCallback callback) {
		if (environment == null) {
			callback.onError("environment not registered");
			return;
		}
		String missing = missing(params, "appId", "appKey", "gameId", "channelId");
		if (missing != null) {
			callback.onError(missing + " is missing");
			return;
		}
		initParams = params;
		callback.onSuccess(params.getString("appId"));
	}

	public static void pay(Activity activity, Bundle order, SDKCallback callback) {
		String missing = missing(order, "orderNumber", "goodsName", "price");
		if (initParams == null) {
			callback.onError("not initialized");
		} else if (missing != null) {
			callback.onError(missing + " is missing");
		} else if (paid) {
			callback.onSuccess(order.getString("orderNumber"));
		} else {
			callback.onError("unpaid");
		}
	}

	/** The player agrees to leave. */
	public static void exitSDK(Activity activity, SDKCallback callback) {
		callback.onSuccess("exit");
	}

	private static String missing(Bundle values, String... keys) {
		for (String key : keys) {
			String value = values.getString(key);
			if (value == null || value.isEmpty()) {
				return key;
			}
		}
		return null;
	}
}
