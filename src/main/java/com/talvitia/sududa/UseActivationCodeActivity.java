/*
 * Opens an account with an activation code. The user enters the target account and the code; the
 * code can arrive prefilled through the account_or_code intent extra. On the activate button,
 * FormValidator checks the pair, which is then signed with the username for the activation
 * endpoint and sent through NetworkManager with UseActivationHandler, with the button disabled
 * meanwhile. showMessageDialog shows a result message whose confirm button runs
 * UseActivationFinishListener. tips and status are package-private, so helper classes in the
 * package can set them.
 */
package com.talvitia.sududa;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.net.FormValidator;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.NetworkManager;

import java.util.HashMap;

public class UseActivationCodeActivity extends SududaActivity implements
		OnClickListener {
	private TextView titleText;
	private ImageView backButton;
	Button activateButton;
	TextView versionText;
	EditText activationCodeEdit;
	private EditText accountEdit;
	/**
	 * Same object as this, assigned in onCreate and passed to FormValidator as its context.
	 */
	private UseActivationCodeActivity self;
	private Handler handler = new UseActivationHandler(this);
	ImageView clearAccountButton;
	ImageView clearCodeButton;
	String tips;
	String status;

	/**
	 * 显示提示框的方法
	 * 
	 * @param values
	 *            提示的内容
	 */
	final void showMessageDialog(String values) {
		// Titled 提示 with a 确定 button. Touching outside does not close it, so the user leaves it
		// through 确定, which runs UseActivationFinishListener, or through back.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(values)
				.setPositiveButton("确定", new UseActivationFinishListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void clearAccount(View v) {
		accountEdit.setText("");
		clearAccountButton.setVisibility(View.GONE);
	}

	public void clearCode(View v) {
		activationCodeEdit.setText("");
		clearCodeButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// The click handler disables activate, and this is the only place in this class that
		// enables it again.
		activateButton.setClickable(true);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activate:
			String activationValue = activationCodeEdit.getText().toString();
			String account = accountEdit.getText().toString();
			// Logs only the length of the code, never its content.
			Log.d("UseActivationCodeActivity",
					new StringBuilder().append(activationValue.length())
							.toString());
			if (FormValidator.checkActivationCode(self, activationValue,
					account)) {
				HashMap<String, String> params = new HashMap<String, String>();
				// open carries the account to activate and code carries the activation code, while
				// username names the user spending it.
				params.put("username", mApplication.getUsername());
				params.put("open", account);
				params.put("code", activationValue);
				HashMap<String, String> activateParams = ApiUtil
						.signRequestParams("/exe/activation_agent_open?",
								params, mApplication.getTimeOffset());
				// Further taps are blocked until onBackPressed re-enables the button.
				activateButton.setClickable(false);
				NetworkManager.getInstance().getOrderResult(activateParams,
						handler);

			}
			break;
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_use_activation_code);
		String dataString = getIntent().getStringExtra("account_or_code");
		self = this;
		titleText = (TextView) findViewById(R.id.top_bar_title);
		backButton = (ImageView) findViewById(R.id.btn_left);
		clearAccountButton = (ImageView) findViewById(R.id.clear_account);
		versionText = (TextView) findViewById(R.id.activation_version);
		clearCodeButton = (ImageView) findViewById(R.id.clear_code);
		activationCodeEdit = (EditText) findViewById(R.id.activation_code);
		accountEdit = (EditText) findViewById(R.id.account);
		titleText.setText("刮用激活码");
		activateButton = (Button) findViewById(R.id.activate);
		backButton.setOnClickListener(this);
		activateButton.setOnClickListener(this);
		accountEdit.addTextChangedListener(new UseActivationAccountWatcher(this));
		activationCodeEdit
				.addTextChangedListener(new UseActivationCodeWatcher(this));
		accountEdit.setOnFocusChangeListener(new UseActivationAccountFocusListener(
				this));
		activationCodeEdit
				.setOnFocusChangeListener(new UseActivationCodeFocusListener(
						this));
		// The prefill runs after the watchers are attached, so setText fires
		// UseActivationCodeWatcher exactly as typed input would.
		if (dataString != null) {
			activationCodeEdit.setText(dataString);
		}
	}

}
