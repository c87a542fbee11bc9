package com.qualatec.twOfflineSdk.bean;

/** A way to pay for goods: its id, the price to pay, the channel's fee code and the currency. */
public class PayWay {
	private String id;
	private String realPrice;
	private String feeCode;
	private String currencyUnit;

	public PayWay(String id, String realPrice, String feeCode, String currencyUnit) {
		this.id = id;
		this.realPrice = realPrice;
		this.feeCode = feeCode;
		this.currencyUnit = currencyUnit;
	}

	public String getId() {
		return id;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public String getCurrencyUnit() {
		return currencyUnit;
	}
}
