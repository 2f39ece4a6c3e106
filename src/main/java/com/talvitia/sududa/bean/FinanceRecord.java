/*
 * Holds one record as five string fields named content, sum, currentSum, time and orderNum, with
 * accessors and a toString for logging. The sums are kept as text, so any arithmetic on them must
 * parse them first.
 */
package com.talvitia.sududa.bean;

/**
 * 流水记录
 * 
 */
public final class FinanceRecord {
	private String content;
	private String sum;
	private String currentSum;
	private String time;
	private String orderNum;

	public final String getOrderNum() {
		return this.orderNum;
	}

	public final void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getSum() {
		return this.sum;
	}

	public final void setSum(String sum) {
		this.sum = sum;
	}

	public final String getCurrentSum() {
		return this.currentSum;
	}

	public final void setCurrentSum(String currentSum) {
		this.currentSum = currentSum;
	}

	public final String getTime() {
		return this.time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	@Override
	public final String toString() {
		// currentSum is printed under the label currenSum, so log searches must use that spelling.
		return "FinanceRecord [content=" + this.content + ", sum=" + this.sum
				+ ", currenSum=" + this.currentSum + ", time=" + this.time
				+ ", orderNum=" + this.orderNum + "]";
	}

}
