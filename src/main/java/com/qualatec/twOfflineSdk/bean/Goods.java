/*
 * Immutable holder for one item the game sells, keeping id, name and price as the strings given,
 * with no parsing or checks.
 */
package com.qualatec.twOfflineSdk.bean;

/** Goods that the game sells. */
public class Goods {
	private String goodsId;
	private String goodsName;
	private String price;

	public Goods(String goodsId, String goodsName, String price) {
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.price = price;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getPrice() {
		return price;
	}
}
