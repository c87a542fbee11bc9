package com.qualatec.twgame.callback;

/** What happens to a rewarded video ad, told to the game; onMediaIncentived grants the reward. */
public interface MediaCallback {
	void onMediaExposure();

	void onMediaClicked();

	void onMediaIncentived();

	void onMediaClosed();

	void onMediaPreparedFailed(String msg);
}
