/*
 * Immutable value for one listed seller account. Its five strings are stored as given, and status,
 * endTime and autoFlag stay raw text rather than being parsed into numbers or dates.
 */
package com.talvitia.sududa.bean;

/**
 * One hosted shop seller account, as listed by the server.
 */
public class TaobaoAccount {

	private final String account;
	private final String status;
	private final String platform;
	private final String endTime;
	private final String autoFlag;

	/**
	 * No checks are made, so any argument may be null.
	 */
	public TaobaoAccount(String account, String status, String platform, String endTime, String autoFlag) {
		this.account = account;
		this.status = status;
		this.platform = platform;
		this.endTime = endTime;
		this.autoFlag = autoFlag;
	}

	public String getAccount() {
		return account;
	}

	public String getStatus() {
		return status;
	}

	public String getPlatform() {
		return platform;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getAutoFlag() {
		return autoFlag;
	}
}
