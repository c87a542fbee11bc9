package cn.sirius.nga.properties;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: a ready rewarded video, cached until it is shown. */
public interface NGAVideoController extends NGAdController {
	void showAd();

	boolean hasCacheAd();
}
