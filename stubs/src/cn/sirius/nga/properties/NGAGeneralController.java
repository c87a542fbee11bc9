package cn.sirius.nga.properties;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: a ready interstitial ad. */
public interface NGAGeneralController extends NGAdController {
	void showAd();
}
