package cn.sirius.nga.properties;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: what happens to an ad, told to the app. */
public interface NGAdListener {
	void onRequestAd();

	<T extends NGAdController> void onReadyAd(T controller);

	void onShowAd();

	void onClickAd();

	void onCloseAd();

	void onErrorAd(int code, String msg);
}
