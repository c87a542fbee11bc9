/*
 * Static wrapper over the pay SDK's SDKCore: init and pay each pack their string arguments into a
 * Bundle under fixed keys, and SDKCore answers through an anonymous callback. Pay results go to
 * CallbackManager with code 0 or 1000, init results are only logged, and onExit finishes the
 * activity only when the SDK reports success.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.SDKCore;

import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;

/** Hands init, payments and exit to the UC pay SDK; the lifecycle is only logged, as that SDK takes none. */
public class UcManager {
	private static final int PAY_SUCCESS = 0;
	/**
	 * Package-visible, unlike PAY_SUCCESS, so other code in this package can send the same failure
	 * code.
	 */
	static final int PAY_FAILED = 1000;

	public static void init(Activity activity, String appId, String appKey, String gameId, String channelId) {
		Bundle params = new Bundle();
		params.putString("appId", appId);
		params.putString("appKey", appKey);
		params.putString("gameId", gameId);
		params.putString("channelId", channelId);
		// Neither outcome is stored, so nothing here stops pay from being called after a failed
		// init.
		SDKCore.initSDK(activity, params, new SDKCore.SDKCallback() {
			@Override
			public void onSuccess(String data) {
				LogUtils.i("UC pay init success");
			}

			@Override
			public void onError(String msg) {
				LogUtils.e("UC pay init failed: " + msg);
			}
		});
	}

	public static void pay(Activity activity, final String orderNumber, String appName, String goodsName,
			final String price, String feeCode, String notifyUrl) {
		Bundle order = new Bundle();
		order.putString("orderNumber", orderNumber);
		order.putString("appName", appName);
		order.putString("goodsName", goodsName);
		order.putString("price", price);
		order.putString("feeCode", feeCode);
		order.putString("notifyUrl", notifyUrl);
		SDKCore.pay(activity, order, new SDKCore.SDKCallback() {
			@Override
			public void onSuccess(String data) {
				// The game's order number fills both the order and the channel order slots, and
				// the price goes back as the same string it came in as.
				CallbackManager.onPayCallBack(PAY_SUCCESS, "支付成功", orderNumber, orderNumber, price);
			}

			@Override
			public void onError(String msg) {
				CallbackManager.onPayCallBack(PAY_FAILED, msg, orderNumber, orderNumber, price);
			}
		});
	}

	public static void onExit(final Activity activity) {
		// On error the activity is left running, so a cancelled exit keeps the player in the game.
		SDKCore.exitSDK(activity, new SDKCore.SDKCallback() {
			@Override
			public void onSuccess(String data) {
				activity.finish();
			}

			@Override
			public void onError(String msg) {
				LogUtils.i("exit cancelled: " + msg);
			}
		});
	}

	public static void onStart(Activity activity) {
		LogUtils.i("onStart");
	}

	public static void onPause(Activity activity) {
		LogUtils.i("onPause");
	}

	public static void onResume(Activity activity) {
		LogUtils.i("onResume");
	}

	public static void onStop(Activity activity) {
		LogUtils.i("onStop");
	}

	public static void onRestart(Activity activity) {
		LogUtils.i("onRestart");
	}

	public static void onDestroy(Activity activity) {
		LogUtils.i("onDestroy");
	}
}
