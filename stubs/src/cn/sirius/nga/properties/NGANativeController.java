package cn.sirius.nga.properties;

import java.util.List;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: ready native ads, which the app lays out itself. */
public interface NGANativeController extends NGAdController {
	List<NGANativeAdData> getAdList();
}
