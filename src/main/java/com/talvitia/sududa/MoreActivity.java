/*
 * Settings page with rows for update, share, trade password, certificate, about and login
 * password, all sent to one MoreClickListener. onCreate shows the installed version and dims every
 * row's background. It checks the switch when the GetOrderResultService service is running, and
 * only then attaches MoreServiceToggleListener. shareApp builds a chooser limited to a few
 * matching share targets, and exitAccount signs the user out and returns to the login screen.
 */
package com.talvitia.sududa;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;
import android.widget.Switch;
import com.talvitia.sududa.database.DataHelper;
import com.talvitia.sududa.net.ApiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多页面
 */
public class MoreActivity extends SududaActivity {
	/** 操作开关 */
	Switch switchButton;
	/** 软件更新按钮 */
	View updateView;
	/** 分享按钮 */
	View shareView;
	/** 管理密码按钮 */
	View passwordView;
	/** 管理证书按钮 */
	View certView;
	/** 软件说明 */
	View aboutView;
	/** 当前界面实例 */
	MoreActivity activity;
	private DataHelper dataHelper;
	private TextView updateSoftText;
	private View editLoginPasswordView;

	/**
	 * 将数组中所有按钮背景的透明度设置为120。
	 *
	 * @param buttons 需要透明化的按钮
	 */
	private static void setButtonsAlpha(View[] buttons) {
		for (View b : buttons) {
			// Alpha runs from 0 to 255, so 120 leaves each background a little under half opaque.
			b.getBackground().setAlpha(120);
		}
	}

	/**
	 * 使用从右到左的动画切换页面
	 */
	public static void animateLeftIn() {
		// Stores the left-in/left-out animation pair through Coordinate for a later page change.
		Coordinate.set(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_listview);
		activity = this;

		updateView = findViewById(R.id.update_software);
		shareView = findViewById(R.id.share);
		editLoginPasswordView = findViewById(R.id.edit_login_password);
		updateSoftText = (TextView) findViewById(R.id.update_soft);
		try {
			// versionName must parse as a float: "1.5" shows as V1.5, "1.50" also shows as V1.5,
			// and a name like "1.2.3" throws, leaving the text as the layout set it.
			float currentVersion = Float.parseFloat(
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			updateSoftText.setText("当前版本 V" + currentVersion);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		passwordView = findViewById(R.id.edit_password);
		certView = findViewById(R.id.cert);
		View switchBtn = findViewById(R.id.switch_btn);
		aboutView = findViewById(R.id.about);
		// The switch row itself does not take clicks; only the Switch inside it reacts.
		switchBtn.setClickable(false);
		setButtonsAlpha(new View[] { passwordView,
				certView, switchBtn, aboutView, editLoginPasswordView,updateView,shareView });
		switchButton = (Switch) findViewById(R.id.switchBtn);
		// The checked state is set before the listener is attached, so showing a running service
		// does not fire the toggle listener.
		if(ApiUtil.getInstance().isServiceRunning(activity,
				"com.talvitia.sududa.server.GetOrderResultService")){
			switchButton.setChecked(true);
		}
		System.out.println(switchButton.isChecked());
		switchButton
				.setOnCheckedChangeListener(new MoreServiceToggleListener(this));
		editLoginPasswordView.setOnClickListener(clickListener);
		updateView.setOnClickListener(clickListener);
		shareView.setOnClickListener(clickListener);
		passwordView.setOnClickListener(clickListener);
		certView.setOnClickListener(clickListener);
		aboutView.setOnClickListener(clickListener);
	}

	/**
	 * Initialized when the object is built, before onCreate runs, so it is non-null when the rows
	 * are wired up there.
	 */
	View.OnClickListener clickListener = new MoreClickListener(this);

	/**
	 *分享应用
	 */
	public final void shareApp() {
		PackageManager packageManager=getPackageManager();
		android.support.v4.app.aa.a(activity);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// 得到可以处理sendIntent的Activity的列表
		final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
				sendIntent, 0);
		// The list holds every activity that accepts plain-text ACTION_SEND; when it is empty the
		// method does nothing.
		if (!resolveInfos.isEmpty()) {
			final List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (final ResolveInfo info : resolveInfos) {
				Intent targeted = new Intent(Intent.ACTION_SEND);
				targeted.setType("text/plain");
				final ActivityInfo activityInfo = info.activityInfo;
				Log.d("filter", activityInfo.packageName + " name: " + activityInfo.name);
				// Only apps whose package name contains one of these substrings are kept; each one
				// gets the share text and is pinned to its own package.
				if (activityInfo.packageName.contains("bluetooth")
						|| activityInfo.packageName.contains("sina.weibo")
						|| activityInfo.packageName.contains("tencent")
						|| activityInfo.packageName.contains("mms")
						) {
					targeted.putExtra(Intent.EXTRA_TEXT, "充话费，用快充！www.recharge.example");
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
				}
			}
			// 没有可用的分享目标
			if (targetedShareIntents.isEmpty()) {
				return;
			}
			// 目标意图列表
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "分享");
			if (chooserIntent == null) {
				return;
			}
			// 添加其他意图时必须用放入Parcelable[]
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
			// If no activity can take the chooser, the share is dropped without a message.
			try {
				startActivity(chooserIntent);
			} catch (ActivityNotFoundException e) {
				// 没有可启动的分享界面时忽略
			}
		}
	}

	public void exitAccount(View view) {
		dataHelper = new DataHelper(this);
		// The current user's login password entry is updated with null and "2" before leaving.
		dataHelper.updateLoginPassword(mApplication.getUsername(), null, "2");
		// If a login screen instance exists, finishing this page returns to it; otherwise a new
		// login screen is started with the username.
		if (LoginActivity.instance != null) {
			finish();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("username", mApplication.getUsername());
			startActivity(intent);
			finish();
		}
		
		// Sent after navigation so receivers registered for this action learn of the exit.
		sendBroadcast(new Intent("com.talvitia.sududa.exit"));
		Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
	}

}
