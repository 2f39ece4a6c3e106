/*
 * Immutable holder of three strings for one entry. The constructor stores them as given, nulls
 * included, with no checks or parsing.
 */
package com.talvitia.sududa.bean;

/**
 * One game-area entry: the product (channel) id it belongs to, its shown name and the value sent.
 */
public class ChannelEntry {

	private final String channelId;
	private final String name;
	private final String value;

	public ChannelEntry(String channelId, String name, String value) {
		this.channelId = channelId;
		this.name = name;
		this.value = value;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
