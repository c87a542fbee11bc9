package cn.sirius.nga.properties;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: listener of a welcome ad, told the time left each second. */
public interface NGAWelcomeListener extends NGAdListener {
	void onTimeTickAd(long millisUntilFinished);
}
