package com.qualatec.twOfflineSdk.callback;

/** The game's pay callback, registered on CallbackManager: code 0 is paid, 1000 a failure. */
public interface PayCallback {
	void onPayCallBack(int code, String msg, String orderNumber, String channelOrderNumber, String price);
}
