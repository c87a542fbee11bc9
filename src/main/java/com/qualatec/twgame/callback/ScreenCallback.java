package com.qualatec.twgame.callback;

/** What happens to an interstitial ad, told to the game. */
public interface ScreenCallback {
	void onScreenExposure();

	void onScreenClicked();

	void onScreenClosed();

	void onScreenPreparedFailed(String msg);
}
