/*
 * Abstract base that a pay channel extends: subclasses supply the activity lifecycle, init, exit
 * and the carrier and channel payments, while the base handles shared startup and state. launch
 * stores the application context, loads the pay config and writes a launch record.
 * syncCarrierService later reads that context to fill the shared SimState from the
 * TelephonyManager. The goods for the next payment stay on the instance from setCurPayGood until
 * they are replaced.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;

/**
 * What a game calls on a pay channel: launch from its Application, then init, the activity
 * lifecycle, exit and the two kinds of payment.
 */
public abstract class BaseProxy {

	/**
	 * Set only in launch; syncCarrierService dereferences it, so calling that before launch throws
	 * NullPointerException.
	 */
	private Context context;
	private Goods curPayGood;

	public abstract void onCreate(Activity main);

	public abstract void onStart(Activity main);

	public abstract void onPause(Activity main);

	public abstract void onResume(Activity main);

	public abstract void onStop(Activity main);

	public abstract void onRestart(Activity main);

	public abstract void onDestroy(Activity main);

	public abstract void init(Activity mainActivity, String appId);

	public abstract void exit(Activity mainActivity);

	public abstract void onNewIntent(Intent intent);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void carrierPay(PayWay payWay, String orderNumber, Activity payActivity);

	public abstract void channelPay(PayWay payWay, String orderNumber, Activity payActivity);

	//加载支付配置并记录启动
	public void launch(Application application) {
		context = application.getApplicationContext();
		// Loaded before the record is added, since uploading records reads the record server
		// address from this config.
		QualatecPayConfig.load(context);
		new RecordManager(context).addLaunchRecord();
	}

	//搜集运营商信息：iccid 需要 READ_PHONE_STATE，被拒绝时留空；Android 不提供省份，省份留空
	protected void syncCarrierService() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		QualatecPayConfig.SimState simState = QualatecPayConfig.getSimState();
		simState.setOperator(telephonyManager.getSimOperator());
		try {
			// On SecurityException the iccid keeps its earlier value, which is empty at first, and
			// the operator set above still stands.
			simState.setIccid(telephonyManager.getSimSerialNumber());
		} catch (SecurityException e) {
			LogUtils.w("iccid refused: " + e.getMessage());
		}
	}

	/** The game names the goods before it calls carrierPay or channelPay. */
	public void setCurPayGood(Goods goods) {
		curPayGood = goods;
	}

	public Goods getCurPayGood() {
		return curPayGood;
	}
}
