/*
 * Carries one failed-order message as six string fields: the order number, its shop and result,
 * and the account, shop and time of its handling. Values are stored exactly as given, with no
 * parsing or checks, and toString joins all six for logging.
 */
package com.talvitia.sududa.bean;

/**
 * 失败的订单消息
 * 
 */
public final class FailedOrderMessage {
	private String orderNum;
	private String shop;
	private String result;
	private String dealAccount;
	private String dealShop;
	private String dealTime;

	public final String getOrderNum() {
		return this.orderNum;
	}

	public final void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public final String getShop() {
		return this.shop;
	}

	public final void setShop(String shop) {
		this.shop = shop;
	}

	public final String getResult() {
		return this.result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final String getDealAccount() {
		return this.dealAccount;
	}

	public final void setDealAccount(String dealAccount) {
		this.dealAccount = dealAccount;
	}

	public final String getDealShop() {
		return this.dealShop;
	}

	public final void setDealShop(String dealShop) {
		this.dealShop = dealShop;
	}

	public final String getDealTime() {
		return this.dealTime;
	}

	public final void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	@Override
	public final String toString() {
		// The printed class label is FaildOrderMessage rather than the class name, so logs must be
		// searched by that spelling; null fields print as null.
		return "FaildOrderMessage [orderNum=" + this.orderNum + ", shop="
				+ this.shop + ", result=" + this.result + ", dealAccount="
				+ this.dealAccount + ", dealShop=" + this.dealShop
				+ ", dealTime=" + this.dealTime + "]";
	}

}
