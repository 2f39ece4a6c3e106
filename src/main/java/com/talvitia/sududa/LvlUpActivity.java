/*
 * Lets the user pick a higher edition to upgrade to, shows the price difference, and submits an
 * upgrade order. onCreate reads the user's level from mApplication and fills versionNames with the
 * editions above it. That one list feeds the bottom wheel dialog, the version button label and
 * calculateFee. Submitting checks the payment password, stamps orderId and orderDate, signs the
 * request and passes it to NetworkManager together with payHandler. showConfirmDialog later reads
 * orderId, orderDate and orderStatus, so it only shows meaningful values after a submit.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;
import com.talvitia.sududa.wheel.ArrayWheelAdapter;
import com.talvitia.sududa.wheel.WheelView;

import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class LvlUpActivity extends SududaActivity implements View.OnClickListener {
	
	private ImageView backImage;
	private TextView titleView;
	private Button versionButton;
	private TextView paySumView;
	EditText payPwdEdit;
	ImageView clearPwdImage;
	Button submitButton;
	private Activity activity;
	/**
	 * Level code read once in onCreate. calculateFee prices only "13", "15", "16" and "17", and
	 * only the first three are offered upgrades.
	 */
	private String currentPower;
	ProgressDialog progressDialog;
	private String orderId;
	private Date orderDate;
	/**
	 * Read by showConfirmDialog, where "1" switches the status image to the success drawable;
	 * nothing in this class assigns it.
	 */
	String orderStatus;
	int[] feeLevels = new int[3];
	/**
	 * Edition labels in wheel order, so wheel index i is element i here; the adapter is built from
	 * a copy made once in onCreate.
	 */
	ArrayList versionNames = new ArrayList();
	WheelView versionWheel;
	Dialog versionDialog;
	Dialog confirmDialog;
	String tips;
	/**
	 * Given to NetworkManager with each submitted order so the request's outcome is delivered
	 * here.
	 */
	private Handler payHandler = new LvlUpHandler(this);

	/**
	 * back button
	 */
	@Override
	public void onBackPressed() {
		// Leaves the slide-right animation pair in Coordinate, where MainActivity.onPause applies
		// it and then resets it.
		Coordinate.set(R.anim.push_right_in,R.anim.push_right_out);
		super.onBackPressed();
		submitButton.setClickable(true);
	}
	
	/**
	 * 
	 * initial the UI 
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_lvl_up);
		
		activity = this;
		currentPower = mApplication.getUserLevel();
		backImage = (ImageView)findViewById(R.id.btn_left);
		titleView = (TextView)findViewById(R.id.top_bar_title);
		versionButton = (Button)findViewById(R.id.select_version);
		paySumView = (TextView)findViewById(R.id.pay_sum);
		payPwdEdit = (EditText)findViewById(R.id.pay_pwd);
		clearPwdImage = (ImageView)findViewById(R.id.clear_pwd);
		submitButton = (Button)findViewById(R.id.submit);
		
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(mResources.getText(R.string.pls_wate));
		
		titleView.setText("权限升级");
		backImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		versionButton.setOnClickListener(this);
		payPwdEdit.addTextChangedListener(new LvlUpTextWatcher(this));
		payPwdEdit.setOnFocusChangeListener(new LvlUpFocusListener(this));

		Log.d("LvlUpActivity", "mCurrentPower:" + currentPower);
		
		// Each level lists only the editions above it: "13" gets three, "15" two and "16" one. Any
		// other level gets a single placeholder label, and both buttons stop responding to clicks.
		if(currentPower.equals("13"))
        {	
			versionNames.add("专业版");
			versionNames.add("豪华版");
			versionNames.add("旗舰版");
		} 
		else if (currentPower.equals("15"))
		{
			versionNames.add("豪华版");
			versionNames.add("旗舰版");
		}
		else if (currentPower.equals("16"))
		{
			versionNames.add("旗舰版");
		}
		else 
		{
			versionNames.add("当前版本不能升级");
			versionButton.setClickable(false);
			submitButton.setClickable(false);
		}
		
		// The wheel dialog is built once and reused: select_version shows it and pick_done cancels
		// it.
		versionDialog = new Dialog(this,R.style.MyDialogStyleBottom);
		versionDialog.setContentView(R.layout.dialog_wheel_select);
        versionWheel = (WheelView)versionDialog.findViewById(R.id.wheel);
        Button pickDoneButton = (Button) versionDialog.findViewById(R.id.pick_done); 
        // The static text size has to be set before resetVisibleItems.
        WheelView.textSize = getWheelSize();
		versionWheel.resetVisibleItems();

		String[] dataArray = (String[]) versionNames.toArray(new String[versionNames
				.size()]);
		versionWheel.setViewAdapter(new ArrayWheelAdapter(dataArray, (byte) 0));
		// Starting on the first entry makes the button label and fee match the wheel before the
		// user ever opens it.
		versionWheel.setCurrentItem(0);
		versionButton.setText((String)versionNames.get(versionWheel.getCurrentItem()));
		paySumView.setText("升级费用：" + calculateFee((String)versionNames.get(versionWheel.getCurrentItem())) + "元");
		pickDoneButton.setOnClickListener(this);
	}

	/**
	 * Difference between the fee of the given version and the fee of the current one.
	 */
	private int calculateFee(String version) {

		// Each fee info string is split on '|' and field 2 is the price. For example, level "13"
		// with basic info "a|b|100" and deluxe info "c|d|300" gives 300 - 100 = 200 for 豪华版. An
		// unmatched version returns 0, and a level outside 13/15/16/17 subtracts nothing.
		int res = 0;
		int currentPowerFee = 0;
		String[] switchPay = mApplication.getBasicFeeInfo().split("\\|");
		String[] zhuanyePay = mApplication.getProfessionalFeeInfo().split("\\|");
		String[] haohuaPay = mApplication.getDeluxeFeeInfo().split("\\|");
		String qishiPayCur = mApplication.getFlagshipFeeInfo();
		// Flagship info may be null; then the flagship branches are skipped and choosing 旗舰版
		// yields 0.
		String[] qishiPay = null;
		if(qishiPayCur != null) {
			qishiPay = qishiPayCur.split("\\|");
		}
		
		if (currentPower.equals("13")) 
		{
			currentPowerFee = Integer.parseInt(switchPay[2]);
		} 
		else if (currentPower.equals("15")) 
		{
			currentPowerFee = Integer.parseInt(zhuanyePay[2]);
		} 
		else if (currentPower.equals("16")) 
		{
			currentPowerFee = Integer.parseInt(haohuaPay[2]);
		}
		else if (currentPower.equals("17") && qishiPay != null)
        {
	        currentPowerFee = Integer.parseInt(qishiPay[2]);
        }
		
		if (version.equals("豪华版")) 
		{
			res = Integer.parseInt(haohuaPay[2]) - currentPowerFee;
		} 
		else if (version.equals("专业版")) 
		{
			res = Integer.parseInt(zhuanyePay[2]) - currentPowerFee;
		}
		else if (version.equals("旗舰版") && qishiPay != null) 
		{
			res = Integer.parseInt(qishiPay[2]) - currentPowerFee;
		}
		
		return res;
	}

	/**
	 * Handles the back image, the version button, the submit button and the wheel dialog's done
	 * button, all registered in onCreate.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) 
		{
		case R.id.pick_done:
			versionDialog.cancel();
			versionButton.setText((String)versionNames.get(versionWheel.getCurrentItem()));
			// The fee is recomputed from the label just set, which is the selected wheel entry.
			paySumView.setText("升级费用: " + calculateFee(versionButton.getText().toString()) + "元");
			break;
		case R.id.select_version:
			versionDialog.show();
			break;
		case R.id.btn_left:
			// Applies the slide-right animation here directly, rather than leaving it in
			// Coordinate as onBackPressed does.
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.submit:
			String payPwd = payPwdEdit.getText().toString();
			// Empty and out-of-range passwords stop here with a toast; only passwords of 8 to 16
			// characters go on to build an order.
			if("".equals(payPwd))
			{
				showToast(mResources.getString(R.string.pls_input_payment));
				break;
			}
			else
			{
				if(payPwd.length() < 8 || payPwd.length() > 16)
				{
					showToast(mResources.getString(R.string.pls_input_paypassword));
					break;
				}
				else
				{
					orderDate = new Date(System.currentTimeMillis());
					// The order id is the current time down to milliseconds (17 digits), followed
					// by "v" and the app version.
					orderId = MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}", orderDate)+"v"+mApplication.getAppVersion();
					String to = mApplication.getUsername();
					String power = "";
					String payMd5 = "";
					// Maps the chosen label back to the level code sent as "power"; the
					// placeholder label matches none of these and leaves it empty.
					if(versionButton.getText().toString().contains("专业版"))
					{
						power = "15";
					}
					else if(versionButton.getText().toString().contains("豪华版"))
					{
						power = "16";
					}
					else if(versionButton.getText().toString().contains("旗舰版"))
					{
						power = "17";
					}
					payPwd = payPwdEdit.getText().toString();
					// The password itself never enters params; only its hash is handed to the
					// signing step.
					payMd5 = Md5Util.tradePasswordHash(payPwd);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("username", mApplication.getUsername());
					params.put("to", to);
					params.put("power", power);
					params.put("orderid", orderId);
					
					// Signing takes the endpoint path, the password hash, the params and the app's
					// time offset. showDialog is called before the request is sent.
					HashMap signedParams = ApiUtil.signPaymentParams("/exe/agent_upgrade?", payMd5, params, activity, mApplication.getTimeOffset());
					showDialog();
					final NetworkManager manager = NetworkManager.getInstance();
					manager.getOrderResult(signedParams, payHandler);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the order receipt by reusing the transfer message layout, with the account row hidden
	 * and the version row shown. The local orderStatus view shadows the field, which is why the
	 * field is read as this.orderStatus. The fee is recomputed from the wheel's current entry, and
	 * the time is formatted from orderDate, which only a submit in onClick sets.
	 */
	public final void showConfirmDialog(String note) {
		confirmDialog = new Dialog(this , R.style.MyDialogStyleContact);
		confirmDialog.setContentView(R.layout.dialog_draw_prepaid_transfer_message);
		
		
		LinearLayout accountView = (LinearLayout) confirmDialog.findViewById(R.id.deal_account_view);
		accountView.setVisibility(View.GONE);
		LinearLayout appAccountView = (LinearLayout) confirmDialog.findViewById(R.id.lvlup_version_view);
		appAccountView.setVisibility(View.VISIBLE);
		
		TextView title = (TextView) confirmDialog.findViewById(R.id.title);
		title.setText("权限升级");
		TextView orderIdView = (TextView) confirmDialog.findViewById(R.id.order_num);
		TextView drawingAccount = (TextView) confirmDialog.findViewById(R.id.drawing_account);
		TextView appAccount = (TextView) confirmDialog.findViewById(R.id.lvlup_version);
		TextView dealTitle = (TextView) confirmDialog.findViewById(R.id.deal_title);
		dealTitle.setText("升级费用：");
		TextView dealAmount = (TextView) confirmDialog.findViewById(R.id.deal_sum);
		TextView orderStatus = (TextView) confirmDialog.findViewById(R.id.order_status);
		TextView dealTitleAccount = (TextView) confirmDialog.findViewById(R.id.deal_account_title);
		dealTitleAccount.setText("对方账号："); 
		TextView orderTime = (TextView) confirmDialog.findViewById(R.id.order_time);
		ImageView orderStatusImage = (ImageView) confirmDialog.findViewById(R.id.pending_img);
		if ("1".equals(this.orderStatus)) {
			orderStatusImage.setBackgroundDrawable(mResources.getDrawable(R.drawable.order_success));
		}
		Button confirmBtn = (Button) confirmDialog.findViewById(R.id.confirm);
		confirmBtn.setOnClickListener(new LvlUpCancelListener(this));
		
		orderIdView.setText(this.orderId);
		drawingAccount.setText(mApplication.getUsername());
		appAccount.setText(versionButton.getText());
		dealAmount.setText(String.valueOf(calculateFee((String)versionNames.get(versionWheel.getCurrentItem()))) + "元");
		orderStatus.setText(note);
		orderTime.setText(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm}", this.orderDate));
		confirmDialog.show();
		
		
	}
	
	/**
	 * 
	 * clear the password
	 */
	public void clearPasswordEdit(View v)
	{
		// Hides the clear icon together with the text, so the icon is not left showing over an
		// empty field.
		payPwdEdit.setText("");
		clearPwdImage.setVisibility(View.GONE);
	}

}
