package cn.sirius.nga.properties;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.ViewGroup;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: a request for a welcome ad, which shows in its container and closes itself. */
public class NGAWelcomeProperties extends NGAProperties {
	private static final long SHOW_MILLIS = 5000;
	private final ViewGroup container;

	public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
		super(activity, appId, posId);
		this.container = container;
	}

	@Override
	NGAdController ready() {
		show(container);
		new CountDownTimer(SHOW_MILLIS, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				((NGAWelcomeListener) listener).onTimeTickAd(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				close();
			}
		}.start();
		return new NGAdController() {
			@Override
			public void closeAd() {
				close();
			}
		};
	}
}
