/*
 * Extends the payment part's Tools so its static asset and preference readers are reachable
 * through this class, and adds checks for network connectivity and landscape orientation.
 */
package com.qualatec.twgame.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The payment part's tools (the asset reader among them), and the ad part's own. */
public class Tools extends com.qualatec.twOfflineSdk.tools.Tools {

	public static boolean haveInternet(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline here.
		return info != null && info.isConnected();
	}

	public static boolean isLandScape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
