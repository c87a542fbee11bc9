package cn.sirius.nga.properties;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: listener of a rewarded video; onCompletedAd when it has played to its end. */
public interface NGAVideoListener extends NGAdListener {
	void onCompletedAd();
}
