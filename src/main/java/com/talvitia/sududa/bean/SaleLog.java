/*
 * Holds one sale log entry as six strings, with setters for all six, getters for four, and a
 * toString for logging.
 */
package com.talvitia.sududa.bean;

//销售日志
public final class SaleLog {
	private String userName;
	private String power;
	private String realName;
	private String time;
	private String powerText;
	private String remark;

	public final String getUserName() {
		return this.userName;
	}

	public final void setUserName(String username) {
		this.userName = username;
	}

	public final String getRealName() {
		return this.realName;
	}

	/**
	 * power and remark have setters but no getters, so outside this class they are visible only
	 * through toString.
	 */
	public final void setPower(String power) {
		this.power = power;
	}

	public final String getTime() {
		return this.time;
	}

	public final void setRealName(String realname) {
		this.realName = realname;
	}

	public final String getPowerText() {
		return this.powerText;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final void setPowerText(String powertext) {
		this.powerText = powertext;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public final String toString() {
		// Prints every field, including the raw power value alongside powerText.
		return "SaleLog [userName=" + this.userName + ", power=" + this.power
				+ ", realName=" + this.realName + ", time=" + this.time
				+ ", powerText=" + this.powerText + ", remark=" + this.remark
				+ "]";
	}

}
