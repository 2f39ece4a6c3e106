/*
 * Removes the phone number bound to the account in two steps: request an SMS code, then submit it.
 * A code request signs the username and a channel flag and sends them on a separate
 * UnBindPhoneRequestThread. A submit signs the code and the device UUID under do=unbindphone and
 * sends them through NetworkManager with UnBindPhoneHandler. countdownSeconds starts at 60 for the
 * countdown thread that startCountdown launches, and each button is disabled while its request
 * runs.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.NetworkManager;

import java.util.HashMap;

public class UnBindPhoneActivity extends SududaActivity implements
		OnClickListener {

	private TextView titleText;
	private ImageView backButton;
	private TextView phoneNumText;
	private EditText authCodeEdit;
	Button authCodeButton;
	Button bindingButton;
	private ProgressDialog progressDialog;
	ImageView clearAuthCodeButton;
	String tips;
	Activity activity;
	/**
	 * Package-private, so UnBindPhoneCountdownThread can reach it through the activity it is
	 * given.
	 */
	int countdownSeconds = 60;
	Handler handler = new UnBindPhoneHandler(this);

	// Starts the thread that counts down before a new auth code may be requested
	static void startCountdown(UnBindPhoneActivity activity) {
		new UnBindPhoneCountdownThread(activity).start();
	}

	public void clearAuthCodeEdit(View v) {
		authCodeEdit.setText("");
		clearAuthCodeButton.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(Coordinate.x, Coordinate.y);
		Coordinate.reset();

	}

	@Override
	public void onBackPressed() {
		// Only the code button is re-enabled here; bindingButton keeps its current state.
		authCodeButton.setClickable(true);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> signedParams = null;
		HashMap<String, String> params = null;
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.get_auth_code:
			params = new HashMap<String, String>();
			params.put("username", mApplication.getUsername());
			// nextToggleFlag supplies the channel value for each code request.
			params.put("channel", ApiUtil.nextToggleFlag());
			signedParams = ApiUtil.signRequestParams("/exe/msg_code_send?",
					params, mApplication.getTimeOffset());
			// Stays disabled until onBackPressed, the only place in this class that enables it
			// again, so repeated taps cannot send several codes.
			authCodeButton.setClickable(false);
			showDialog();
			new UnBindPhoneRequestThread(this, signedParams).start();
			break;
		case R.id.binding:
			// Only lengths under 6 are rejected. An empty field (length 0) gets the toast, and
			// longer input is sent exactly as typed.
			if (authCodeEdit.getText().length() < 6) {
				showToast("请输入6位验证码！");
			} else {
				String uuid = ApiUtil.getDeviceUuid(activity);
				params = new HashMap<String, String>();
				params.put("username", mApplication.getUsername());
				params.put("do", "unbindphone");
				params.put("code", authCodeEdit.getText().toString());
				// The device UUID is sent in param next to the entered code.
				params.put("param", uuid);
				signedParams = ApiUtil.signRequestParams(
						"/exe/msg_code_check?", params, mApplication.getTimeOffset());
				showDialog();
				bindingButton.setClickable(false);
				NetworkManager.getInstance()
						.submitOrder(signedParams, handler);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView, which is the point Android
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unbind_phone);
		activity = this;
		titleText = (TextView) findViewById(R.id.top_bar_title);
		backButton = (ImageView) findViewById(R.id.btn_left);
		phoneNumText = (TextView) findViewById(R.id.phone_num);
		authCodeEdit = (EditText) findViewById(R.id.auth_code);
		authCodeButton = (Button) findViewById(R.id.get_auth_code);
		bindingButton = (Button) findViewById(R.id.binding);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		clearAuthCodeButton = (ImageView) findViewById(R.id.clear_authcode);
		authCodeButton.setOnClickListener(this);
		bindingButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Shows the number currently held in the application state, which is the one this screen
		// unbinds.
		phoneNumText.setText(mApplication.getPhoneNumber());
		titleText.setText("解除绑定");
		authCodeEdit.addTextChangedListener(new UnBindPhoneInputWatcher(this));
		authCodeEdit.setOnFocusChangeListener(new UnBindPhoneFocusListener(
				this));
	}
}
