package com.qualatec.twOfflineSdk.net;

import android.os.Handler;
import android.os.Looper;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpAsyncTaskUtil {

	/**
	 * POSTs data to the record server off the main thread; type 1, the pay-record upload, is the only
	 * request type. The callback runs on the main thread with the response body, or null on failure.
	 */
	public static void doRequest(final int type, final String data, final HttpTaskCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(QualatecPayConfig.getPayConfig().getRecordUrl()).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(data.getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) > 0;) {
						body.write(buffer, 0, n);
					}
					in.close();
					result = body.toString("UTF-8");
				} catch (Exception e) {
					LogUtils.w("doRequest failed: " + e.getMessage());
				}
				final String response = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.responseData(response);
					}
				});
			}
		}.start();
	}
}
