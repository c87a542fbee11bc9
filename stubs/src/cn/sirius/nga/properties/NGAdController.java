package cn.sirius.nga.properties;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: what the app does to a ready ad. */
public interface NGAdController {
	void closeAd();
}
