/*
 * Holds the logged-in session for the whole app as plain fields on the Application object. Setters
 * fill it as server answers arrive and screens read it through getters. onCreate reads the package
 * versionName into appVersion and UpdateConfig.localVersion and starts a minute-tick receiver.
 * Application is not Serializable, so serializing this object saves only the fields declared here,
 * and a deserialized copy is a bare Application with no context that is useful only as a source
 * for restore. restore copies most fields but skips idCard, qq, wangWang, payPassword and the
 * userInfo fields.
 */
package com.talvitia.sududa.bean;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import java.io.Serializable;

/**
 * The app's session state: who is logged in, the signing secret and clock offset, the user
 * info from /es/login_userinfo and the cached product lists. Activities save it in their
 * instance state and copy it back with restore().
 */
public class SududaApplication extends Application implements Serializable {

	/**
	 * Set at login along with password; restore copies it back as it stands, null included.
	 */
	private String username;
	// login password hash, the signParams secret
	private String password;
	// server time minus device time, in seconds
	private int timeOffset;
	/**
	 * The string defaults below are what a screen sees before the user-info answer fills them, and
	 * what restore copies if nothing else was saved.
	 */
	private String userLevel = "0";
	/**
	 * Kept as text; it reads "-1" until setBalance or restore replaces it.
	 */
	private String balance = "-1";
	/**
	 * Defaults to "0", whose length of 1 is below the 4 that InstallCertClickListener requires, so
	 * a session with no phone set is treated as unbound.
	 */
	private String phoneNumber = "0";
	private String realName = "";
	private String sex = "";
	/**
	 * These four have setters but no getters and are not copied by restore, so after a restore
	 * they keep whatever this instance already held.
	 */
	private String idCard;
	private String qq;
	private String wangWang;
	private String payPassword;
	private String infoCompleteFlag = "";
	private String basicFeeInfo;
	private String professionalFeeInfo;
	private String deluxeFeeInfo;
	private String flagshipFeeInfo;
	private String flagshipFlag;
	private String expireDate = "";
	private String productVersion = "";
	/**
	 * Like idCard, these are only written here: they are set through setUserInfoA and the rest,
	 * never read in this class, and left out of restore.
	 */
	private String userInfoA;
	private String userInfoG;
	private String userInfoJ;
	private String userInfoK;
	private String userInfoL;
	private String userInfoM;
	private String userInfoN;
	private String userInfoO;
	private String userInfoX;
	private String userInfoY;
	/**
	 * Starts empty and is filled in onCreate; it stays empty if the package lookup fails.
	 */
	private String appVersion = "";
	/**
	 * Marked transient, so serializing the session leaves these three JSON strings behind and a
	 * deserialized copy holds null for each.
	 */
	private transient String productJson;
	private transient String channelJson;
	private transient String gameAreaJson;
	private String taobaoUrl;
	private String paipaiUrl;
	private String taobaoCount = "0";
	private String paipaiCount = "0";
	private String downloadInfo;
	/**
	 * Screen density as an int; restore copies it like the other plain fields.
	 */
	private int densityDpi;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// versionName must read as one decimal number; for example, 2.1 gives 2.1f for
			// UpdateConfig.localVersion. Only NameNotFoundException is caught, and in that case
			// appVersion stays empty and localVersion is left unchanged.
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			UpdateConfig.localVersion = Float.parseFloat(appVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// ACTION_TIME_TICK is delivered once a minute and only to receivers registered in code, so
		// ServiceRestartReceiver, built with this Application, gets a call each minute while it
		// stays registered.
		registerReceiver(new ServiceRestartReceiver(this), new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	/** Copies the fields that are read back from a copy saved in an instance state. */
	public void restore(SududaApplication saved) {
		// Plain fields are copied as they are, so a saved null or empty value replaces the current
		// one; appVersion and the JSON caches below are the exceptions.
		username = saved.username;
		password = saved.password;
		timeOffset = saved.timeOffset;
		userLevel = saved.userLevel;
		balance = saved.balance;
		phoneNumber = saved.phoneNumber;
		realName = saved.realName;
		sex = saved.sex;
		infoCompleteFlag = saved.infoCompleteFlag;
		basicFeeInfo = saved.basicFeeInfo;
		professionalFeeInfo = saved.professionalFeeInfo;
		deluxeFeeInfo = saved.deluxeFeeInfo;
		flagshipFeeInfo = saved.flagshipFeeInfo;
		flagshipFlag = saved.flagshipFlag;
		expireDate = saved.expireDate;
		productVersion = saved.productVersion;
		// Keeps the versionName read in this process's onCreate unless the saved copy carries a
		// non-empty one.
		if (saved.appVersion != null && saved.appVersion.length() > 0) {
			appVersion = saved.appVersion;
		}
		// the JSON caches are transient: keep this process's copies when the saved ones are gone
		if (saved.productJson != null) {
			productJson = saved.productJson;
		}
		if (saved.channelJson != null) {
			channelJson = saved.channelJson;
		}
		if (saved.gameAreaJson != null) {
			gameAreaJson = saved.gameAreaJson;
		}
		taobaoUrl = saved.taobaoUrl;
		paipaiUrl = saved.paipaiUrl;
		taobaoCount = saved.taobaoCount;
		paipaiCount = saved.paipaiCount;
		downloadInfo = saved.downloadInfo;
		densityDpi = saved.densityDpi;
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

	public int getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(int timeOffset) {
		this.timeOffset = timeOffset;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setWangWang(String wangWang) {
		this.wangWang = wangWang;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public String getInfoCompleteFlag() {
		return infoCompleteFlag;
	}

	public void setInfoCompleteFlag(String infoCompleteFlag) {
		this.infoCompleteFlag = infoCompleteFlag;
	}

	public String getBasicFeeInfo() {
		return basicFeeInfo;
	}

	public void setBasicFeeInfo(String basicFeeInfo) {
		this.basicFeeInfo = basicFeeInfo;
	}

	public String getProfessionalFeeInfo() {
		return professionalFeeInfo;
	}

	public void setProfessionalFeeInfo(String professionalFeeInfo) {
		this.professionalFeeInfo = professionalFeeInfo;
	}

	public String getDeluxeFeeInfo() {
		return deluxeFeeInfo;
	}

	public void setDeluxeFeeInfo(String deluxeFeeInfo) {
		this.deluxeFeeInfo = deluxeFeeInfo;
	}

	public String getFlagshipFeeInfo() {
		return flagshipFeeInfo;
	}

	public void setFlagshipFeeInfo(String flagshipFeeInfo) {
		this.flagshipFeeInfo = flagshipFeeInfo;
	}

	public String getFlagshipFlag() {
		return flagshipFlag;
	}

	public void setFlagshipFlag(String flagshipFlag) {
		this.flagshipFlag = flagshipFlag;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public void setUserInfoA(String userInfoA) {
		this.userInfoA = userInfoA;
	}

	public void setUserInfoG(String userInfoG) {
		this.userInfoG = userInfoG;
	}

	public void setUserInfoJ(String userInfoJ) {
		this.userInfoJ = userInfoJ;
	}

	public void setUserInfoK(String userInfoK) {
		this.userInfoK = userInfoK;
	}

	public void setUserInfoL(String userInfoL) {
		this.userInfoL = userInfoL;
	}

	public void setUserInfoM(String userInfoM) {
		this.userInfoM = userInfoM;
	}

	public void setUserInfoN(String userInfoN) {
		this.userInfoN = userInfoN;
	}

	public void setUserInfoO(String userInfoO) {
		this.userInfoO = userInfoO;
	}

	public void setUserInfoX(String userInfoX) {
		this.userInfoX = userInfoX;
	}

	public void setUserInfoY(String userInfoY) {
		this.userInfoY = userInfoY;
	}

	/** The app's versionName; the "v" suffix of order ids. */
	public String getAppVersion() {
		return appVersion;
	}

	public String getProductJson() {
		return productJson;
	}

	public void setProductJson(String productJson) {
		this.productJson = productJson;
	}

	public String getChannelJson() {
		return channelJson;
	}

	public void setChannelJson(String channelJson) {
		this.channelJson = channelJson;
	}

	public String getGameAreaJson() {
		return gameAreaJson;
	}

	public void setGameAreaJson(String gameAreaJson) {
		this.gameAreaJson = gameAreaJson;
	}

	public String getTaobaoUrl() {
		return taobaoUrl;
	}

	public void setTaobaoUrl(String taobaoUrl) {
		this.taobaoUrl = taobaoUrl;
	}

	public String getPaipaiUrl() {
		return paipaiUrl;
	}

	public void setPaipaiUrl(String paipaiUrl) {
		this.paipaiUrl = paipaiUrl;
	}

	public String getTaobaoCount() {
		return taobaoCount;
	}

	public void setTaobaoCount(String taobaoCount) {
		this.taobaoCount = taobaoCount;
	}

	public String getPaipaiCount() {
		return paipaiCount;
	}

	public void setPaipaiCount(String paipaiCount) {
		this.paipaiCount = paipaiCount;
	}

	/** Newest and forced app versions from the server, kept in UpdateConfig. */
	public void setVersionInfo(String newest, String force) {
		// Float.parseFloat needs plain decimal text; for example, "2.3" gives 2.3f. newest is
		// parsed and stored first, so if force fails to parse, serverVersion has already changed.
		UpdateConfig.serverVersion = Float.parseFloat(newest);
		UpdateConfig.minVersion = Float.parseFloat(force);
	}

	/** The APK download URL. */
	public String getDownloadInfo() {
		return downloadInfo;
	}

	public void setDownloadInfo(String downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}
}
