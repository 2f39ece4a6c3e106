/*
 * Holds one order record as eight string fields with accessors and a toString for logging. It
 * implements Serializable, and since every field is a String, instances can be written whole by
 * Java serialization.
 */
package com.talvitia.sududa.bean;

import java.io.Serializable;

/**
 * 订单记录
 * 
 */
public final class OrderRecord implements Serializable {
	private String orderNum;
	private String product;
	private String orderSum;
	private String phoneNum;
	private String result;
	private String orderTime;
	private String orderOkTime;
	private String prepaidWay;

	public final String getOrderNum() {
		return this.orderNum;
	}

	public final void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public final String getProduct() {
		return this.product;
	}

	public final void setProduct(String product) {
		this.product = product;
	}

	public final String getOrderSum() {
		return this.orderSum;
	}

	public final void setOrderSum(String orderSum) {
		this.orderSum = orderSum;
	}

	public final String getPhoneNum() {
		return this.phoneNum;
	}

	public final void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public final String getResult() {
		return this.result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final String getOrderTime() {
		return this.orderTime;
	}

	public final void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	/**
	 * orderOkTime and prepaidWay have setters but no getters, so outside this class their values
	 * show up only in toString.
	 */
	public final void setOrderOkTime(String orderOkTime) {
		this.orderOkTime = orderOkTime;
	}

	public final void setPrepaidWay(String prepaidWay) {
		this.prepaidWay = prepaidWay;
	}

	@Override
	public final String toString() {
		// The result field is printed under the label mResult, not result.
		return "OrderRecord [orderNum=" + this.orderNum + ", product="
				+ this.product + ", orderSum=" + this.orderSum + ", phoneNum="
				+ this.phoneNum + ", mResult=" + this.result + ", orderTime="
				+ this.orderTime + ", orderOkTime=" + this.orderOkTime
				+ ", prepaidWay=" + this.prepaidWay + "]";
	}

}
