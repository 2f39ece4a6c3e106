/*
 * Keeps app version numbers and the download folder in mutable static fields shared across the
 * whole process.
 */
package com.talvitia.sududa.bean;

public final class UpdateConfig {
	public static float localVersion = 0.0F;
	public static float serverVersion = 0.0F;
	public static float minVersion = 0.0F;
	public static String downloadDir = "app/download/";
}
