/*
 * Holds one activation-code record as four string fields with plain getters and setters, and a
 * toString that prints them for logs.
 */
package com.talvitia.sududa.bean;

/**
 * 激活码
 * 
 */
public final class ActivationCode {
	/**
	 * Every field is a raw string.
	 */
	private String id;
	private String code; // 代码
	private String used;
	private String power;

	public final String getCode() {
		return code;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getUsed() {
		return used;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getPower() {
		return power;
	}

	public final void setUsed(String used) {
		this.used = used;
	}

	public final void setPower(String power) {
		this.power = power;
	}

	@Override
	public final String toString() {
		// Fields print in declaration order; a null field appears as the text null.
		return "ActivationCode [id=" + id + ", code=" + code + ", used="
				+ used + ", power=" + power + "]";
	}

}
