package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAProperties;

import java.util.Map;

/** Stand-in for the NGA ad SDK, an ad service that is not rebuilt here: hands out the one SDK, which starts for a non-empty appId. */
public class NGASDKFactory {
	private static final NGASDK SDK = new NGASDK() {
		@Override
		public void init(Activity activity, Map<String, Object> args, InitCallback callback) {
			Object appId = args.get("appId");
			if (appId == null || appId.toString().isEmpty()) {
				callback.fail(new IllegalArgumentException("appId is empty"));
			} else {
				callback.success();
			}
		}

		@Override
		public void loadAd(NGAProperties properties) {
			properties.load();
		}
	};

	public static NGASDK getNGASDK() {
		return SDK;
	}
}
