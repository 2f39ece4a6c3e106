/*
 * Runs a money-transfer form where the user enters a target account, an amount, a remark and a
 * trade password; the transfer button validates this input, signs a request and sends it. The
 * click handler fixes the order time and id and copies the account and amount into fields.
 * showDetailDialog later displays those same fields, so its output means something only after a
 * transfer click has run. The handler from the field initialiser and the watchers and focus
 * listeners built in onCreate all receive this, and they share the package-private fields such as
 * the edits, clear icons, tips and status.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.Dialog;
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
import com.talvitia.sududa.net.FormValidator;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;

import java.sql.Date;
import java.text.MessageFormat;
import java.util.HashMap;

public class TransferActivity extends SududaActivity implements OnClickListener {

	private TextView titleText;
	private ImageView backButton;
	private EditText accountEdit;
	private EditText sumEdit;
	private EditText remarkEdit;
	EditText passwordEdit;
	Button transferButton;
	ProgressDialog progressDialog;
	ImageView clearPasswordButton;
	ImageView clearSumButton;
	ImageView clearAccountButton;
	ImageView clearRemarkButton;
	private String toAccount;
	private String sum;
	private String orderId;
	/**
	 * Order time taken at the moment of the click. It seeds orderId and is shown again, formatted
	 * to the minute, in the detail dialog.
	 */
	private Date orderDate;
	/**
	 * Created when the fields are initialised, before onCreate, and handed to NetworkManager with
	 * every transfer request.
	 */
	private Handler handler = new TransferHandler(this);
	Dialog detailDialog;
	Activity activity;
	String tips;
	String status;

	/**
	 * Fills the shared detail layout with transfer-specific titles and with the values stored by
	 * the last transfer click. The status text comes from the caller, but the success icon depends
	 * on the status field, not on the argument.
	 */
	public final void showDetailDialog(String orderStatusString) {
		detailDialog = new Dialog(this, R.style.MyDialogStyleContact);
		detailDialog
				.setContentView(R.layout.dialog_draw_prepaid_transfer_message);
		TextView title = (TextView) detailDialog.findViewById(R.id.title);
		title.setText("转账详情");
		TextView orderNum = (TextView) detailDialog
				.findViewById(R.id.order_num);
		TextView drawAccount = (TextView) detailDialog
				.findViewById(R.id.drawing_account);
		TextView toAccountTextView = (TextView) detailDialog
				.findViewById(R.id.deal_account);
		TextView sumTitleTextView = (TextView) detailDialog
				.findViewById(R.id.deal_title);
		sumTitleTextView.setText("转账金额：");
		TextView sumTextView = (TextView) detailDialog
				.findViewById(R.id.deal_sum);
		TextView orderStatus = (TextView) detailDialog
				.findViewById(R.id.order_status);
		TextView sideTitleTextView = (TextView) detailDialog
				.findViewById(R.id.deal_account_title);
		sideTitleTextView.setText("对方账号：");
		TextView orderTime = (TextView) detailDialog
				.findViewById(R.id.order_time);
		ImageView pendingImg = (ImageView) detailDialog.findViewById(R.id.pending_img);
		// Only status "1" swaps in the success picture. Any other value, including null, leaves
		// the background the layout gives pending_img.
		if ("1".equals(status)) {
			pendingImg.setBackgroundDrawable(mResources.getDrawable(R.drawable.order_success));
		}
		Button confirmButton = (Button) detailDialog
				.findViewById(R.id.confirm);

		confirmButton.setOnClickListener(new TransferCancelListener(this));
		orderNum.setText(orderId);
		drawAccount.setText(mApplication.getUsername());
		toAccountTextView.setText(toAccount);
		// The amount is shown exactly as typed with 元 appended, so an entry of 12.5 appears as
		// 12.5元.
		sumTextView.setText(sum + "元");
		orderStatus.setText(orderStatusString);
		orderTime.setText(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm}",
				orderDate));
		detailDialog.show();

	}

	/**
	 * Empties the account field and hides its clear icon; the View parameter gives all four clear
	 * methods the signature of a click callback.
	 */
	public void clearAccountEdit(View v) {
		accountEdit.setText("");
		clearAccountButton.setVisibility(View.GONE);
	}

	public void clearPasswordEdit(View v) {
		passwordEdit.setText("");
		clearPasswordButton.setVisibility(View.GONE);
	}

	public void clearRemarkEdit(View v) {
		remarkEdit.setText("");
		clearRemarkButton.setVisibility(View.GONE);
	}

	public void clearSumEdit(View v) {
		sumEdit.setText("");
		clearSumButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Makes the transfer button clickable again and stores the right-push animation pair in
		// Coordinate before the default back handling runs.
		transferButton.setClickable(true);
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
		case R.id.transfer_btn:
			// The order id is the click time as 17 digits (yyyyMMddHHmmssSSS, year down to
			// milliseconds), then "v" and the app version. Two clicks in the same millisecond with
			// the same version therefore produce the same id.
			orderDate = new Date(System.currentTimeMillis());
			orderId = MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}",
					orderDate)
					+ "v" + mApplication.getAppVersion();
			toAccount = accountEdit.getText().toString();
			sum = sumEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			HashMap<String, String> transferParams = null;
			// activity is assigned in onCreate. When validation fails, transferParams stays null.
			if (FormValidator.checkTransfer(activity, toAccount, sum, password)) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("username", mApplication.getUsername());
				params.put("to", toAccount);
				params.put("amount", sum);
				params.put("remark", remarkEdit.getText().toString());
				params.put("orderid", orderId);
				// The signer receives a hash of the trade password, not the raw text, together
				// with the time offset held by the application.
				transferParams = ApiUtil.signPaymentParams("/es/transfer_accounts?",
						Md5Util.tradePasswordHash(passwordEdit.getText().toString()),
						params, activity, mApplication.getTimeOffset());
			}
			// Null means either validation failed or signing returned null. In both cases the
			// password field is wiped, so the user must type it again.
			if (transferParams == null) {
				passwordEdit.setText("");
			} else {
				// With the button disabled, a second request for the same order cannot start;
				// onBackPressed is the only place in this class that enables it again.
				transferButton.setClickable(false);
				showDialog();
				NetworkManager.getInstance().getOrderResult(transferParams,
						handler);
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer);
		// Assigned before any click can happen, because the transfer click passes activity to
		// FormValidator and to the signer.
		activity = this;
		accountEdit = (EditText) findViewById(R.id.user_name);
		sumEdit = (EditText) findViewById(R.id.sum);
		remarkEdit = (EditText) findViewById(R.id.remark);
		passwordEdit = (EditText) findViewById(R.id.pay_passwd);
		transferButton = (Button) findViewById(R.id.transfer_btn);
		titleText = (TextView) findViewById(R.id.top_bar_title);
		backButton = (ImageView) findViewById(R.id.btn_left);
		clearPasswordButton = (ImageView) findViewById(R.id.clear_pwd);
		clearSumButton = (ImageView) findViewById(R.id.clear_sum);
		clearRemarkButton = (ImageView) findViewById(R.id.clear_remark);
		clearAccountButton = (ImageView) findViewById(R.id.clear_account);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getStr(R.string.pls_wate));
		titleText.setText("转账");
		backButton.setOnClickListener(this);
		transferButton.setOnClickListener(this);
		accountEdit.addTextChangedListener(new TransferAccountWatcher(this));
		sumEdit.addTextChangedListener(new TransferSumWatcher(this));
		remarkEdit.addTextChangedListener(new TransferRemarkWatcher(this));
		passwordEdit.addTextChangedListener(new TransferPasswordWatcher(this));
		accountEdit.setOnFocusChangeListener(new TransferAccountFocusListener(
				this));
		sumEdit.setOnFocusChangeListener(new TransferSumFocusListener(this));
		remarkEdit
				.setOnFocusChangeListener(new TransferRemarkFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new TransferPasswordFocusListener(this));
	}
}
