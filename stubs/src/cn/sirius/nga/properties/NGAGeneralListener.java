package cn.sirius.nga.properties;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: listener of an interstitial ad. */
public interface NGAGeneralListener extends NGAdListener {

	/** Any other event of the ad; this stand-in has none. */
	class NGAdEvent {
	}

	void onEvent(NGAdEvent event);
}
