package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAProperties;

import java.util.Map;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: the SDK's entry. */
public interface NGASDK {

	interface InitCallback {
		void success();

		void fail(Throwable throwable);
	}

	void init(Activity activity, Map<String, Object> args, InitCallback callback);

	void loadAd(NGAProperties properties);
}
