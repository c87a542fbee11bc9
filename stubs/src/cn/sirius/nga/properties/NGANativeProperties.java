package cn.sirius.nga.properties;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: a request for native ads, as many as key_ad_count asks. */
public class NGANativeProperties extends NGAProperties {
	private final int count;

	/** params: appId, posId and key_ad_count. */
	public NGANativeProperties(Activity activity, Map<String, Object> params) {
		super(activity, (String) params.get("appId"), (String) params.get("posId"));
		count = (Integer) params.get("key_ad_count");
	}

	@Override
	NGAdController ready() {
		final List<NGANativeAdData> ads = new ArrayList<NGANativeAdData>();
		for (int i = 1; i <= count; i++) {
			ads.add(new NGANativeAdData(this, i));
		}
		return new NGANativeController() {
			@Override
			public List<NGANativeAdData> getAdList() {
				return ads;
			}

			@Override
			public void closeAd() {
				close();
			}
		};
	}
}
