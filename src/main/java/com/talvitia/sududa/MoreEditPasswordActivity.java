/*
 * Lets the user choose how to change the payment password. Phone verification opens
 * GetBackPasswordActivity, and the old-password route opens EditPasswordActivity with the
 * "payment_edit?" servlet extra. Both open with a left-in animation, and the back arrow closes the
 * page with a right-in one.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 编辑交易密码中转页面
 * <p>
 * 选择通过手机验证或者通过原密码修改交易密码。
 */
public class MoreEditPasswordActivity extends SududaActivity implements
		View.OnClickListener {
	private TextView titleText;
	private ImageView leftButton;
	private Button editByPhoneButton;
	private Button editByOldPassButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView; here it also comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_edit_pwd);
		titleText = (TextView) findViewById(R.id.top_bar_title);
		leftButton = (ImageView) findViewById(R.id.btn_left);
		titleText.setText(getStr(R.string.edit_deal_pass));

		editByPhoneButton = (Button) findViewById(R.id.edit_by_phone);
		editByOldPassButton = (Button) findViewById(R.id.edit_by_oldpass);

		editByPhoneButton.setOnClickListener(this);
		editByOldPassButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.edit_by_phone:
			// A stored phone number shorter than three characters counts as no bound phone, so the
			// user is asked to bind one instead.
			if (mApplication.getPhoneNumber().length() < 3) {
				showToast(R.string.pls_binding_phone);
			} else {
				intent = new Intent(this, GetBackPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.edit_by_oldpass:
			intent = new Intent(this, EditPasswordActivity.class);
			Bundle bundle = new Bundle();
			// The servlet extra names the request path that EditPasswordActivity receives.
			bundle.putString("servlet", "payment_edit?");
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

}
