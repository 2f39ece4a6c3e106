/*
 * Holds one product or pricing entry as 23 string fields, filled and read through accessors and
 * printed by toString. It is Serializable, and because every field is a String, an instance can be
 * written out whole by Java serialization.
 */
package com.talvitia.sududa.bean;

import java.io.Serializable;

/**
 * 商品计费
 * 
 */
public final class Product implements Serializable {
	private String productId;
	private String productName;
	private String productSum;
	private String unit;
	/**
	 * tBig, category, province, countMax, isAuthprepaid, isSupportSafeCard, callbackTime and
	 * remark have no accessors; their values can be seen only through toString.
	 */
	private String tBig;
	private String category;
	private String channel;
	private String province;
	private String countMax;
	private String inventory;
	private String isAuthprepaid;
	private String isSupportSafeCard;
	private String callbackTime;
	private String order;
	private String remark;
	/**
	 * attr10 has only a getter and attr14 only a setter, so attr14 is read back only through
	 * toString; attr13, attr15, attr16, attr17 and attr21 have both.
	 */
	private String attr10;
	private String attr13;
	private String attr14;
	private String attr15;
	private String attr16;
	private String attr21;
	/**
	 * attr17 and levelPrice are left out of toString, so they never appear in printed output.
	 */
	private String attr17;
	private String levelPrice;

	public final String getLevelPrice() {
		return this.levelPrice;
	}

	public final void setLevelPrice(String levelPrice) {
		this.levelPrice = levelPrice;
	}

	public final String getAttr17() {
		return this.attr17;
	}

	public final void setAttr17(String attr17) {
		this.attr17 = attr17;
	}

	public final String getAttr10() {
		return this.attr10;
	}

	public final void setAttr14(String attr14) {
		this.attr14 = attr14;
	}

	public final String getAttr21() {
		return this.attr21;
	}

	public final void setAttr21(String attr21) {
		this.attr21 = attr21;
	}

	public final String getProductId() {
		return this.productId;
	}

	public final void setProductId(String productId) {
		this.productId = productId;
	}

	public final String getProductName() {
		return this.productName;
	}

	public final void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * productSum is text; callers that compare or add prices must parse it and handle values that
	 * are not numbers.
	 */
	public final String getProductSum() {
		return this.productSum;
	}

	public final void setProductSum(String productSum) {
		this.productSum = productSum;
	}

	public final String getUnit() {
		return this.unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final String getChannel() {
		return this.channel;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final String getInventory() {
		return this.inventory;
	}

	public final void setInventory(String inventory) {
		this.inventory = inventory;
	}

	public final String getOrder() {
		return this.order;
	}

	public final void setOrder(String order) {
		this.order = order;
	}

	public final String getAttr13() {
		return this.attr13;
	}

	public final void setAttr13(String attr13) {
		this.attr13 = attr13;
	}

	public final String getAttr15() {
		return this.attr15;
	}

	public final void setAttr15(String attr15) {
		this.attr15 = attr15;
	}

	public final String getAttr16() {
		return this.attr16;
	}

	public final void setAttr16(String attr16) {
		this.attr16 = attr16;
	}

	@Override
	public final String toString() {
		// Labels differ from field names: tBig prints as t_big and each attrN as pN, for example
		// attr13 as p13.
		return "Product [productId=" + this.productId + ", productName="
				+ this.productName + ", productSum=" + this.productSum
				+ ", unit=" + this.unit + ", t_big=" + this.tBig + ", category="
				+ this.category + ", channel=" + this.channel + ", province="
				+ this.province + ", countMax=" + this.countMax
				+ ", inventory=" + this.inventory + ", isAuthprepaid="
				+ this.isAuthprepaid + ", isSupportSafeCard="
				+ this.isSupportSafeCard + ", callbackTime="
				+ this.callbackTime + ", order=" + this.order + ", remark="
				+ this.remark + ", p10=" + this.attr10 + ", p13=" + this.attr13
				+ ", p14=" + this.attr14 + ", p15=" + this.attr15 + ", p16="
				+ this.attr16 + ", p21=" + this.attr21 + "]";
	}

}
