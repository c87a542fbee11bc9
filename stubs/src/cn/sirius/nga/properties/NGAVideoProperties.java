package cn.sirius.nga.properties;

import android.app.Activity;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: a request for a rewarded video, which plays over the activity and ends at once. */
public class NGAVideoProperties extends NGAProperties {

	public NGAVideoProperties(Activity activity, String appId, String posId) {
		super(activity, appId, posId);
	}

	@Override
	NGAdController ready() {
		return new NGAVideoController() {
			private boolean cached = true;

			@Override
			public boolean hasCacheAd() {
				return cached;
			}

			@Override
			public void showAd() {
				cached = false;
				show(screen());
				((NGAVideoListener) listener).onCompletedAd();
			}

			@Override
			public void closeAd() {
				close();
			}
		};
	}
}
