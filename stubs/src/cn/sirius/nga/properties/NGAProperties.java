package cn.sirius.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: a request for an ad. The ad is made from the request; nothing is fetched. */
public abstract class NGAProperties {
	/** onErrorAd code of a request without an ad position. */
	static final int ERROR_NO_POSITION = 4001;
	final Activity activity;
	final String appId;
	final String posId;
	NGAdListener listener;
	private View shown;
	private boolean closed;

	NGAProperties(Activity activity, String appId, String posId) {
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
	}

	public void setListener(NGAdListener listener) {
		this.listener = listener;
	}

	/** The SDK's loadAd: a request without an ad position fails; any other ad is ready at once. */
	public void load() {
		if (posId == null || posId.isEmpty()) {
			listener.onErrorAd(ERROR_NO_POSITION, "posId is empty");
			return;
		}
		listener.onRequestAd();
		listener.onReadyAd(ready());
	}

	/** The controller of this kind of ad, its ad ready. */
	abstract NGAdController ready();

	ViewGroup screen() {
		return (ViewGroup) activity.getWindow().getDecorView();
	}

	/**
	 * Shows the ad in parent: a plain view tagged with the ad's position, where a click is the
	 * user's click and the button tagged "close" closes the ad.
	 */
	void show(ViewGroup parent) {
		FrameLayout ad = new FrameLayout(activity);
		ad.setTag(posId);
		ad.setBackgroundColor(0xFF3F6FB5);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickAd();
			}
		});
		TextView text = new TextView(activity);
		text.setText("广告 " + posId);
		text.setTextColor(Color.WHITE);
		ad.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		TextView close = new TextView(activity);
		close.setTag("close");
		close.setText("关闭");
		close.setTextColor(Color.WHITE);
		close.setBackgroundColor(0xFF202020);
		close.setPadding(24, 12, 24, 12);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
		parent.addView(ad, new ViewGroup.LayoutParams(-1, -1));
		shown = ad;
		listener.onShowAd();
	}

	/** Takes the ad off the screen and tells the app, once. */
	void close() {
		if (closed) {
			return;
		}
		closed = true;
		if (shown != null) {
			((ViewGroup) shown.getParent()).removeView(shown);
		}
		listener.onCloseAd();
	}
}
