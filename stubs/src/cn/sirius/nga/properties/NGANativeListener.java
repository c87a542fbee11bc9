package cn.sirius.nga.properties;

import java.util.Map;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: listener of native ads. */
public interface NGANativeListener extends NGAdListener {
	void onAdStatusChanged(NGANativeAdData ad, int status, Map<String, String> extras);
}
