/*
 * Holds one usage log entry as message, time and IP strings, with accessors and a toString; values
 * are stored as given, with no format check on the time or IP.
 */
package com.talvitia.sududa.bean;

/**
 * 用户日志
 * 
 */
public final class UseLog {
	private String message; // 日志内容
	private String time; // 日志时间
	private String ip; // 日志IP

	public final String getMessage() {
		return this.message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getTime() {
		return this.time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getIp() {
		return this.ip;
	}

	public final void setIp(String ip) {
		this.ip = ip;
	}

	@Override
	public final String toString() {
		return "UseLog [message=" + this.message + ", time=" + this.time
				+ ", ip=" + this.ip + "]";
	}

}
