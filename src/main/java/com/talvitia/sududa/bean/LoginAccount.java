/*
 * Serializable record of one login. The no-arg constructor plus setUsername and setPassword suit a
 * saved account that has only credentials, while the twelve-argument constructor fills everything
 * the server returned in one step.
 */
package com.talvitia.sududa.bean;

import java.io.Serializable;

/**
 * A login: the saved account (user name and password hash) and what /es/login answered.
 */
public class LoginAccount implements Serializable {

	private int audit;
	private String username;
	private String password;
	private int point;
	private String safe;
	private String lastIp;
	private String lastAddress;
	private String lastTime;
	private int onlineCount;
	private String currentIp;
	private String loginInfo;
	private int status;

	/**
	 * Leaves the numbers at 0 and the strings at null until the setters run.
	 */
	public LoginAccount() {
	}

	/**
	 * The only way to fill the server-answered fields, since they have no setters; of them, only
	 * lastAddress, lastTime and loginInfo can be read back.
	 */
	public LoginAccount(int audit, String username, String password, int point, String safe,
			String lastIp, String lastAddress, String lastTime, int onlineCount, String currentIp,
			String loginInfo, int status) {
		this.audit = audit;
		this.username = username;
		this.password = password;
		this.point = point;
		this.safe = safe;
		this.lastIp = lastIp;
		this.lastAddress = lastAddress;
		this.lastTime = lastTime;
		this.onlineCount = onlineCount;
		this.currentIp = currentIp;
		this.loginInfo = loginInfo;
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLastAddress() {
		return lastAddress;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getLoginInfo() {
		return loginInfo;
	}
}
