/*
 * Keeps the pay config and the SIM state as process-wide static objects. load fills the five
 * config fields from the asset one tag at a time, using a reader that gives an empty string on any
 * failure, so a missing asset or tag leaves that field empty instead of throwing. BaseProxy's
 * carrier sync writes into the shared SimState, and other code reads both through the static
 * getters.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;

import com.qualatec.twOfflineSdk.tools.Tools;

/** The pay config, loaded from the twOfflinePay.xml asset by the base launch, and the SIM's state. */
public class QualatecPayConfig {
	private static final String CONFIG_FILE = "twOfflinePay.xml";
	/**
	 * Created eagerly, so getPayConfig never returns null; until load runs, every field is empty.
	 */
	private static QualatecPayConfig payConfig = new QualatecPayConfig();
	private static SimState simState = new SimState();
	private String merchantId = "";
	private String applicationId = "";
	private String versionCode = "";
	private String channelsId = "";
	private String recordUrl = "";

	public static void load(Context context) {
		payConfig.merchantId = Tools.getChannelFromAssets(context, CONFIG_FILE, "merchantId");
		payConfig.applicationId = Tools.getChannelFromAssets(context, CONFIG_FILE, "applicationId");
		payConfig.versionCode = Tools.getChannelFromAssets(context, CONFIG_FILE, "versionCode");
		// The asset tag is channelId while the field is channelsId.
		payConfig.channelsId = Tools.getChannelFromAssets(context, CONFIG_FILE, "channelId");
		payConfig.recordUrl = Tools.getChannelFromAssets(context, CONFIG_FILE, "recordUrl");
	}

	public static QualatecPayConfig getPayConfig() {
		return payConfig;
	}

	public static SimState getSimState() {
		return simState;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getChannelsId() {
		return channelsId;
	}

	/** Address of the pay-record server. */
	public String getRecordUrl() {
		return recordUrl;
	}

	/** What the device tells of its SIM; empty where it tells nothing. */
	public static class SimState {
		private String iccid = "";
		private String province = "";
		private String operator = "";

		public String getIccid() {
			return iccid;
		}

		public void setIccid(String iccid) {
			// Null becomes empty, so getIccid never returns null.
			this.iccid = iccid == null ? "" : iccid;
		}

		public String getProvince() {
			return province;
		}

		public String getOperator() {
			return operator;
		}

		public void setOperator(String operator) {
			this.operator = operator == null ? "" : operator;
		}
	}
}
