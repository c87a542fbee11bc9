/*
 * Keeps one static PayCallback, replaced by each setPayCallback, and forwards every pay result to
 * it after logging it.
 */
package com.qualatec.twOfflineSdk.callback;

import com.qualatec.twOfflineSdk.tools.LogUtils;

/** Hands pay results to the pay callback that the game registered. */
public class CallbackManager {
	private static PayCallback payCallback;

	public static void setPayCallback(PayCallback callback) {
		payCallback = callback;
	}

	public static void onPayCallBack(int code, String msg, String orderNumber, String channelOrderNumber, String price) {
		LogUtils.i("onPayCallBack code:" + code + ",msg:" + msg + ",orderNumber:" + orderNumber + ",price:" + price);
		// With no callback set, a result is only logged and then dropped.
		if (payCallback != null) {
			payCallback.onPayCallBack(code, msg, orderNumber, channelOrderNumber, price);
		}
	}
}
