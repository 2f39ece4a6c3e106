/*
 * Runs the registration screen. On a register click it reads the email, password and repeated
 * password, validates them with FormValidator.checkRegister, hashes the password and, if the
 * network is up, submits a username/pass map for "/es/reg?" to NetworkManager. The reply goes to
 * RegisterHandler. Watchers and focus listeners on each field, plus the clear methods used as
 * layout click handlers, manage the clear icons.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.FormValidator;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;

import java.util.HashMap;

public class RegisterActivity extends SududaActivity implements
		View.OnClickListener {
	private EditText emailEdit;
	private EditText pwdEdit;
	private EditText rePwdEdit;
	private ImageView backButton;
	private TextView titleText;
	Button registerButton;
	String email;
	String password;
	private String rePwd;
	ImageView clearAccountIcon;
	ImageView clearNewPwdIcon;
	ImageView clearRePwdIcon;
	/**
	 * Created at field initialisation with a reference to this activity, so the handler can act on
	 * the screen when the reply arrives.
	 */
	private Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested after super.onCreate but before setContentView, which is the point where a
		// window feature can still be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);

		// The soft keyboard stays hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		emailEdit = (EditText) findViewById(R.id.email_edit);
		pwdEdit = (EditText) findViewById(R.id.pwd_edit);
		rePwdEdit = (EditText) findViewById(R.id.re_pwd_edit);
		backButton = (ImageView) findViewById(R.id.btn_left);
		titleText = (TextView) findViewById(R.id.top_bar_title);
		registerButton = (Button) findViewById(R.id.register);
		clearAccountIcon = (ImageView) findViewById(R.id.clear_account);
		clearNewPwdIcon = (ImageView) findViewById(R.id.clear_new_pwd);
		clearRePwdIcon = (ImageView) findViewById(R.id.clear_re_pwd);
		titleText.setText(R.string.register);
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		emailEdit.addTextChangedListener(new RegisterEmailWatcher(this));
		pwdEdit.addTextChangedListener(new RegisterPasswordWatcher(this));
		rePwdEdit.addTextChangedListener(new RegisterRePasswordWatcher(this));

		emailEdit.setOnFocusChangeListener(new RegisterEmailFocusListener(this));
		pwdEdit.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
		rePwdEdit.setOnFocusChangeListener(new RegisterRePasswordFocusListener(this));

	}

	public void clearNewEdit(View v) {
		pwdEdit.setText("");
		clearNewPwdIcon.setVisibility(View.GONE);
	}

	public void clearRePwdEdit(View v) {
		rePwdEdit.setText("");
		clearRePwdIcon.setVisibility(View.GONE);
	}

	public void clearAccountEdit(View v) {
		emailEdit.setText("");
		clearAccountIcon.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
		// The register button is made clickable again when leaving by the back key.
		registerButton.setClickable(true);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.register:
			boolean canLogin = true;
			email = emailEdit.getText().toString();
			String pwd = pwdEdit.getText().toString();
			rePwd = rePwdEdit.getText().toString();
			// The validation result decides whether anything is sent; the initial true is
			// overwritten.
			canLogin = FormValidator.checkRegister(this, email, pwd, rePwd,
					"register");

			// The hash is computed even when validation fails, but it is only used inside the
			// branch below.
			password = Md5Util.loginPasswordHash(pwd);

			if (canLogin) {
				String username = email;
				String pass = password;
				// Without a connection, a toast is shown and the switch exits before any progress
				// dialog opens.
				if (!ApiUtil.isNetworkConnected(this)) {
					Toast.makeText(this, "请检查网络连接。", Toast.LENGTH_SHORT).show();
					break;
				}

				showDialog("正在注册，请稍候...");
				HashMap params = new HashMap();
				params.put("username", username);
				params.put("pass", pass);

				String uri = "/es/reg?";
				// The map must already hold username and pass, because the call receives the URI,
				// the map and the application's time offset, and its returned map is what gets
				// submitted.
				params = ApiUtil.signRequestParams(uri, params, mApplication.getTimeOffset());
				NetworkManager.getInstance().submitOrder(params, handler);
			}
			break;
		}
	}

}
