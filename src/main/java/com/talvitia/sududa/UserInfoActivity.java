/*
 * Shows the signed-in user's profile (balance, account, name, phone, level badge and last login)
 * inside a pull-to-refresh scroll view. onCreate inflates the info layout into the scroll view,
 * copies last-login details from a serialised LoginAccount extra and draws from cached application
 * values through refreshUserInfo. loadUserInfo asks the server again and hands UserInfoHandler the
 * result. It runs when onResume rejects the cached balance, when child screens return certain
 * result codes, or on a click from a view with id 1. The name and phone lines open the materials,
 * bind or unbind screens through openPage, and the request codes it uses feed onActivityResult.
 */
package com.talvitia.sududa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.LoginAccount;
import com.talvitia.sududa.list.PullToRefreshScrollView;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends SududaActivity implements OnClickListener {
	private TextView balanceText;
	private TextView accountText;
	private TextView nameText;
	private TextView telText;
	private ImageView balanceImg;
	private ImageView rightButton;
	private TextView lastAddressText;
	private TextView lastTimeText;
	private TextView versionIconText;
	private LoginAccount loginMessage;
	UserInfoActivity self;
	ProgressDialog progressDialog;
	/**
	 * Maps a level code to its display name for 11 codes. refreshUserInfo shows any other code
	 * under the "16" name.
	 */
	private static final HashMap versionNames = new HashMap();
	/**
	 * Maps a level code to a badge drawable id for the same 11 codes. Several levels, such as 10,
	 * 13 and 21, share version_zhongji, and unknown codes fall back to the "16" badge.
	 */
	private static final Map versionIcons = new HashMap();
	public Handler handler = new UserInfoHandler(this);
	PullToRefreshScrollView refreshView;
	ScrollView scrollView;
	LayoutInflater inflater;
	View infoView;
	static {

		versionNames.put("0", "普通用户");
		versionNames.put("10", "终端版");
		versionNames.put("11", "代理版");
		versionNames.put("13", "普及版");
		versionNames.put("14", "标准版");
		versionNames.put("15", "专业版");
		versionNames.put("16", "豪华版");
		versionNames.put("17", "旗舰版");
		versionNames.put("21", "超级管理员");
		versionNames.put("22", "高级管理员");
		versionNames.put("23", "中级管理员");
		versionIcons.put("0", R.drawable.version_normal);
		versionIcons.put("13", R.drawable.version_zhongji);
		versionIcons.put("15", R.drawable.version_zhuanye);
		versionIcons.put("16", R.drawable.version_haohua);
		versionIcons.put("17", R.drawable.version_qijian);
		versionIcons.put("10", R.drawable.version_zhongji);
		versionIcons.put("11", R.drawable.version_zhongji);
		versionIcons.put("14", R.drawable.version_zhongji);
		versionIcons.put("21", R.drawable.version_zhongji);
		versionIcons.put("22", R.drawable.version_zhongji);
		versionIcons.put("23", R.drawable.version_zhongji);
	}

	/**
	 * Any non-empty doString adds do=read, whatever its text says; every call in this class passes
	 * "read".
	 */
	private void loadUserInfo(String doString) {
		// The dialog is shown before the network check, so the offline path also starts with it.
		showDialog();
		String uuid = ApiUtil.getDeviceUuid(self);
		String versionName = "";
		try {
			PackageManager packageManager = self.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					self.getPackageName(), 0);
			// If the package lookup fails, clientver is sent as an empty string.
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// When offline, no request is built and message 1 goes straight to the handler instead.
		if (!ApiUtil.isNetworkConnected(this)) {
			handler.sendEmptyMessage(1);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			if (!"".equals(doString)) {
				params.put("do", "read");
			}
			params.put("username", mApplication.getUsername());
			params.put("hard", uuid);
			params.put("clientver", versionName);
			// This request is signed with the stored password hash as well as the time offset.
			HashMap<String, String> signedParams = ApiUtil.signParams(
					"/es/login_userinfo?", mApplication.getPassword(), params,
					mApplication.getTimeOffset());
			NetworkManager.getInstance()
					.queryProduct(signedParams, handler);
		}

	}

	/**
	 * Redraws entirely from values cached in mApplication, with no network call, so it shows
	 * whatever the last load stored.
	 */
	public final void refreshUserInfo() {
		balanceText.setText("￥" + mApplication.getBalance());
		nameText.setOnTouchListener(new UserInfoTouchListener(this));
		// Flag N, in any case, marks the profile as incomplete. The name line becomes an
		// underlined prompt that opens CompleteMaterials through onClick, and the avatar stays
		// neutral.
		if ("N".equalsIgnoreCase(mApplication.getInfoCompleteFlag())) {
			nameText.setText(Html.fromHtml("<u>"
					+ getString(R.string.complete_info)
					+ "</u>"));
			nameText.setOnClickListener(self);
			balanceImg.setImageDrawable(mResources.getDrawable(R.drawable.user_icon_normal));
		} else {
			nameText.setText(mApplication.getRealName());
			String sex = mApplication.getSex();
			// Sex "1" selects the male avatar, "2" the other drawable, and any other value the
			// neutral one.
			if (sex.equals("1")) {
				Log.d("UserInfoActivity", "" + balanceImg);
				balanceImg.setImageDrawable(mResources.getDrawable(R.drawable.user_icon_male));
			} else if (sex.equals("2")) {
				Log.d("UserInfoActivity", "" + balanceImg);
				balanceImg.setImageDrawable(mResources.getDrawable(R.drawable.user_icon_remal));
			} else {
				balanceImg.setImageDrawable(mResources.getDrawable(R.drawable.user_icon_normal));
			}
		}
		// A phone value that trims to "0", is a single character, or is empty counts as no bound
		// number. onClick uses the same test to choose between the bind and unbind screens.
		if ("0".equalsIgnoreCase(mApplication.getPhoneNumber().trim())
				|| mApplication.getPhoneNumber().length() == 1
				|| "".equals(mApplication.getPhoneNumber())) {
			telText.setText(Html.fromHtml("<u>"
					+ getString(R.string.binding_phone)
					+ "</u>"));
		} else {
			telText.setText(Html.fromHtml("<u>" + mApplication.getPhoneNumber() + "</u>"));
		}
		telText.setOnClickListener(self);
		String lev = mApplication.getUserLevel();
		// The upgrade link shows for a numeric level under 17 other than 0. For example, 15 shows
		// it, while 0, 17 and 21 hide it.
		if (Integer.parseInt(lev) < 17 && Integer.parseInt(lev) != 0) {
			findViewById(R.id.goto_lvlup).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.goto_lvlup).setVisibility(View.GONE);
		}
		// Unknown levels, for example "12", fall back to the "16" entries for both the name and
		// the badge.
		if (versionNames.get(lev) != null) {
			versionIconText.setText((String) versionNames.get(lev));
		} else {
			versionIconText.setText((String) versionNames.get("16"));
		}
		if (versionIcons.get(lev) != null) {
			versionIconText
					.setBackgroundDrawable(mResources.getDrawable(((Integer) versionIcons
							.get(lev)).intValue()));
		} else {
			versionIconText
					.setBackgroundDrawable(mResources.getDrawable(((Integer) versionIcons
							.get("16")).intValue()));
		}
	}

	/**
	 * Passes an empty Bundle, starts the page for a result with requestCode, then stores the
	 * push-left pair in Coordinate; UnBindPhoneActivity.finish plays Coordinate.x and Coordinate.y
	 * and resets them.
	 */
	public final void openPage(Class pageClass, int requestCode) {
		Intent intent = new Intent(this, pageClass);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
		Coordinate.set(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. Codes 1 and 15 always reload, and 15 also
		// reattaches the phone click. RESULT_OK (-1) reloads only for request 0, the bind-phone
		// page, and every other code changes nothing.
		switch (resultCode) {
		case 1:
			loadUserInfo("read");
			break;
		case 15:
			loadUserInfo("read");
			// 更改电话事件
			telText.setOnClickListener(this);
			break;
		case RESULT_OK:
			if (requestCode == 0) {
				loadUserInfo("read");
			}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A click from a view whose id is 1 triggers a reload.
		case 1:
			loadUserInfo("read");
			break;
		case R.id.btn_right:
			startActivity(new Intent(this, FAQActivity.class));
			Coordinate.set(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.user_name:
			openPage(CompleteMaterials.class, 1);
			break;
		case R.id.tel_num:
			// Phone changes are refused while the profile is incomplete, using the same N flag as
			// refreshUserInfo but trimmed first.
			if ("N".equalsIgnoreCase(mApplication.getInfoCompleteFlag().trim())) {
				showToast("请先完善资料。");
				return;
			}
			Log.d("UserInfoActivity", mApplication.getPhoneNumber() + "*****************");
			if ("0".equalsIgnoreCase(mApplication.getPhoneNumber().trim())
					|| mApplication.getPhoneNumber().length() == 1
					|| "".equals(mApplication.getPhoneNumber())) {
				// Request code 0 is the one for which onActivityResult reloads on RESULT_OK.
				openPage(BindingPhoneActivity.class, 0);
			} else {
				openPage(UnBindPhoneActivity.class, 2);
			}
			break;
		case R.id.check_log:
			startActivity(new Intent(this, UserLogActivity.class));
			Coordinate.set(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.d("UserInfoActivity", "onCreate()");
		setContentView(R.layout.pull_to_refresh_scrollview);
		inflater = LayoutInflater.from(this);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		scrollView = (ScrollView)refreshView.getRefreshableView();
		// Inflated without a parent and then added to the scroll view, which is why the profile
		// widgets are looked up through infoView.
		infoView = inflater.inflate(R.layout.user_info, null);
		scrollView.addView(infoView);
		refreshView.setOnRefreshListener(new UserInfoRefreshListener(this));
		// self must be set before the refreshUserInfo call below, because that method installs
		// self as the click listener on the name and phone lines.
		self = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			loginMessage = (LoginAccount) bundle
					.getSerializable("user_login_message");
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		rightButton = (ImageView) findViewById(R.id.btn_right);
		versionIconText = (TextView) infoView
				.findViewById(R.id.user_version_icon);
		balanceText = (TextView) infoView.findViewById(R.id.user_balance);
		accountText = (TextView) infoView.findViewById(R.id.user_account);
		nameText = (TextView) infoView.findViewById(R.id.user_name);
		telText = (TextView) infoView.findViewById(R.id.tel_num);
		balanceImg = (ImageView) infoView.findViewById(R.id.user_balance_img);
		lastAddressText = (TextView) infoView.findViewById(R.id.user_last_address);
		lastTimeText = (TextView) infoView.findViewById(R.id.user_last_time);
		View changeLogBtn = findViewById(R.id.check_log);
		// Without the extra, the last-login lines keep their layout text. With it, a missing
		// address or time becomes 未知 and a missing account becomes empty.
		if (loginMessage != null) {
			String lastAddress = loginMessage.getLastAddress();
			String lastTime = loginMessage.getLastTime();
			String account = loginMessage.getUsername();
			Log.d("UserInfoActivity", "onCreate():" + account);
			if (lastAddress == null) {
				lastAddress = "未知";
			}
			if (lastTime == null) {
				lastTime = "未知";
			}
			if (account == null) {
				account = "";
			}
			Log.d("UserInfoActivity", "initWidget():" + lastAddress + ":" + lastTime
					+ ":" + account + " :" + loginMessage.getLoginInfo());
			lastAddressText.setText(lastAddress);
			lastTimeText.setText(lastTime);
			accountText.setText(account);
		}
		// Draws from the cache immediately; onResume then decides whether a server reload is
		// needed.
		refreshUserInfo();//跟新
		rightButton.setOnClickListener(this);
		changeLogBtn.setOnClickListener(this);
		findViewById(R.id.goto_lvlup).setOnClickListener(new UserInfoLvlUpClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d("UserInfoActivity", mApplication.getBalance());
		// When isValidBalance accepts the cached balance, the screen redraws from cached values;
		// otherwise it requests the info from the server again.
		if (isValidBalance(mApplication.getBalance())) {
			// Both branches overwrite the account text with the application's username, replacing
			// the one taken from the login extra in onCreate.
			accountText.setText(mApplication.getUsername());
			balanceText.setText("￥" + mApplication.getBalance());
			refreshUserInfo();
		} else {
			loadUserInfo("read");
			accountText.setText(mApplication.getUsername());
		}
		super.onResume();
	}
}
