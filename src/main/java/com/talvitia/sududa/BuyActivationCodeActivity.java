/*
 * Sells activation codes. onCreate takes the four version prices from the fee info strings and
 * applies the 70 percent cut for user level "17". It then fills the bottom version dialog and
 * picks priced or plain labels from the days left until the expiry date. Picking a version in that
 * dialog sets powerLevel and currentPrice and recomputes the total. The buy click validates the
 * form, then builds, signs and sends an order with callbackHandler. showOrderDialog reads the
 * orderNumber, orderDate, currentPrice and count set on that path, so it must follow a buy click.
 */
package com.talvitia.sududa;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import java.sql.Date;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class BuyActivationCodeActivity extends SududaActivity implements
		View.OnClickListener {
	/**
	 * Set to this in onCreate and used as the Context for the validator, the signer and the
	 * Intents.
	 */
	BuyActivationCodeActivity activity;
	private TextView topBarTitle;
	private ImageView backView;
	private ImageView queryCodeView;
	private ImageView rightButton;
	ImageView clearCountView;
	ImageView clearPwdView;
	EditText countEdit, passwordEdit;
	TextView paySumText;
	Button buyButton;
	private Button versionButton;
	private Button normalButton;
	private Button professionalButton;
	private Button regalButton;
	private Button qijianButton;
	private Dialog versionDialog;
	/**
	 * onCreate replaces this with normalPrice, so "50" stands only until then.
	 */
	private String currentPrice = "50";
	private String normalPrice;
	private String professionalPrice;
	private String regalPrice;
	private String qijianPrice;
	private Date orderDate;
	private String orderNumber;
	String tips;
	/**
	 * Sent as the "power" parameter. Each version button in onClick sets its own value, and the
	 * normal one restores "13".
	 */
	private String powerLevel = "13";
	/**
	 * Given to NetworkManager as the target for the order request's reply.
	 */
	private Handler callbackHandler = new BuyActivationCodeHandler(this);
	/**
	 * Compared with "1" in showOrderDialog to choose the image; this class never assigns it.
	 */
	String orderStatus;
	Dialog orderDialog;

	/**
	 * Multiplies the entered count by currentPrice and appends the unit, so a count of 3 at price
	 * 50 gives "150 元". Both strings must parse as int, so an empty count field or a null price
	 * makes parseInt throw.
	 */
	final String totalPriceText() {
		int totalPrice = (Integer.parseInt(countEdit.getText().toString()) * Integer
				.parseInt(currentPrice));
		return new StringBuilder().append(totalPrice).append(" 元").toString();
	}

	/**
	 * Gives the chosen version button (0 normal, 1 professional, 2 regal, 3 qijian) the special
	 * background and the other three the cancel background. Any other index leaves all four
	 * unchanged.
	 */
	private void highlightVersionButton(int selectedButton) {
		switch (selectedButton) {
		case 0:
			normalButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_special));
			professionalButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_style_alert_dialog_cancel));
			regalButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_cancel));
			qijianButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_cancel));
			break;
		case 1:
			normalButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_cancel));
			professionalButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_style_alert_dialog_special));
			regalButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_cancel));
			qijianButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_cancel));
			break;
		case 2:
			normalButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_cancel));
			professionalButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_style_alert_dialog_cancel));
			regalButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_special));
			qijianButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_cancel));
			break;
		case 3:
			normalButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_cancel));
			professionalButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_style_alert_dialog_cancel));
			regalButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_cancel));
			qijianButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_alert_dialog_special));
			break;
		}
	}

	/**
	 * Builds a new dialog on every call and fills it from the last buy click's state plus the
	 * current count field. The success image depends on the orderStatus field, while the parameter
	 * is only shown as the status text.
	 */
	public final void showOrderDialog(String orderStatusText) {
		orderDialog = new Dialog(this, R.style.MyDialogStyleContact);
		orderDialog.setContentView(R.layout.dialog_buy_activation_code_message_s);
		TextView title = (TextView) orderDialog.findViewById(R.id.title);
		title.setText("采购激活码");

		TextView orderNum = (TextView) orderDialog.findViewById(R.id.order_num);
		TextView drawingAccount = (TextView) orderDialog
				.findViewById(R.id.drawing_account);
		TextView product = (TextView) orderDialog.findViewById(R.id.product);
		TextView unitPriceView = (TextView) orderDialog
				.findViewById(R.id.unit);
		TextView dealCount = (TextView) orderDialog
				.findViewById(R.id.deal_count);
		TextView dealSum = (TextView) orderDialog.findViewById(R.id.deal_sum);
		TextView orderStatusView = (TextView) orderDialog
				.findViewById(R.id.order_status);
		TextView orderTime = (TextView) orderDialog
				.findViewById(R.id.order_time);
		ImageView pendingImageView = (ImageView) orderDialog.findViewById(R.id.pending_img);
		if ("1".equals(orderStatus)) {
			pendingImageView.setBackgroundDrawable(mResources.getDrawable(R.drawable.order_success));
		}
		
		Button confirm = (Button) orderDialog
				.findViewById(R.id.confirm);
		// The listener is handed this activity, so closing the dialog goes through it.
		confirm.setOnClickListener(new BuyActivationCodeCancelListener(this));
		
		orderNum.setText(orderNumber);
		drawingAccount.setText(mApplication.getUsername());
		product.setText(versionButton.getText());
		unitPriceView.setText(new StringBuilder().append(currentPrice).append("元").toString());
		// Recomputed from the count field now, so editing the count after buying changes the shown
		// sum.
		dealSum.setText(totalPriceText());
		orderStatusView.setText(orderStatusText);
		dealCount.setText(countEdit.getText());
		orderTime.setText(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm}", orderDate));
		orderDialog.show();
	}

	/**
	 * Empties the count field and hides the icon used to clear it.
	 */
	public void clearCountEdit(View view) {
		countEdit.setText("");
		clearCountView.setVisibility(View.GONE);

	}

	public void clearPasswordEdit(View view) {
		passwordEdit.setText("");
		clearPwdView.setVisibility(View.GONE);
	}

	/**
	 * super may finish the activity. buyButton is made clickable again afterwards, undoing the
	 * lock set by the buy click.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		buyButton.setClickable(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buy_code:
			String count = countEdit.getText().toString();
			String payPassword = passwordEdit.getText().toString();
			// Nothing is built or sent unless FormValidator accepts both the count and the
			// password.
			if (FormValidator.checkActivationCount(activity, count, payPassword)) {
				// The order number is the time to the millisecond as 17 digits, then "v", then
				// getAppVersion(). Two orders in the same millisecond get the same number.
				orderDate = new Date(System.currentTimeMillis());
				orderNumber = new StringBuilder().append(
						MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}",
								orderDate)).append("v").append(mApplication.getAppVersion()).toString();

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("username", mApplication.getUsername());
				params.put("count", count);
				params.put("power", powerLevel);
				params.put("orderid", orderNumber);
				// The payment password is only passed as its tradePasswordHash; the raw text is
				// never put into params.
				HashMap<String, String> signedParams = ApiUtil
						.signPaymentParams("/exe/activation_maker?", Md5Util
								.tradePasswordHash(payPassword), params, activity, mApplication.getTimeOffset());
				// Locked before the request so repeated taps do not send more orders;
				// onBackPressed unlocks it.
				buyButton.setClickable(false);
				showDialog();
				NetworkManager.getInstance().getOrderResult(signedParams, this.callbackHandler);  
			}
			break;
		case R.id.select_code_version:// 选择激活码版本
			versionDialog.show();
			break;
		// The four version cases differ only in the power value, the price and the highlighted
		// index. Each dismisses the dialog, copies the tapped label to versionButton and refreshes
		// the sum.
		case R.id.select_normal_version:
			versionDialog.dismiss();
			versionButton.setText(((Button) view).getText());
			powerLevel = "13";
			currentPrice =normalPrice;
			paySumText.setText("=" + totalPriceText());
			highlightVersionButton(0);
			break;
		case R.id.select_professional_version:
			versionDialog.dismiss();
			versionButton.setText(((Button) view).getText());
			powerLevel = "15";
			currentPrice = professionalPrice; 
			paySumText.setText("=" + totalPriceText());
			highlightVersionButton(1);
			break;
		case R.id.select_regal_version:
			versionDialog.dismiss();
			versionButton.setText(((Button) view).getText());
			powerLevel = "16";
			currentPrice = regalPrice;
			paySumText.setText("=" + totalPriceText());
			highlightVersionButton(2);
			break;
		case R.id.select_qijian_version:
			versionDialog.dismiss();
			versionButton.setText(((Button) view).getText());
			powerLevel = "17";
			currentPrice = qijianPrice;
			paySumText.setText("=" + totalPriceText());
			highlightVersionButton(3);
			break;
		case R.id.query_code:
			startActivity(new Intent(activity, ActivationCodeActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_left:

			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_right:
			startActivity(new Intent(activity, UseActivationCodeActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_build_activation_code);
		if (!(mApplication.getBasicFeeInfo() == null)) {
			// Takes the second "|"-separated field as the price, so "a|50" gives "50". A null info
			// string leaves that price null.
			normalPrice = mApplication.getBasicFeeInfo().split("\\|")[1];
		}
		
		if (!(mApplication.getProfessionalFeeInfo() == null)) {
			professionalPrice = mApplication.getProfessionalFeeInfo().split("\\|")[1];
		}
		
		if (!(mApplication.getDeluxeFeeInfo() == null)) {
			regalPrice = mApplication.getDeluxeFeeInfo().split("\\|")[1];
		}
		
		if (!(mApplication.getFlagshipFeeInfo() == null)) {
			qijianPrice = mApplication.getFlagshipFeeInfo().split("\\|")[1];
		} 
		
		// When getUserLevel() is "17", each price is cut to 70 percent and truncated, so 50 becomes 35 and 99
		// becomes 69. All four prices must be set by now, or parseInt throws.
		if (!(mApplication.getUserLevel() == null)) {
			if (mApplication.getUserLevel().equals("17")) {
				normalPrice = new StringBuilder().append(
						(int)(Integer.parseInt(normalPrice) * 0.7)).toString(); 
				professionalPrice = new StringBuilder().append(
						(int)(Integer.parseInt(professionalPrice) * 0.7)).toString();
				regalPrice = new StringBuilder().append(
						(int)(Integer.parseInt(regalPrice) * 0.7)).toString();
				qijianPrice = new StringBuilder().append(
						(int)(Integer.parseInt(qijianPrice) * 0.7)).toString();
			}
		}
	
		// From here currentPrice follows the normal version, matching powerLevel's starting "13".
		currentPrice = normalPrice; 
		activity = this;
		topBarTitle = (TextView) findViewById(R.id.top_bar_title);
		backView = (ImageView) findViewById(R.id.btn_left);
		queryCodeView = (ImageView) findViewById(R.id.query_code);
		rightButton = (ImageView) findViewById(R.id.btn_right);
		clearPwdView = (ImageView) findViewById(R.id.clear_pwd);
		clearCountView = (ImageView) findViewById(R.id.clear_count);
		versionButton = (Button) findViewById(R.id.select_code_version);
		countEdit = (EditText) findViewById(R.id.count);
		paySumText = (TextView) findViewById(R.id.pay_sum);
		passwordEdit = (EditText) findViewById(R.id.pay_passwd);
		buyButton = (Button) findViewById(R.id.buy_code);
		topBarTitle.setText("采购激活码");
		versionDialog = new Dialog(activity, R.style.MyDialogStyleBottom);
		versionDialog.setContentView(R.layout.dialog_bottom_select_buy_version);
		normalButton = (Button) versionDialog
				.findViewById(R.id.select_normal_version);
		normalButton.setText(new StringBuilder().append("普及版激活码 ").append(normalPrice).append("元").toString());
		professionalButton = (Button) versionDialog
				.findViewById(R.id.select_professional_version);
		professionalButton.setText(new StringBuilder().append("专业版激活码 ").append(professionalPrice).append("元").toString());
		regalButton = (Button) versionDialog
				.findViewById(R.id.select_regal_version);
		// Looked up in the dialog like the other three; only its visibility depends on the flag
		// below.
		qijianButton = (Button) versionDialog.findViewById(R.id.select_qijian_version);
		Log.d("BuyActivationCodeActivity", new StringBuilder().append(mApplication.getFlagshipFlag()).append("DDDDDDDDDDDDDDDDDD").toString());
		// The qijian option is made visible only when getFlagshipFlag() is "1". Otherwise the layout's
		// visibility stands.
		if (!(mApplication.getFlagshipFlag() == null)) {
			if (mApplication.getFlagshipFlag().equals("1")) {
				qijianButton.setVisibility(View.VISIBLE);
			}
		}
		
		regalButton.setText(new StringBuilder().append("豪华版激活码 ").append(regalPrice).append("元").toString());
		qijianButton.setText(new StringBuilder().append("旗舰版激活码 ").append(qijianPrice).append("元").toString());
		normalButton.setOnClickListener(this);
		professionalButton.setOnClickListener(this);
		regalButton.setOnClickListener(this);
		qijianButton.setOnClickListener(this);
		// This local shadows the powerLevel field and holds the user level, not the power
		// parameter sent with orders.
		String powerLevel = mApplication.getUserLevel();
		String expireTime = mApplication.getExpireDate();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The current time shifted by getTimeOffset() milliseconds.
		Date serverDate = new Date(System.currentTimeMillis()
				+ mApplication.getTimeOffset());
		// Whole days between the expiry date and the shifted time, as an absolute value and
		// truncated. Expiry 10.5 days ahead and 10.5 days past both give 10, so both take the
		// plain-label branch.
		try {
			int timeDifference = (int) Math.abs(
					(sdf.parse(expireTime).getTime() - serverDate.getTime()) / (1000 * 60 * 60 * 24));
			Log.d("BuyActivationCodeActivity", new StringBuilder().append("power:").append(
					powerLevel).append(" timeDifference:").append(timeDifference).toString());
			Log.d("BuyActivationCodeActivity", expireTime);
			
			// For user level "0", or an expiry within 15 days either way, three labels lose their
			// prices and the sum is hidden. qijianButton keeps its priced text.
			if ("0".equals(powerLevel) || timeDifference <= 15) { 
				versionButton.setText("普通版激活码");
				normalButton.setText("普通版激活码");
				professionalButton.setText("专业版激活码");
				regalButton.setText("豪华版激活码");
				paySumText.setVisibility(View.GONE);
			} else {
				versionButton.setText(new StringBuilder().append("普及版激活码 ").append(
						currentPrice).append("元").toString());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Runs after the try, so the sum text is set even when the view was hidden above.
		paySumText.setText(new StringBuilder().append("=").append(totalPriceText()).toString());
		rightButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		queryCodeView.setOnClickListener(this);
		versionButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		backView.setOnClickListener(this);

		countEdit.addTextChangedListener(new BuyActivationCodeAmountWatcher(this));
		passwordEdit.addTextChangedListener(new BuyActivationCodePwdWatcher(
				this));
		countEdit
				.setOnFocusChangeListener(new BuyActivationCodeAmountFocusListener(
						this));
		passwordEdit
				.setOnFocusChangeListener(new BuyActivationCodePwdFocusListener(
						this));
	}
}
