package com.qualatec.twOfflineSdk.callback;

/** Answer of an HttpAsyncTaskUtil request, on the main thread: the response body, or null on failure. */
public interface HttpTaskCallback {
	void responseData(String result);
}
