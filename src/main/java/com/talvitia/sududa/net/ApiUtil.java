/*
 * Helpers for calling the server by form-encoded HTTP POST, plus device and network checks. The
 * sign methods add shared fields, a timestamp shifted by a server offset, and a hash built over
 * the sorted parameters. They also store the request path under "servlet", which postForStream and
 * postForString read, remove and append to the server base URL, so a map must pass through a sign
 * method before it is posted. A DataHelper created lazily from the first Activity supplies
 * per-user certificates. All state is static.
 */
package com.talvitia.sududa.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.database.DataHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ApiUtil {

	private static ApiUtil instance = null;

	/*
	 * 在"1"和"2"之间切换的标志位
	 */
	public static String toggleFlag = "2";

	private static DataHelper certManager;

	/**
	 * Lazily creates the single instance on first call, with no locking.
	 */
	public static ApiUtil getInstance() {
		if (instance == null) {
			instance = new ApiUtil();
		}
		return instance;
	}

	private ApiUtil() {
	}

	public static InputStream postForStream(HashMap pm) throws IOException {
		// The base URL comes from the sududa.server system property, falling back to the default
		// shown. "servlet" is removed after use so it is not sent as a form field.
		URL realUrl = new URL(System.getProperty("sududa.server", "http://app.example:1024") + pm.get("servlet"));
		pm.remove("servlet");
		HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();

		// 设置是否从HttpUrlConnection读入，默认为true
		conn.setDoInput(true);
		// 设置是否向HttpURLConnection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true
		conn.setDoOutput(true);
		// POST方法不能使用缓存
		conn.setUseCaches(false);
		// 设置请求方法，这里只是GET,POST,HEAD三种之一,默认为GET,注意post要大写
		conn.setRequestMethod("POST");
		// 设置是否重定向,默认为true
		conn.setInstanceFollowRedirects(false);
		// 设置请求的内容类型，这个是提交html表单的标准,如果是文件上传是multipart/form-data.
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

		// 建立在与对象的实际连接
		conn.connect();

		// 写个输出流
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		String content = "";
		if (pm != null && !pm.isEmpty()) {
			for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) pm.entrySet()) {
				Log.d("Util", " key:" + entry.getKey());
				content += entry.getKey() + "=" + entry.getValue() + "&";
			}
		}
		// Drops the trailing "&". If the map is empty after "servlet" is removed, content stays
		// empty, and substring(0, -1) throws StringIndexOutOfBoundsException.
		String paramData = content.substring(0, content.length() - 1);
		dos.write(paramData.getBytes("UTF-8"));
		dos.flush();
		dos.close();
		// Unlike postForString, redirects are not followed here, and the raw response stream is
		// handed back for the caller to read.
		return conn.getInputStream();
	}

	// 以Post方式提交到服务器
	public static String postForString(HashMap pm, Handler handler) {
		String content = "";
		try {
			URL realUrl = new URL(System.getProperty("sududa.server", "http://app.example:1024") + pm.get("servlet"));
			pm.remove("servlet");

			HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();

			// 设置是否从HttpUrlConnection读入，默认为true
			conn.setDoInput(true);
			// 设置是否向HttpURLConnection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true
			conn.setDoOutput(true);
			// POST方法不能使用缓存
			conn.setUseCaches(false);
			// 设置请求方法，这里只是GET,POST,HEAD三种之一,默认为GET,注意post要大写
			conn.setRequestMethod("POST");
			// 设置是否重定向,默认为true
			conn.setInstanceFollowRedirects(true);
			// 设置请求的内容类型，这个是提交html表单的标准,如果是文件上传是multipart/form-data.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// 建立在与对象的实际连接
			conn.connect();

			// 写个输出流
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			String params = "";
			if (pm != null && !pm.isEmpty()) {
				for (HashMap.Entry<String, String> entry : (Set<Map.Entry<String, String>>) pm.entrySet()) {
					Log.d("Util", " key:" + entry.getKey());
					params += entry.getKey() + "=" + entry.getValue() + "&";
				}
			}
			String paramData = params.substring(0, params.length() - 1);
			// The body is encoded with the platform default charset here, while postForStream
			// writes UTF-8.
			dos.write(paramData.getBytes());
			dos.flush();
			dos.close();

			// response
			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = "";
			content = "";
			// readLine strips line breaks, so a response across several lines is joined with no
			// separator.
			while ((line = reader.readLine()) != null) {
				content += line;
			}
			Log.d("Util", content);
			is.close();
			reader.close();

			// 断开连接，最好写上，disconnect是在底层tcp socket链接空闲时才切断。如果正在被其他线程使用就不切断。
			conn.disconnect();

		} catch (MalformedURLException e) {
			// Every failure, including the empty-map substring exception caught by the last
			// handler, sends message 102 to the handler when one is given. The method then returns
			// whatever was read, which is "" if reading had not begun.
			if (handler != null) {
				handler.sendEmptyMessage(102);
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (handler != null) {
				handler.sendEmptyMessage(102);
			}
			e.printStackTrace();
		} catch (Exception e) {
			if (handler != null) {
				handler.sendEmptyMessage(102);
			}
			e.printStackTrace();
		}
		return content;
	}

	public static HashMap buildRechargeParams(String username, String productid, String orderid, String to,
			String to2, String shop, String count, String secret, String to3, Activity activity) {
		HashMap pm = new HashMap<String, String>();
		pm.put("username", username);
		pm.put("productid", productid);
		pm.put("orderid", orderid);
		// A non-null, non-empty to3 moves the first destination into "to2" and puts to3 under
		// "to". A null to3 also takes this branch, because only "" is treated as absent. The to2
		// argument is always sent as "area".
		if (!"".equals(to3)) {
			pm.put("to2", to);
			pm.put("to", to3);
		} else {
			pm.put("to", to);
		}
		pm.put("area", to2);
		pm.put("shop", shop);
		pm.put("count", count);
		return signPaymentParams("/api/recharge?", secret, pm, activity,
				((SududaApplication) activity.getApplication()).getTimeOffset());
	}

	/**
	 * 给请求参数加上时间戳和signpass签名
	 */
	public static HashMap signParams(String url, String secret, HashMap pm, int timeoffset) {

		// Seconds since the epoch plus the application's time offset; for example 1000 + (-30)
		// gives 970.
		int timestamp = (int) (System.currentTimeMillis() / 1000) + timeoffset;

		pm.put("ver", "4");
		pm.put("timestamp", timestamp + "");
		pm.put("format", "json");
		pm.put("client", "13");

		Set<String> keySet = pm.keySet();
		List<String> keyList = new ArrayList(keySet);
		// The keys are sorted in natural String order so the signed text does not depend on
		// HashMap iteration order.
		Collections.sort(keyList);

		String pureUrl = url;
		for (int i = 0; i < keyList.size(); i++) {
			pureUrl += keyList.get(i) + "=" + pm.get(keyList.get(i)) + "&";
		}

		// With url "/api/x?", pairs a=1 and b=2, and secret s, the text becomes
		// "/api/x?a=1&b=2&s". It is URL-encoded as a whole and then hashed.
		pureUrl += secret;

		String urlString = pureUrl;
		try {
			urlString = URLEncoder.encode(pureUrl, "UTF-8");

		} catch (UnsupportedEncodingException e) {

			Log.e("initSignPassParams", e.getMessage());
		}
		String signpass = Md5Util.md5Hex(urlString, "");
		// The signature and "servlet" are added only after hashing, so neither is part of the
		// signed text.
		pm.put("signpass", signpass);
		Log.d("Util", "initSignPassParams() map:" + pm.toString());
		pm.put("servlet", url);
		return pm;
	}

	/**
	 * 给请求参数加上时间戳、证书和signpayment签名
	 */
	public static HashMap signPaymentParams(String url, String secret, HashMap pm, Activity activity, int timeoffset) {
		int timestamp = (int) (System.currentTimeMillis() / 1000) + timeoffset;

		// This uses version "3" where signParams sends "4"; the rest of the text layout matches
		// signParams.
		pm.put("ver", "3");
		pm.put("timestamp", timestamp + "");
		pm.put("format", "json");
		pm.put("client", "13");

		// 获取证书
		if (ApiUtil.certManager == null) {
			ApiUtil.certManager = new DataHelper(activity);
		}
		Log.d("Util", "username : " + pm.get("username"));
		// The certificate is looked up by the map's "username" value. When it exists, it is added
		// before sorting, so it is covered by signpayment.
		String cert = ApiUtil.certManager.getCert((String) pm.get("username"));
		Log.d("Util", "username : " + pm.get("username") + " cert:" + (cert != null ? "***" : null));
		if (cert != null) {
			pm.put("cert", cert);
		}

		Set<String> keySet = pm.keySet();
		List<String> keyList = new ArrayList<String>(keySet);
		Collections.sort(keyList);

		String pureUrl = url;
		for (int i = 0; i < keyList.size(); i++) {
			pureUrl += keyList.get(i) + "=" + pm.get(keyList.get(i)) + "&";
		}
		pureUrl += secret;

		String urlString = pureUrl;
		try {
			urlString = URLEncoder.encode(pureUrl, "UTF-8");

		} catch (UnsupportedEncodingException e) {

			Log.e("initSignPassUrl", e.getMessage());
		}
		String signpayment = Md5Util.md5Hex(urlString, "");
		pm.put("signpayment", signpayment);
		pm.put("servlet", url);
		return pm;
	}

	/**
	 * 给请求参数加上公共参数(不签名)
	 * 
	 * @param url
	 *            接口路径
	 * @param pm
	 *            参数
	 * @return 加上公共参数的pm
	 */
	public static HashMap signUrlParams(String url, HashMap pm) {

		// Adds only the shared fields and "servlet"; no timestamp or signature goes into the map.
		pm.put("ver", "3");
		pm.put("format", "json");
		pm.put("client", "13");
		Set<String> keySet = pm.keySet();
		List<String> keyList = new ArrayList<String>(keySet);
		Collections.sort(keyList);
		String pureUrl = url;
		for (int i = 0; i < keyList.size(); i++) {
			if (i == keyList.size() - 1) {
				pureUrl += keyList.get(i) + "=" + pm.get(keyList.get(i));
			} else {
				pureUrl += keyList.get(i) + "=" + pm.get(keyList.get(i)) + "&";
			}
		}
		try {
			URLEncoder.encode(pureUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("initSignPassUrl", e.getMessage());
		}
		pm.put("servlet", url);
		return pm;
	}

	/**
	 * 给请求参数加上时间戳和sign签名
	 * 
	 * @param url
	 *            接口路径
	 * @param pm
	 *            参数
	 * @return 加上签名的pm
	 */
	public static HashMap signRequestParams(String url, HashMap pm, int timeoffset) {
		int timestamp = (int) (System.currentTimeMillis() / 1000) + timeoffset;
		pm.put("ver", "3");
		pm.put("timestamp", timestamp + "");
		pm.put("format", "json");
		pm.put("client", "13");
		Set<String> keySet = pm.keySet();
		List<String> keyList = new ArrayList<String>(keySet);
		Collections.sort(keyList);
		// Unlike the other sign methods, no secret is appended and the last pair has no trailing
		// "&". For example, "/api/y?" with ver, timestamp, format and client gives
		// "/api/y?client=13&format=json&timestamp=…&ver=3" before encoding.
		String pureUrl = url;
		for (int i = 0; i < keyList.size(); i++) {
			if (i == keyList.size() - 1) {
				pureUrl += keyList.get(i) + "=" + pm.get(keyList.get(i));
			} else {
				pureUrl += keyList.get(i) + "=" + pm.get(keyList.get(i)) + "&";
			}
		}
		String urlString = pureUrl;
		try {
			urlString = URLEncoder.encode(pureUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("initSignPassUrl", e.getMessage());
		}
		String signpayment = Md5Util.md5Hex(urlString, "");
		pm.put("sign", signpayment);
		pm.put("servlet", url);
		return pm;
	}

	/**
	 * 检查网络连接
	 */
	public static boolean isNetworkConnected(Activity activity) {

		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Only Wi-Fi and mobile networks are checked; a network that is still connecting counts as
		// connected.
		boolean connected = (wifi != null && wifi.isConnectedOrConnecting()) | (mobile != null && mobile.isConnectedOrConnecting());
		if (connected) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 通过类名判断服务是否在运行
	 * 
	 * @param context
	 * @param className
	 * @return true表示正在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {

		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the first 30 running services the system reports are searched, and the class name
		// must match exactly.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);

		if (!(serviceList.size() > 0)) {

			return false;

		}

		for (int i = 0; i < serviceList.size(); i++) {

			if (className.equals(serviceList.get(i).service.getClassName()) == true) {

				isRunning = true;

				break;

			}

		}

		return isRunning;

	}

	/**
	 * 在"1"和"2"之间切换toggleFlag
	 * 
	 * @return 切换后的toggleFlag
	 */
	public static String nextToggleFlag() {
		// Any value other than "1", including one set from outside, becomes "1".
		if (toggleFlag.equals("1")) {
			toggleFlag = "2";
		} else {
			toggleFlag = "1";
		}
		return toggleFlag;
	}

	/**
	 * 获取证书
	 * 
	 * @return 秘钥
	 */
	public static String getCertificate(Activity activity) {
		// The DataHelper is built from the first Activity passed to this method or to
		// signPaymentParams, and then reused.
		if (ApiUtil.certManager == null) {
			ApiUtil.certManager = new DataHelper(activity);
		}
		SududaApplication application = (SududaApplication) activity.getApplication();
		// Looks up the certificate for the username held by the application.
		return ApiUtil.certManager.getCert(application.getUsername());
	}

	/**
	 * 获取设备的Uuid
	 * 
	 * @return 设备唯一id
	 */
	public static String getDeviceUuid(Activity activity) {
		final TelephonyManager tm = (TelephonyManager) activity.getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Prefixing with "" turns a null result into the text "null", so the hashCode calls below
		// never see null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The ANDROID_ID hash forms the high 64 bits. The low 64 bits combine the device id hash,
		// shifted up 32 bits, with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}
}
