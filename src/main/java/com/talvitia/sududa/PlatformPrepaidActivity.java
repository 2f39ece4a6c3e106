/*
 * Takes an order number and submits it in a signed request, disabling the recharge button while
 * the request is out. submitOrder builds the request and stamps the order time, and the handler
 * passed to NetworkManager receives the reply. showResultDialog renders the order together with
 * the amount, balance and status fields. onActivityResult handles an authorization reply: status
 * -9 resubmits the order; otherwise the returned nickname must equal accountName before
 * addShopSeller is called. onCreate shows a wait dialog and starts PlatformInitThread.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformPrepaidActivity extends SududaActivity implements View.OnClickListener{
	
	PopupWindow popupWindow;
	
	EditText orderNumEdit;
	
	private TextView titleView;
	
	private ImageView backButton;
	
	Button rechargeButton;
	
	ProgressDialog progressDialog;

	String tips;
	
	String taobaoUrl;
	
	String paipaiUrl;
	
	String amount;
	
	String balance;
	
	View taobaoView;
	View orView;
	View paipaiView;
	
	private String accountName;
	private Date orderTime;
	String status;
	
	ImageView clearOrderNumIcon;
	
	Drawable drawable;
	
	public void clearOrderNumEdit(View view){
		orderNumEdit.setText("");
		clearOrderNumIcon.setVisibility(View.GONE);
	}
	
	Handler handler = new PlatformPrepaidHandler(this);
	
	Dialog dialog;
	Activity activity;
	
	//请求的step参数，为"2"时提交后重置为"1"
	String step = "1";
	
	
	/**
	 * Builds the dialog on the activity field, which onCreate sets, so this must not run before
	 * onCreate. The positive button goes to PlatformConfirmListener and the negative one to
	 * PlatformDismissListener.
	 */
	protected final void showConfirmDialog(String title,String msg ,String ok, String cancel) {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title).setMessage(msg).setPositiveButton(ok, new PlatformConfirmListener(this)).setNegativeButton(cancel,new PlatformDismissListener(this));
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
	}
	
	/**
	 * With an empty order number, only a toast is shown. Otherwise it stamps orderTime and signs
	 * username, order id and step with the stored password and time offset. It then shows the wait
	 * dialog, sends the request and disables the recharge button; onBackPressed re-enables that
	 * button.
	 */
	final void submitOrder() {
		
		if(orderNumEdit.getText().toString().length() == 0){
			showToast(getStr(R.string.platform_pls_input_odnum));
		}else{
			
			orderTime = new Date(System.currentTimeMillis());
			
			HashMap params = new HashMap();
			params.put("username", mApplication.getUsername());
			params.put("orderid", orderNumEdit.getText().toString());
			params.put("step", step);
			
			// step is already copied into params, so a "2" is sent once before the reset.
			if(step.equals("2")){
				step = "1";
			}
			
			params = ApiUtil.signParams("/exe/saving_used_2?", mApplication.getPassword(), params,mApplication.getTimeOffset());
			
			this.showDialog();
			NetworkManager.getInstance().getOrderResult(params,handler);
			
			this.rechargeButton.setClickable(false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for request code 10234 is handled here; any other result goes
		// to the superclass alone.
		if (resultCode == RESULT_OK && requestCode == 10234) {
			try {
				String json = data.getStringExtra("shou_quan_json");
				JSONObject jobj = new JSONObject(json);
				// A reply without status keeps the empty default and takes the nickname branch.
				String status = "";
				if (jobj.has("status")) {
					status = jobj.getString("status");
				}
				if (status.equals("-9")) {
					submitOrder();
				} else {
					
					// 读取授权返回的淘宝用户昵称
					String taobao_user_nick = "";
					if (jobj.has("taobao_user_nick")) {
						// The nickname arrives URL-encoded, so it is decoded as UTF-8 before being
						// compared with accountName.
						taobao_user_nick = URLDecoder.decode(jobj.getString("taobao_user_nick"), "utf-8");
					}

					
					if (taobao_user_nick.equals(accountName)) {
						NetworkManager.getInstance().addShopSeller(taobao_user_nick, "1", mApplication, handler);
					} else {
						showToastLong(R.string.add_money_error);
					}
					
				}

			} catch (JSONException e) {
				// Malformed JSON or a failed decode is only logged, and the screen stays
				// unchanged.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}
	
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Re-enables the button that submitOrder disabled.
		rechargeButton.setClickable(true);
	}
	/**
	 * 
	 * <p>Title:显示详情，并根据结果进行处理</p>
	 * @param status 显示的订单状态文字
	 */
	public final void showResultDialog(String status) {
		
		// A new dialog is built on each call and stored in dialog, replacing the previous
		// reference.
		dialog = new Dialog(this,R.style.MyDialogStyleContact);
		dialog.setContentView(R.layout.dialog_draw_prepaid_transfer_message);
		
//		init element
		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText(getStr(R.string.platform_am_content));
		LinearLayout dealAccountView = (LinearLayout)dialog.findViewById(R.id.deal_account_view);
		LinearLayout balanceLockView = (LinearLayout)dialog.findViewById(R.id.balance_lock_view);
		
		balanceLockView.setVisibility(View.VISIBLE);
		dealAccountView.setVisibility(View.GONE);
		
		TextView orderNum = (TextView)dialog.findViewById(R.id.order_num);
		
		//提现账户，此处借用没用的
		TextView drawingAccount = (TextView)dialog.findViewById(R.id.drawing_account);
		
		//交易总额，此处借用没用的
		TextView dealSum = (TextView)dialog.findViewById(R.id.deal_sum);
		
		TextView dealTitle = (TextView)dialog.findViewById(R.id.deal_title);
		dealTitle.setText(getStr(R.string.platform_am_sum));
		
		//余额结余 
		TextView balanceLock = (TextView)dialog.findViewById(R.id.balance_lock);
		TextView orderStatus = (TextView)dialog.findViewById(R.id.order_status);
		
		//订单时间
		TextView orderTime = (TextView)dialog.findViewById(R.id.order_time);
		
		
		ImageView pendingImg = (ImageView)dialog.findViewById(R.id.pending_img);

		
		// The status parameter is the text shown, while the status field picks the image: "1"
		// gives success and "0" gives pending. Any other value leaves the layout's default.
		if("1".equals(this.status)){
			pendingImg.setBackgroundDrawable(mResources.getDrawable(R.drawable.order_success));
		}else if("0".equals(this.status)){
			pendingImg.setBackgroundDrawable(mResources.getDrawable(R.drawable.order_pending));
		}
		
		Button confirmButton = (Button)dialog.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new PlatformCancelListener(this));
		
		orderNum.setText(orderNumEdit.getText().toString());
		drawingAccount.setText(mApplication.getUsername());
		dealSum.setText(amount + "元");
		balanceLock.setText(balance + "元");
		orderStatus.setText(status);
		// Uses the orderTime field stamped in submitOrder, because the local TextView of the same
		// name shadows it. The time is formatted as year-month-day hours:minutes.
		orderTime.setText(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm}", this.orderTime));
		dialog.show();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.recharge:
			submitOrder();
			break;
			
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		
		case R.id.taobaodian:
			Intent intent = new Intent();        
	        // Hands the shop URL to whichever app handles ACTION_VIEW. The paipaidian case below
	        // does the same with paipaiUrl.
	        intent.setAction(Intent.ACTION_VIEW);    
	        Uri content_url = Uri.parse(taobaoUrl);  
	        intent.setData(content_url);  
	        startActivity(intent);
			break;
			
		case R.id.paipaidian:
			intent = new Intent();        
	        intent.setAction(Intent.ACTION_VIEW);    
	        content_url = Uri.parse(paipaiUrl);  
	        intent.setData(content_url);  
	        startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, because window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.grid_platform_prepaid_1);
		// Stored for showConfirmDialog, which builds its AlertDialog on this reference.
		activity = this;
		
		titleView = (TextView)findViewById(R.id.top_bar_title);
		backButton = (ImageView)findViewById(R.id.btn_left);
		
		progressDialog = new ProgressDialog(activity); 
        progressDialog.setMessage(mResources.getString(R.string.pls_wate)); 
		
		orderNumEdit = (EditText)findViewById(R.id.oder_num);
		clearOrderNumIcon = (ImageView)findViewById(R.id.clear_ordernum);
		
		rechargeButton = (Button)findViewById(R.id.recharge);
		
		taobaoView = findViewById(R.id.taobaodian);
		orView = findViewById(R.id.or);
		paipaiView = findViewById(R.id.paipaidian);
		
		titleView.setText(getStr(R.string.platform_recharge));
		
		backButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		
		orderNumEdit.addTextChangedListener(new PlatformClearButtonWatcher(this));
		orderNumEdit.setOnFocusChangeListener(new PlatformClearButtonFocusListener(this));
		
		// The wait dialog is shown before the init thread starts, so it is visible before any
		// loading begins.
		this.showDialog();
		new PlatformInitThread(this).start();
	}
}
