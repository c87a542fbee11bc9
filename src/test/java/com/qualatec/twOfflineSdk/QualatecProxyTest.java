/*
 * Tests QualatecProxy under Robolectric against the pay SDK's SDKCore, whose private static fields
 * environment, initParams and paid are reset and read by reflection. Each test starts from a
 * cleared SDK, a fresh activity, a callback that records each pay answer as one string, and a
 * proxy already launched with goods set, so a test only adds the calls it checks. Checks read
 * those answers, SDKCore's fields, the shared SIM state, the logs under the SDK's tag and the
 * activity's finishing state.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.SDKCore;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.PayCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QualatecProxyTest {
	/**
	 * Each pay answer as code, message, order number and price joined by spaces, in arrival order,
	 * compared whole through toString.
	 */
	private final List<String> answers = new ArrayList<String>();
	private Application application;
	private Activity activity;
	private QualatecProxy proxy;

	/** A game whose assets hold no twOfflinePay.xml. */
	public static class NoConfigActivity extends Activity {
		@Override
		public AssetManager getAssets() {
			// Framework assets hold no pay config, so the asset reader gives empty values for
			// every tag.
			return Resources.getSystem().getAssets();
		}
	}

	private static Field paySdk(String name) throws Exception {
		Field field = SDKCore.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@Before
	public void setUp() throws Exception {
		// SDKCore's statics outlive a test, so they are cleared first; with paid false the SDK
		// answers pay calls as unpaid until a test sets it.
		paySdk("environment").set(null, null);
		paySdk("initParams").set(null, null);
		paySdk("paid").set(null, false);
		application = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CallbackManager.setPayCallback(new PayCallback() {
			@Override
			public void onPayCallBack(int code, String msg, String orderNumber, String channelOrderNumber, String price) {
				answers.add(code + " " + msg + " " + orderNumber + " " + price);
			}
		});
		proxy = new QualatecProxy();
		// Launching here means every test begins with one launch record written and the config
		// loaded.
		proxy.launch(application);
		proxy.setCurPayGood(new Goods("g1", "金币", "12.99"));
	}

	@Test
	public void launchRecordsTheLaunchAndRegistersTheEnvironment() throws Exception {
		List<JSONObject> records = new ArrayList<JSONObject>(new RecordManager(application).getAllRecords().values());
		assertEquals(1, records.size());
		// The one record is the launch from setUp, expected with payStat 9999.
		assertEquals("9999", records.get(0).getString("payStat"));
		assertNotNull(paySdk("environment").get(null));
	}

	@Test
	public void initHandsTheAssetValuesToThePaySdk() throws Exception {
		proxy.init(activity, "game");
		Bundle params = (Bundle) paySdk("initParams").get(null);
		assertEquals("100001", params.getString("appId"));
		assertEquals("placeholder-app-key", params.getString("appKey"));
		assertEquals("300001", params.getString("gameId"));
		assertEquals("2001", params.getString("channelId"));
	}

	@Test
	public void initWithoutItsValuesSkipsThePaySdkButCollectsTheCarrier() throws Exception {
		// The permission is granted so the iccid read is allowed and returns the shadow's serial.
		shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("8986001");
		proxy.init(Robolectric.buildActivity(NoConfigActivity.class).setup().get(), "game");
		assertNull(paySdk("initParams").get(null));
		assertEquals("8986001", QualatecPayConfig.getSimState().getIccid());
	}

	@Test
	public void carrierPayAnswersABadPriceAtOnceAndCutsPricesAboveTen() {
		proxy.init(activity, "game");
		proxy.carrierPay(new PayWay("1", "abc", "f1", "CNY"), "order-1", activity);
		proxy.carrierPay(new PayWay("1", "12.99", "f1", "CNY"), "order-2", activity);
		// abc is answered at once with price 0.0, while 12.99 reaches the SDK and comes back as 12
		// with the SDK's unpaid message.
		assertEquals("[1000 支付失败 order-1 0.0, 1000 unpaid order-2 12]", answers.toString());
	}

	@Test
	public void channelPayAnswersUnpaidUnlessThePaySdkIsPaid() throws Exception {
		proxy.init(activity, "game");
		proxy.channelPay(new PayWay("1", "9.90", "f1", "CNY"), "order-3", activity);
		// Flipping paid between the calls makes the second answer 0 with 支付成功, the message
		// UcManager sends on success; 9.90 passes through unchanged.
		paySdk("paid").set(null, true);
		proxy.channelPay(new PayWay("1", "9.90", "f1", "CNY"), "order-4", activity);
		assertEquals("[1000 unpaid order-3 9.90, 0 支付成功 order-4 9.90]", answers.toString());
	}

	@Test
	public void lifecycleReachesUcManager() {
		// Clearing drops lines logged by setUp, so only the lines from these six calls are
		// compared, in call order.
		ShadowLog.clear();
		proxy.onStart(activity);
		proxy.onPause(activity);
		proxy.onResume(activity);
		proxy.onStop(activity);
		proxy.onRestart(activity);
		proxy.onDestroy(activity);
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Qualatec")) {
			logged.add(item.msg);
		}
		assertEquals("[onStart, onPause, onResume, onStop, onRestart, onDestroy]", logged.toString());
	}

	@Test
	public void exitEndsTheActivity() {
		proxy.exit(activity);
		// finish marks the activity as finishing; UcManager.onExit calls it when the pay SDK
		// reports success.
		assertTrue(activity.isFinishing());
	}
}
