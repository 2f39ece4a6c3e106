/*
 * Withdraws account balance to an external account. onClick collects the target account, amount
 * and trade password. It reads the channel from the Alipay/Tenpay radios and the arrival speed
 * from the timing radios. It validates the input with FormValidator, signs the request with the
 * trade password's hash, and sends it through NetworkManager, with DrawingHandler receiving the
 * result. The fields captured at submit time (orderId, account, sum, orderTime) are later shown by
 * showOrderDetailDialog, so that dialog only has content after a submission. The submit button is
 * disabled while a request is in flight and re-enabled by onBackPressed.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.FormValidator;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;

import java.sql.Date;
import java.text.MessageFormat;
import java.util.HashMap;

public class DrawingActivity extends SududaActivity implements View.OnClickListener {

	private TextView topTitle;
	private ImageView backButton;

	RadioButton aipayRadio;
	RadioButton tenpayRadio;
	RadioButton oneHourRadio;
	RadioButton twoDaysRadio;

	Button drawingButton;

	ProgressDialog loadingDialog;
	Dialog orderDialog;

	private TextView realNameView;
	private EditText accountEdit;
	private EditText sumEdit;
	EditText passwordEdit;
	private TextView feeHint;
	ImageView clearPwdButton;
	ImageView clearSumButton;
	ImageView clearAccountButton;

	/**
	 * account, sum and orderId are overwritten on each submit tap, even when validation then
	 * fails.
	 */
	private String account;
	private String sum;
	private String orderId;

	RadioGroup drawingTimeGroup;
	String tips;
	/**
	 * Compared with "1" in showOrderDetailDialog to decide whether the pending image is shown.
	 */
	String orderStatus;

	Activity activity;
	/**
	 * java.sql.Date extends java.util.Date and keeps the full millisecond time, so the time-of-day
	 * patterns used below still format hours, minutes and milliseconds.
	 */
	private Date orderTime;

	/**
	 * Receives the result of getOrderResult; it holds this activity so it can update the screen.
	 */
	private Handler handler = new DrawingHandler(this);

	/**
	 * The status text comes from the caller, while the channel and speed labels are taken from the
	 * radio buttons' current state.
	 */
	public final void showOrderDetailDialog(String status) {
		orderDialog = new Dialog(this, R.style.MyDialogStyleContact);
		orderDialog.setContentView(R.layout.dialog_draw_prepaid_transfer_message);

		((LinearLayout) orderDialog.findViewById(R.id.drawing_type))
				.setVisibility(View.VISIBLE);
		((LinearLayout) orderDialog.findViewById(R.id.drawing_method_view))
				.setVisibility(View.VISIBLE);
		TextView orderNumView = (TextView) orderDialog
				.findViewById(R.id.order_num);
		TextView drawingAccountView = (TextView) orderDialog
				.findViewById(R.id.drawing_account);
		TextView dealTypeView = (TextView) orderDialog
				.findViewById(R.id.deal_type);
		TextView drawingMethodView = (TextView) orderDialog
				.findViewById(R.id.drawing_method);
		TextView dealAccountView = (TextView) orderDialog
				.findViewById(R.id.deal_account);
		TextView dealSumView = (TextView) orderDialog
				.findViewById(R.id.deal_sum);
		TextView orderStatusView = (TextView) orderDialog
				.findViewById(R.id.order_status);
		TextView orderTimeView = (TextView) orderDialog
				.findViewById(R.id.order_time);
		ImageView pendingImageView = (ImageView) orderDialog
				.findViewById(R.id.pending_img);
		// Only status "1" swaps in the pending image; any other value leaves the layout's default.
		if ("1".equals(orderStatus)) {
			pendingImageView.setBackgroundDrawable(mResources
					.getDrawable(R.drawable.order_pending));
		}
		Button confirmButton = (Button) orderDialog.findViewById(R.id.confirm);
		// The confirm button is handled by DrawingCancelListener.
		confirmButton.setOnClickListener(new DrawingCancelListener(this));

		orderNumView.setText(orderId);
		drawingAccountView.setText(mApplication.getUsername());
		// Same radio test as the channel code in onClick: Tenpay checked maps to channel "7",
		// otherwise "6".
		String dealType = "支付宝";
		if (tenpayRadio.isChecked()) {
			dealType = "财物通";
		}
		String method = "一分钟快速提现";
		if (twoDaysRadio.isChecked()) {
			method = "48小时内到账";
		}
		drawingMethodView.setText(method);
		dealTypeView.setText(dealType);
		dealAccountView.setText(account);
		dealSumView.setText(sum + "元");
		orderStatusView.setText(status);
		// Shown to the minute, while orderId keeps the same instant down to milliseconds.
		orderTimeView.setText(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm}",
				orderTime));
		orderDialog.show();
	}

	public void clearAccountEdit(View view) {
		accountEdit.setText("");
		clearAccountButton.setVisibility(View.GONE);
	}

	public void clearPasswordEdit(View view) {
		passwordEdit.setText("");
		clearPwdButton.setVisibility(View.GONE);
	}

	public void clearSumEdit(View view) {
		sumEdit.setText("");
		clearSumButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Undoes the setClickable(false) done when a request was sent.
		drawingButton.setClickable(true);
	}

	@Override
	public void onClick(View view) {
		String drawingChannel;
		String drawingType;
		String orderExpand;

		switch (view.getId()) {
		case R.id.btn_left:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		case R.id.drawing:
			// Channel "6" unless Tenpay is checked ("7"); type "3" unless the 48-hour option is
			// checked ("4").
			drawingChannel = "6";
			if (tenpayRadio.isChecked()) {
				drawingChannel = "7";
			}
			drawingType = "3";
			if (twoDaysRadio.isChecked()) {
				drawingType = "4";
			}
			orderExpand = mApplication.getAppVersion();

			orderTime = new Date(System.currentTimeMillis());
			// The order id is the 17-digit timestamp yyyyMMddHHmmssSSS, then "v", then the app
			// version. With version "2.1", the id is those 17 digits followed by "v2.1".
			orderId = new StringBuilder(
					MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}",
							orderTime)).append("v").append(orderExpand)
					.toString();

			account = accountEdit.getText().toString();
			sum = sumEdit.getText().toString();
			String payPassword = passwordEdit.getText().toString();

			// map stays null when validation fails, which skips the network step below.
			HashMap map = null;
			// 输入信息的基本验证
			if (FormValidator.checkWithdraw(activity, account, sum,
					drawingChannel, payPassword)) {
				HashMap rawData = new HashMap();
				rawData.put("username", mApplication.getUsername());
				rawData.put("to", account);
				rawData.put("amount", sum);
				rawData.put("channel", drawingChannel);
				rawData.put("type", drawingType);
				
				rawData.put("orderid", orderId);
				String pathName = "/exe/withdraw_cash?";
				// The trade password leaves only as its tradePasswordHash, used as the signing
				// secret.
				String encodedTransPassword = Md5Util
						.tradePasswordHash(payPassword);

				// The request is signed with the trade password hash as the secret and is adjusted
				// by the application's stored time offset.
				map = ApiUtil
						.signPaymentParams(pathName, encodedTransPassword,
								rawData, activity, mApplication.getTimeOffset());
			}
			if (map != null) {
				// The button stays unclickable so a second tap cannot submit a second order while
				// the first is pending.
				drawingButton.setClickable(false);
				showDialog();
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
		// Called before super.onCreate and setContentView, as Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_drawing);

		// Kept as the Context passed to FormValidator and ApiUtil.signPaymentParams.
		activity = this;
		topTitle = (TextView) findViewById(R.id.top_bar_title);
		backButton = (ImageView) findViewById(R.id.btn_left);
		aipayRadio = (RadioButton) findViewById(R.id.aipay);
		tenpayRadio = (RadioButton) findViewById(R.id.tenpay);
		oneHourRadio = (RadioButton) findViewById(R.id.one_hour);
		twoDaysRadio = (RadioButton) findViewById(R.id.two_days);

		realNameView = (TextView) findViewById(R.id.real_name);
		accountEdit = (EditText) findViewById(R.id.account);
		sumEdit = (EditText) findViewById(R.id.sum);
		passwordEdit = (EditText) findViewById(R.id.pay_passwd);
		drawingButton = (Button) findViewById(R.id.drawing);
		feeHint = (TextView) findViewById(R.id.shouxufei);

		feeHint.setText("转帐手续费以PC客户端为准");

		clearPwdButton = (ImageView) findViewById(R.id.clear_pwd);
		clearSumButton = (ImageView) findViewById(R.id.clear_sum);
		clearAccountButton = (ImageView) findViewById(R.id.clear_account);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("请稍候...");

		topTitle.setText("余额提现");
		realNameView.setText(mApplication.getRealName());

		backButton.setOnClickListener(this);
		drawingButton.setOnClickListener(this);

		drawingTimeGroup = (RadioGroup) findViewById(R.id.drawing_time);
		// Reacts to changes of the arrival-speed choice.
		drawingTimeGroup.setOnCheckedChangeListener(new DrawingRadioListener(
				this));

		//注册监听事件
		accountEdit.addTextChangedListener(new DrawingAccountWatcher(this));
		sumEdit.addTextChangedListener(new DrawingSumClearWatcher(this));
		passwordEdit.addTextChangedListener(new DrawingPwdClearWatcher(this));

		accountEdit.setOnFocusChangeListener(new DrawingAccountFocusListener(this));
		sumEdit.setOnFocusChangeListener(new DrawingSumFocusListener(this));

		passwordEdit.setOnFocusChangeListener(new DrawingPwdFocusListener(this));

	}

}
