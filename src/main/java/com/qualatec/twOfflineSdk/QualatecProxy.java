/*
 * Connects the BaseProxy lifecycle and payment hooks to a channel payment SDK. The Activity
 * lifecycle callbacks go to UcManager, and launch registers the Application with SDKCore. init
 * reads channel credentials from the twOfflinePay.xml asset and passes them to UcManager.init.
 * Both pay methods check the price, cut off its decimal part when the price is above 10, read the
 * notify URL from the same asset and pass the order to UcManager.pay.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.uc.paysdk.SDKCore;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

public class QualatecProxy extends BaseProxy {
	
	private boolean isLogined = false;
	
	@Override
	public void onCreate(Activity main) {

	}

	@Override
	public void onStart(Activity main) {
		UcManager.onStart(main);
	}

	@Override
	public void onPause(Activity main) {
		UcManager.onPause(main);
	}

	@Override
	public void onResume(Activity main) {
		UcManager.onResume(main);
	}

	@Override
	public void onStop(Activity main) {
		UcManager.onStop(main);
	}

	@Override
	public void onRestart(Activity main) {
		UcManager.onRestart(main);
	}

	@Override
	public void onDestroy(Activity main) {
		UcManager.onDestroy(main);
	}

	//初始化一下搜集运营商信息
	@Override
	public void init(Activity mainActivity, String appId) {
		syncCarrierService();
		// Any exception while reading the asset values is only printed, so UcManager.init is
		// skipped and init still returns normally.
		try {
		    String channelAppId = Tools.getValueFromAssetsByParamName(mainActivity, "twOfflinePay.xml", "appId");
		    String channelAppKey = Tools.getValueFromAssetsByParamName(mainActivity, "twOfflinePay.xml", "appKey");
		    String channelId = Tools.getValueFromAssetsByParamName(mainActivity, "twOfflinePay.xml", "channelId");
		    String gameId = Tools.getValueFromAssetsByParamName(mainActivity, "twOfflinePay.xml", "gameId");
		    UcManager.init(mainActivity, channelAppId, channelAppKey,gameId,channelId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void exit(Activity mainActivity) {
		UcManager.onExit(mainActivity);
	}
	
	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	//初始化sdk
	@Override
	public void launch(Application application){
		// The base launch runs before the Application is registered with SDKCore.
		super.launch(application);
		SDKCore.registerEnvironment(application);
	}

	@Override
	public void carrierPay(final PayWay payWay, final String orderNumber, Activity payActivity) {
		LogUtils.i("短代支付!");
		String appName=getApplicationName(payActivity);
		float parseFloat=0;
		String tmpRealPrice=payWay.getRealPrice();
		try {
			// If parsing fails, parseFloat stays 0, so the failure callback reports the amount as
			// "0.0" and uses orderNumber for both order fields.
			parseFloat=Float.parseFloat(tmpRealPrice);
		} catch (Exception e) {
			LogUtils.i("价格不合法");
			CallbackManager.onPayCallBack(UcManager.PAY_FAILED, "支付失败", orderNumber, orderNumber, parseFloat+"");
			return;
		}
		// 价格大于10时去掉小数部分
		if (parseFloat>10 && tmpRealPrice.indexOf(".")>=0) {
			// Only the string is cut, and the float just decides whether to cut it: "12.50" parses
			// to 12.5 and becomes "12", "10.5" becomes "10", and "9.90" is sent unchanged.
			tmpRealPrice=tmpRealPrice.substring(0,tmpRealPrice.indexOf("."));
		}
		String notifyUrl=Tools.getChannelFromAssets(payActivity, "twOfflinePay.xml", "NotifyUrl");
		LogUtils.i("notifyUrl is:"+notifyUrl);
		// The goods name comes from getCurPayGood(), so a current good must be set before this
		// method is called.
		UcManager.pay(payActivity, orderNumber, appName, getCurPayGood().getGoodsName(), tmpRealPrice, payWay.getFeeCode(), notifyUrl);
	}
	
	@Override
	public void channelPay(final PayWay payWay, final String orderNumber, Activity payActivity) {
		LogUtils.i("进行渠道支付");
		String appName=getApplicationName(payActivity);
		float parseFloat=0;
		String tmpRealPrice=payWay.getRealPrice();
		try {
			parseFloat=Float.parseFloat(tmpRealPrice);
		} catch (Exception e) {
			LogUtils.i("价格不合法");
			CallbackManager.onPayCallBack(UcManager.PAY_FAILED, "支付失败", orderNumber, orderNumber, parseFloat+"");
			return;
		}
		// 价格大于10时去掉小数部分
		if (parseFloat>10 && tmpRealPrice.indexOf(".")>=0) {
			tmpRealPrice=tmpRealPrice.substring(0,tmpRealPrice.indexOf("."));
		}
		String notifyUrl=Tools.getChannelFromAssets(payActivity, "twOfflinePay.xml", "NotifyUrl");
		LogUtils.i("notifyUrl is:"+notifyUrl);
		UcManager.pay(payActivity, orderNumber, appName, getCurPayGood().getGoodsName(), tmpRealPrice, payWay.getFeeCode(), notifyUrl);
	}
	
	// 获取App 名称。
	private String getApplicationName(Context pContext) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			// The label is looked up through the application context's PackageManager, with flags
			// 0, for this context's own package.
			packageManager = pContext.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					pContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}
	
}
