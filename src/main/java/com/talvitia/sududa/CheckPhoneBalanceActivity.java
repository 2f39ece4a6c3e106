/*
 * Shows balance query messages for three carriers and lets the user copy or send one of them
 * through a choice dialog. The back button and the top bar back icon both leave with the
 * right-hand slide animation.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;

public class CheckPhoneBalanceActivity extends SududaActivity implements
		View.OnClickListener {

	private TextView unicomMessageText, mobileMessageText, telecomMessageText;
	private TextView topBarTitle;
	private ImageView backView;
	Activity activity;

	/**
	 * 复制所选的手机余额查询码的方法
	 * 
	 * @param str
	 *            要复制的字符串
	 * @param context
	 */
	public static void copyToClipboard(String str, Context context) {
		// Uses the text-only android.text.ClipboardManager. The text is trimmed first, so
		// surrounding spaces are not copied.
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(str.trim());
	}

	@Override
	public void onBackPressed() {
		// Set before super, which may finish the activity, so the animation pair is already in
		// place.
		Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:

			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_phone_balance);
		activity = this;

		mobileMessageText = (TextView) findViewById(R.id.moblie_message);

		unicomMessageText = (TextView) findViewById(R.id.unicom_message);

		telecomMessageText = (TextView) findViewById(R.id.dianxin_message);

		findViewById(R.id.moblie_title);

		int densityDpi = mApplication.getDensityDpi();
		Log.d("CheckPhoneBalance", String.valueOf(densityDpi));

		backView = (ImageView) findViewById(R.id.btn_left);
		topBarTitle = (TextView) findViewById(R.id.top_bar_title);

		topBarTitle.setText("手机余额");

		backView.setOnClickListener(this);
	}

	/**
	 * The tapped view must be a TextView because it is cast. That same view is passed to the
	 * listener that handles "复制" and "发送".
	 */
	public void showSelectDialog(View view) {
		final TextView messageText = (TextView) view;
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setItems(new String[] { "复制", "发送" },
						new CheckPhoneBalanceDialogListener(this, messageText))
				.setNegativeButton("取消", new CheckPhoneBalanceDismissListener(this))
				.show();

	}

}
