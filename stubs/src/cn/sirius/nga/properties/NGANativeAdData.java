package cn.sirius.nga.properties;

import android.view.View;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: one native ad, its texts made from the request and its images the system's own. */
public class NGANativeAdData {
	private final NGAProperties request;
	private final int index;

	NGANativeAdData(NGAProperties request, int index) {
		this.request = request;
		this.index = index;
	}

	public String getTitle() {
		return "广告 " + request.posId;
	}

	public String getDesc() {
		return "应用 " + request.appId + " 的第 " + index + " 条原生广告";
	}

	public String getButtonText() {
		return "查看";
	}

	public String getIconUrl() {
		return "drawable://" + android.R.drawable.sym_def_app_icon;
	}

	public String getAdLogo() {
		return "drawable://" + android.R.drawable.star_on;
	}

	/** The app shows the ad in view. */
	public void exposure(View view) {
		request.listener.onShowAd();
	}
}
