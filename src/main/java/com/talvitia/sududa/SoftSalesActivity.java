/*
 * Sells a software edition from the agent's account to another account. It builds edition labels
 * and amounts from the fee strings held by the application and lets the user pick an edition on a
 * wheel dialog. On submit it sends a signed request with the hashed payment password through
 * NetworkManager, and SoftSalesHandler receives the reply. initVersionData must run before
 * setupWheelDialog, because the wheel adapter and refreshCommission index versionLabels and
 * commissions by the wheel's current item. orderId and orderTime are set at submit time, and
 * showOrderDialog later reads them to fill the receipt dialog.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.FormValidator;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;
import com.talvitia.sududa.wheel.ArrayWheelAdapter;
import com.talvitia.sududa.wheel.WheelView;

import java.sql.Date;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 软件销售Activity
 * 
 */
public class SoftSalesActivity extends SududaActivity implements
		View.OnClickListener {

	/**
	 * Tag
	 */
	private static final String TAG = "SoftSalesActivity";
	
	ImageView rightButton;
	/**
	 * 代理状态
	 */
	String agentStatus;

	/**
	 * 软件版本权限等级
	 */
	String powerLevel;

	/**
	 * 软件版本名
	 */
	String[] versionNames = { "普及版", "专业版", "豪华版" };

	/**
	 * 软件版本Label
	 */
	String[] versionLabels;

	/**
	 * 提成值列表
	 */
	int commissions[] = new int[3];

	/**
	 * 对方账号编辑框
	 */
	private EditText toAccountEdit;

	/**
	 * 清空帐号按钮
	 */
	ImageView clearAccountButton;

	/**
	 * 清除密码输入按钮
	 */
	ImageView clearPwdButton;

	/**
	 * 订单对话框
	 */
	Dialog saleDialog;

	/**
	 * 选择版本按钮
	 */
	private Button versionButton;

	/**
	 * 提成显示TextView
	 */
	private TextView commissionView;

	/**
	 * 支付密码输入框
	 */
	EditText payPwdEdit;

	/**
	 * 开通按钮
	 */
	Button saleButton;

	/**
	 * 订单Id
	 */
	private String orderId;

	/**
	 * 订单时间
	 */
	private Date orderTime;
	/**
	 * 进度对话框
	 */
	ProgressDialog progressDialog;

	private ImageView leftButton;

	private Activity activity;

	WheelView versionWheel;
	/**
	 * 选择版本滚轮对话框
	 */
	Dialog orderDialog;

	private TextView titleView;
	String tips;

	/**
	 * 软件销售处理器
	 */
	private Handler postHandler = new SoftSalesHandler(this);

	/**
	 * 初始化版本名称
	 */
	private void initVersionData() {
		Log.d(TAG, "initWheelNames***********************:"
				+ mApplication.getBasicFeeInfo() + " " + mApplication.getProfessionalFeeInfo() + " "
				+ mApplication.getDeluxeFeeInfo() + " "
				+ mApplication.getFlagshipFeeInfo());
		// The flagship edition is offered only when the application's flagship flag equals "1"; a
		// null flag counts as absent.
		boolean isExistFlagShip = false;
		if (mApplication.getFlagshipFlag() != null) {
			isExistFlagShip = mApplication.getFlagshipFlag().equals(
					"1");
		}

		// Each fee string is split on '|': field 0 is the retail price and field 1 the commission,
		// both parsed with Integer.parseInt. Every string therefore needs at least two integer
		// fields, and the basic one needs three for the log line, or this method throws. The
		// flagship string is parsed even when that edition is not offered.
		String[] pt = mApplication.getBasicFeeInfo()
				.split("\\|");
		String[] zy = mApplication.getProfessionalFeeInfo()
				.split("\\|");
		String[] hh = mApplication.getDeluxeFeeInfo()
				.split("\\|");
		String[] qj = mApplication.getFlagshipFeeInfo()
				.split("\\|");

		Log.d(TAG,
				"size:" + pt.length + "[0]:" + pt[0] + " [1]" + pt[1] + "[2] "
						+ pt[2]);
		System.out.println();
		// 设置提成
		int ptCommission = Integer.parseInt(pt[1]);
		int zyCommission = Integer.parseInt(zy[1]);
		int hhCommission = Integer.parseInt(hh[1]);
		int qjCommission = Integer.parseInt(qj[1]);
		// 如果是旗舰版用户，提成按7折计算
		if (powerLevel != null && powerLevel.equals("17")) {
			ptCommission = (int) (ptCommission * 0.7);
			zyCommission = (int) (zyCommission * 0.7);
			hhCommission = (int) (hhCommission * 0.7);
			qjCommission = (int) (qjCommission * 0.7);
		}
		// Example: fee "200|25|..." gives 200 - 25 = 175, or 200 - 17 = 183 for level "17"; this
		// is the amount the wheel and receipt show after "销售提成".
		int ptLeftEqual = Integer.parseInt(pt[0]) - ptCommission;
		int zyLeftEqual = Integer.parseInt(zy[0]) - zyCommission;
		int hhLeftEqual = Integer.parseInt(hh[0]) - hhCommission;
		int qjLeftEqual = Integer.parseInt(qj[0]) - qjCommission;
		if (isExistFlagShip) {// 如果存在旗舰版

			versionNames = new String[] { "普及版", "专业版", "豪华版", "旗舰版" };
			commissions = new int[4];
			versionLabels = new String[4];
			commissions[3] = qjLeftEqual;
			// Label加零售价的值
			versionLabels[3] = versionNames[3] + " " + qj[0] + "元";
		} else {// 不存在旗舰版
			// Without the flagship, commissions keeps its current length, which stays four if an
			// earlier call set it to four.
			versionLabels = new String[3];
		}
		// Label加零售价的值
		versionLabels[0] = versionNames[0] + " " + pt[0] + "元";
		versionLabels[1] = versionNames[1] + " " + zy[0] + "元";
		versionLabels[2] = versionNames[2] + " " + hh[0] + "元";

		commissions[0] = ptLeftEqual;
		commissions[1] = zyLeftEqual;
		commissions[2] = hhLeftEqual;
	}

	/**
	 * 刷新提成值
	 */
	private void refreshCommission() {
		// Label and amount are looked up with the same wheel index, so both arrays must be at
		// least as long as the adapter's item list.
		versionButton.setText(versionLabels[versionWheel.getCurrentItem()]);
		commissionView.setText("销售提成 "
				+ commissions[versionWheel.getCurrentItem()] + "元");
	}

	/**
	 * 设置滚轮对话框
	 */
	private void setupWheelDialog() {
		// A new dialog and wheel are built on every call, so onResume's rebuild replaces
		// versionWheel and with it the earlier selection.
		orderDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		orderDialog.setContentView(R.layout.dialog_wheel_select);
		versionWheel = (WheelView) orderDialog.findViewById(R.id.wheel);
		Button pickDoneBtn = (Button) orderDialog.findViewById(R.id.pick_done);

		// textSize is static, so it must be set before resetVisibleItems() and applies to every WheelView.
		WheelView.textSize = getWheelSize();
		versionWheel.resetVisibleItems();
		versionWheel.setCyclic(false);
		versionWheel.setViewAdapter(new ArrayWheelAdapter(versionLabels, (byte) 0));
		// pick_done is routed through onClick, which closes this dialog and refreshes the label
		// and amount.
		pickDoneBtn.setOnClickListener(this);
		// Puts the new wheel's initial item on the version button and commission view before the
		// user picks.
		refreshCommission();
	}

	/**
	 * 显示订单对话框
	 * 
	 * @param statusValue
	 */
	public final void showOrderDialog(String statusValue) {

		// Reuses a transfer message layout: the deal-account row is hidden, the sale-version row
		// is shown, and the titles are rewritten for a sale.
		saleDialog = new Dialog(this, R.style.MyDialogStyleContact);
		saleDialog
				.setContentView(R.layout.dialog_draw_prepaid_transfer_message);

		TextView title = (TextView) saleDialog.findViewById(R.id.title);
		title.setText("销售软件");

		LinearLayout dealAccountView = (LinearLayout) saleDialog
				.findViewById(R.id.deal_account_view);
		dealAccountView.setVisibility(View.GONE);

		LinearLayout saleVersionView = (LinearLayout) saleDialog
				.findViewById(R.id.sale_version_view);
		saleVersionView.setVisibility(View.VISIBLE);
		// 订单号
		TextView orderNumber = (TextView) saleDialog
				.findViewById(R.id.order_num);

		// 充值帐号
		TextView drawingAccount = (TextView) saleDialog
				.findViewById(R.id.drawing_account);

		TextView dealAccountTitle = (TextView) saleDialog
				.findViewById(R.id.deal_account_title);
		dealAccountTitle.setText("对方账号：");
		TextView dealAccount = (TextView) saleDialog
				.findViewById(R.id.deal_account);

		TextView saleVersion = (TextView) saleDialog
				.findViewById(R.id.sale_version);

		TextView dealTitle = (TextView) saleDialog
				.findViewById(R.id.deal_title);
		dealTitle.setText("销售提成：");
		// 交易金额
		TextView dealSum = (TextView) saleDialog.findViewById(R.id.deal_sum);
		// 订单状态
		TextView orderStatus = (TextView) saleDialog
				.findViewById(R.id.order_status);
		// 订单时间
		TextView orderTime = (TextView) saleDialog
				.findViewById(R.id.order_time);
		// 成功标志
		ImageView pendingImg = (ImageView) saleDialog
				.findViewById(R.id.pending_img);
		if ("1".equals(this.agentStatus)) {
			pendingImg.setBackgroundDrawable(mResources
					.getDrawable(R.drawable.order_success));
		}
		Button confirm = (Button) saleDialog.findViewById(R.id.confirm);

		// Closing the receipt is handled by SoftSalesCancelListener.
		confirm.setOnClickListener(new SoftSalesCancelListener(this));

		// Values come from the current form and from orderId and orderTime set by the last
		// sale_now click, so this must not run before a submit.
		orderNumber.setText(orderId);
		drawingAccount.setText(mApplication.getUsername());
		dealAccount.setText(toAccountEdit.getText());
		saleVersion.setText(versionButton.getText());
		dealSum.setText(commissions[versionWheel.getCurrentItem()] + "元");
		orderStatus.setText(statusValue);
		orderTime.setText(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm}",
				this.orderTime));
		saleDialog.show();

	}

	/**
	 * 清除发送账号
	 * 
	 * @param view
	 */
	public void clearAccountEdit(View view) {
		toAccountEdit.setText("");
		clearAccountButton.setVisibility(View.GONE);
	}

	/**
	 * 清除支付密码
	 * 
	 * @param view
	 */
	public void clearPasswordEdit(View view) {
		payPwdEdit.setText("");
		clearPwdButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Re-enables the sale button disabled by a submit, then lets the base class set the exit
		// animation and finish.
		this.saleButton.setClickable(true);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:

			startActivity(new Intent(this, SaleRecordListActivity.class));
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

			break;
		case R.id.sale_now:// 销售
			// Checks run in order: empty account, empty password, then FormValidator's length
			// check, which clears the password field when it fails. Every failure leaves the
			// button clickable.
			String toAccount = toAccountEdit.getText().toString();
			String payPwd = payPwdEdit.getText().toString();
			if ("".equals(toAccount)) {
				showToast(mResources.getString(R.string.pls_input_sale_account));
				break;
			}
			// 支付密码不能为空
			if ("".equals(payPwd)) {
				showToast(mResources.getString(R.string.pls_input_payment));
				break;
			}
			if (!FormValidator.checkPayPasswordLength(activity, toAccount,
					payPwd)) {
				payPwdEdit.setText("");
				break;
			}

			// Blocks repeat submits while the request is pending; onBackPressed makes the button
			// clickable again.
			this.saleButton.setClickable(false);

			// A java.sql.Date built from the millisecond clock keeps the full instant. The order
			// id therefore starts with seventeen digits down to milliseconds, and the receipt time
			// comes from this same value.
			orderTime = new java.sql.Date(System.currentTimeMillis());
			// 订单号 = 时间 + "v" + 后缀
			orderId = MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}",
					orderTime) + "v" + mApplication.getAppVersion();
			// The edition code is chosen by the label text on the version button: 普及版 13, 专业版 15,
			// 豪华版 16, 旗舰版 17. If none matches, power is sent as an empty string.
			String power = "";
			if (this.versionButton.getText().toString().contains("普及版")) {
				power = "13";
			} else if (this.versionButton.getText().toString().contains("专业版")) {
				power = "15";
			} else if (this.versionButton.getText().toString().contains("豪华版")) {
				power = "16";
			} else if (this.versionButton.getText().toString().contains("旗舰版")) {
				power = "17";
			}
			HashMap<String, String> pmap = new HashMap<String, String>();
			pmap.put("username", mApplication.getUsername());
			pmap.put("open", toAccountEdit.getText().toString());
			pmap.put("power", power);
			pmap.put("orderid", orderId);
			// 提交支付密码
			HashMap<String, String> ppmap = ApiUtil.signPaymentParams(
					"/exe/agent_open?",
					Md5Util.tradePasswordHash(payPwdEdit.getText().toString()), pmap,
					activity, mApplication.getTimeOffset());
			// Shows the base class's progress dialog, not the progressDialog field, before the
			// asynchronous request.
			showDialog();
			NetworkManager.getInstance().getOrderResult(ppmap, postHandler);

			break;
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.select_version:// select version button
			orderDialog.show();
			break;
		case R.id.pick_done:// when drum picked
			// The dialog is cancelled first, then the button and amount are refreshed from the
			// chosen wheel item.
			this.orderDialog.cancel();
			refreshCommission();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.grid_software_sales);

		activity = this;
		leftButton = (ImageView) findViewById(R.id.btn_left);
		rightButton = (ImageView) findViewById(R.id.btn_right);
		rightButton.setImageDrawable(mResources
				.getDrawable(R.drawable.btn_style_manager_hardcode));
		titleView = (TextView) findViewById(R.id.top_bar_title);
		toAccountEdit = (EditText) findViewById(R.id.to_account);
		versionButton = (Button) findViewById(R.id.select_version);
		commissionView = (TextView) findViewById(R.id.push_money);
		payPwdEdit = (EditText) findViewById(R.id.pay_pwd);
		saleButton = (Button) findViewById(R.id.sale_now);
		clearAccountButton = (ImageView) findViewById(R.id.clear_toaccount);
		clearPwdButton = (ImageView) findViewById(R.id.clear_pwd);

		// Must be read before initVersionData below, which applies the level-17 reduction.
		this.powerLevel = mApplication.getUserLevel();

		String endDate = mApplication.getExpireDate();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The device clock is shifted by the application's time offset before it is compared with
		// the expiry date.
		Date currentTime = new Date(System.currentTimeMillis() + (mApplication.getTimeOffset()));
		// The day count is the absolute whole-day difference plus one. An expiry 10.5 days ahead
		// gives 10 + 1 = 11, and one 3 days past gives 3 + 1 = 4, so both hide the commission. If
		// the expiry date fails to parse, the rest of this block is skipped: no progress dialog,
		// title, or listeners for back, sale, version or the two fields.
		try {
			// 相差天数
			int timeDifference = (int) Math.abs((sdf.parse(endDate).getTime() - currentTime
					.getTime()) / (1000 * 3600 * 24)) + 1;
			Log.d(TAG, "power:" + this.powerLevel + " timeDifference:"
					+ timeDifference);
			// 权限为0或相差天数不超过15天时 不显示销售提成
			if ("0".equals(this.powerLevel) || timeDifference <= 15) {
				commissionView.setVisibility(View.GONE);
			}

			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(mResources.getString(R.string.pls_wate));

			titleView.setText(R.string.software_sales);

			leftButton.setOnClickListener(this);
			saleButton.setOnClickListener(this);
			versionButton.setOnClickListener(this);
			toAccountEdit.addTextChangedListener(new SoftSalesAccountWatcher(this));
			payPwdEdit.addTextChangedListener(new SoftSalesPasswordWatcher(this));
			toAccountEdit.setOnFocusChangeListener(new SoftSalesAccountFocusListener(this));
			payPwdEdit.setOnFocusChangeListener(new SoftSalesPasswordFocusListener(this));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Registered outside the try, so the record list opens even when the expiry date fails to
		// parse.
		rightButton.setOnClickListener(this);
		/* 初始化版本名 */
		initVersionData();
		/* 设置滚轮对话框 */
		setupWheelDialog();

	}

	@Override
	protected void onResume() {
		// 如果是旗舰版用户，重新初始化版本数据和滚轮对话框
		if (this.powerLevel.equals("17")) {
			// 重新初始化版本名称
			initVersionData();

			setupWheelDialog();
		}
		super.onResume();
	}
}
