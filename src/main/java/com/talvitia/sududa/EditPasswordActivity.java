/*
 * Changes either the login password or the trade password, chosen by the "servlet" string from the
 * launching intent. onCreate reads that string and sets the title and hint from it. The submit
 * branch of onClick validates the three fields and builds the request path "/es/" + servlet. It
 * then signs and sends the request on one of two routes, with EditPasswordHandler receiving the
 * reply. The clear* methods empty one field and hide its clear button; clearPasswordEdits empties
 * all three.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.FormValidator;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;

import java.util.HashMap;

public class EditPasswordActivity extends SududaActivity implements
		View.OnClickListener {

	/**
	 * Context passed to ApiUtil.signPaymentParams on the trade route.
	 */
	Activity activity;

	/**
	 * Set once in onCreate and then drives the title, the request path and which route is taken.
	 */
	private String servlet;

	private Button submitButton;
	private ImageView backButton;
	private TextView titleView;

	ImageView clearOldButton;
	ImageView clearNewButton;
	ImageView clearReButton;

	String tips;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText reNewPasswordEdit;
	/**
	 * Holds the login hash of the new password after a login-route submit.
	 */
	String encodedPassword;
	private Handler handler = new EditPasswordHandler(this);

	// 清空三个密码输入框
	static void clearPasswordEdits(EditPasswordActivity activity) {
		activity.oldPasswordEdit.setText("");
		activity.newPasswordEdit.setText("");
		activity.reNewPasswordEdit.setText("");
	}

	/**
	 * Takes a View only so the method fits the signature a layout's android:onClick expects.
	 */
	public void clearNewEdit(View view) {
		newPasswordEdit.setText("");
		clearNewButton.setVisibility(View.GONE);
	}

	public void clearOldPwdEdit(View view) {
		oldPasswordEdit.setText("");
		clearOldButton.setVisibility(View.GONE);
	}

	public void clearRePwdEdit(View view) {
		reNewPasswordEdit.setText("");
		clearReButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.submit:
			String oldPassword = oldPasswordEdit.getText().toString();
			String newPassword = newPasswordEdit.getText().toString();
			String rePassword = reNewPasswordEdit.getText().toString();

			// On failed validation the old password is kept and only the new and repeated fields
			// are cleared.
			if (!FormValidator.checkNewPassword(this, oldPassword, newPassword,
					rePassword, servlet)) { // 有效性验证
				newPasswordEdit.setText("");
				reNewPasswordEdit.setText("");
				break;
			}

			// For example, servlet "edit_pay" gives "/es/edit_pay".
			String pathName = "/es/" + servlet;

			HashMap rawData = new HashMap();
			// Default value, overwritten in each branch, so the trade branch sends the tradePasswordHash
			// hash instead.
			rawData.put("new", Md5Util.loginPasswordHash(rePassword));
			rawData.put("username", mApplication.getUsername());
			// The progress dialog is shown before the route is picked.
			showDialog();
			// "pass" is tested first, so a servlet containing both words takes the login route.
			// The login route signs with the loginPasswordHash of the old password. The trade route
			// uses tradePasswordHash and payment signing.
			if (servlet.contains("pass")) {
				// 修改登录密码
		
				encodedPassword = Md5Util.loginPasswordHash(rePassword);
				rawData.put("new", encodedPassword);
				// Signs with the old password's login hash as the secret, together with the time
				// offset.
				HashMap map = ApiUtil.signParams(pathName, Md5Util
						.loginPasswordHash(oldPassword), rawData, mApplication.getTimeOffset());
				NetworkManager.getInstance().queryProduct(map,
						handler);
			} else if (pathName.contains("pay")) {
				// 修改支付密码
				rawData.put("new", Md5Util.tradePasswordHash(rePassword));
				// Both the old and the new trade password are hashed with tradePasswordHash, and
				// the request is signed by the payment signer.
				HashMap map = ApiUtil.signPaymentParams(pathName, Md5Util
						.tradePasswordHash(oldPassword), rawData, activity,
						mApplication.getTimeOffset());
				NetworkManager.getInstance().getOrderResult(map,
						handler);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_edit_psswd);
		activity = this;

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Requires the intent to carry extras with a "servlet" string; every later step reads it.
		servlet = extras.getString("servlet");
		oldPasswordEdit = (EditText) findViewById(R.id.old_password);
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		reNewPasswordEdit = (EditText) findViewById(R.id.re_new_password);
		titleView = (TextView) findViewById(R.id.top_bar_title);

		backButton = (ImageView) findViewById(R.id.btn_left);
		submitButton = (Button) findViewById(R.id.submit);

		clearOldButton = (ImageView) findViewById(R.id.clear_old_pwd);
		clearNewButton = (ImageView) findViewById(R.id.clear_new_pwd);
		clearReButton = (ImageView) findViewById(R.id.clear_re_pwd);

		// Same "pass" test as in onClick, so the title always matches the route the submit will
		// take.
		if (servlet.contains("pass")) {
			titleView.setText("修改登录密码");
		} else {
			titleView.setText("修改交易密码");
			newPasswordEdit.setHint("输入新密码(至少8位)");
		}
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// 注册监听事件
		oldPasswordEdit.addTextChangedListener(new EditPasswordOldPwdWatcher(this));
		newPasswordEdit.addTextChangedListener(new EditPasswordNewPwdWatcher(this));
		reNewPasswordEdit.addTextChangedListener(new EditPasswordRePwdWatcher(this));

		oldPasswordEdit.setOnFocusChangeListener(new EditPasswordOldPwdFocusListener(this));
		newPasswordEdit.setOnFocusChangeListener(new EditPasswordNewPwdFocusListener(this));
		reNewPasswordEdit.setOnFocusChangeListener(new EditPasswordRePwdFocusListener(this));
	}
}
