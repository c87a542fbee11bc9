package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: a request for an interstitial ad, shown over the activity. */
public class NGAGeneralProperties extends NGAProperties {

	/** params: appId and posId; this stand-in needs no container. */
	public NGAGeneralProperties(Activity activity, ViewGroup container, Map<String, Object> params) {
		super(activity, (String) params.get("appId"), (String) params.get("posId"));
	}

	@Override
	NGAdController ready() {
		return new NGAGeneralController() {
			@Override
			public void showAd() {
				show(screen());
			}

			@Override
			public void closeAd() {
				close();
			}
		};
	}
}
