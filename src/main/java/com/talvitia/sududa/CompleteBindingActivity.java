/*
 * Completes binding the phone number passed in the Intent extras "phone" and "pay_password".
 * onCreate starts a countdown right away, so the get-code button begins locked. A later tap on it
 * sends a signed code-send request, and the binding button sends the typed code to the check
 * endpoint. Both requests report to the same CompleteBindingHandler.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;

import java.sql.Date;
import java.text.MessageFormat;
import java.util.HashMap;

public class CompleteBindingActivity extends SududaActivity implements
		View.OnClickListener {
	ImageView clearAuthCodeView;
	Button bindButton;
	private EditText authCodeEdit;
	Button getAuthCodeButton;
	private String authCode = "";
	String tips;
	Activity activity;
	private TextView topBarTitle;
	private ImageView backView;
	private TextView bindPhoneText, phoneNumText;
	Bundle extras;
	private String sendType = "2";
	ProgressDialog progressDialog;
	/**
	 * Starts at 60, matching the "60秒" label that startCountdown puts on the button.
	 */
	int countdownSeconds = 60;
	Handler handler = new CompleteBindingHandler(this);

	public void clearAuthCodeEdit(View view) {
		authCodeEdit.setText("");
		clearAuthCodeView.setVisibility(View.GONE);

	}

	/**
	 * Locks the get-code button and labels it before the thread starts. Nothing in this class
	 * makes the button clickable again.
	 */
	final void startCountdown() {

		getAuthCodeButton.setClickable(false);
		getAuthCodeButton.setText("60秒后重新获取");
		new CompleteBindingCountdownThread(this).start();
	}

	/**
	 * Makes bindButton clickable again after super, undoing the lock set when binding starts.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		bindButton.setClickable(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.binding:
			// Only the length is checked: fewer than 6 characters is refused, and 6 or more are
			// sent as typed.
			if (authCodeEdit.getText().length() < 6) {
				showToast("请输入6位验证码！");
			} else {
				showDialog();
				bindButton.setClickable(false);
				String authCode = authCodeEdit.getText().toString();
				String phoneNumber = extras.getString("phone");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("username", mApplication.getUsername());
				params.put("do", "bindphone");
				params.put("code", authCode);
				params.put("param", phoneNumber);
				HashMap<String, String> signedParams = ApiUtil
						.signRequestParams("/exe/msg_code_check?", params, mApplication.getTimeOffset());
				bindButton.setClickable(false);
				NetworkManager.getInstance().submitOrder(signedParams,
						this.handler);
			}
			break;
		case R.id.get_auth_code_cd:
			String payPassword = extras.getString("pay_password");
			String phoneNumber = extras.getString("phone");
			HashMap<String, String> params = new HashMap<String, String>();
			String versionCode = mApplication.getAppVersion();
			Date orderDate = new Date(System.currentTimeMillis());
			// Same order number format as code purchases: millisecond time, then "v", then getAppVersion().
			String orderNumber = new StringBuilder().append(
					MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}",
							orderDate)).append("v").append(versionCode).toString();
			params.put("orderid", orderNumber);
			params.put("username", mApplication.getUsername());
			params.put("phone", phoneNumber);
			// A fresh value from ApiUtil.nextToggleFlag on each tap.
			params.put("channel", ApiUtil.nextToggleFlag());
			// Flips between "1" and "2" on each tap; it starts at "2", so the first tap makes it
			// "1".
			if (sendType.equals("1")) {
				sendType = "2";
			} else {
				sendType = "1";
			}
			HashMap<String, String> signedParams = ApiUtil
					.signPaymentParams("/exe/msg_code_send_first?", Md5Util
							.tradePasswordHash(payPassword), params, activity , mApplication.getTimeOffset());
			showDialog();
			// Uses the same handler as the binding request, so that handler receives both kinds of
			// reply.
			NetworkManager.getInstance().getOrderResult(signedParams,
					this.handler);
			break;
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_complete_binding);
		activity = this;
		bindButton = (Button) findViewById(R.id.binding);
		bindPhoneText = (TextView) findViewById(R.id.bind_phone_num);
		backView = (ImageView) findViewById(R.id.btn_left);
		topBarTitle = (TextView) findViewById(R.id.top_bar_title);
		phoneNumText = (TextView) findViewById(R.id.phone_num);
		getAuthCodeButton = (Button) findViewById(R.id.get_auth_code_cd);
		authCodeEdit = (EditText) findViewById(R.id.auth_code);
		progressDialog = new ProgressDialog(this); 
		progressDialog.setMessage("请稍候...");
		extras = getIntent().getExtras();
		clearAuthCodeView = (ImageView) findViewById(R.id.clear_authcode);
		// Without extras the phone label keeps its layout text.
		if (extras != null) {
			bindPhoneText.setText(extras.getString("phone"));
		}
		topBarTitle.setText(R.string.binding_now);
		bindButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		getAuthCodeButton.setOnClickListener(this);
		authCodeEdit.addTextChangedListener(new BindingTextWatcher(this));
		authCodeEdit.setOnFocusChangeListener(new BindingFocusListener(this));
		// Called last, after getAuthCodeButton is found, because it sets that button's state and
		// text.
		startCountdown();
	}
}
