/*
 * Collects a real name, ID number, QQ, WangWang and a payment password entered twice. It checks
 * them with FormValidator and sends them, signed, to the registration edit endpoint. Each field
 * has a watcher, a focus listener and a clear handler that empties it and hides its own clear
 * icon. Replies, and the no-network signal, go to MaterialsHandler.
 */
package com.talvitia.sududa;

import android.app.ProgressDialog;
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

import java.util.HashMap;

public class CompleteMaterials extends SududaActivity implements
		View.OnClickListener {
	Button completeButton;
	private EditText realNameEdit, idCardEdit, qqEdit, wangWangEdit,
			payPwdEdit, rePayPwdEdit;
	private TextView topBarTitle;
	private ImageView backView;
	/**
	 * Filled from the form on each complete click and read back when the request is built.
	 */
	String realName, idCard, qq, wangWang, payPassword;
	private ProgressDialog submitDialog;
	ImageView clearRealNameView;
	ImageView clearIdCardView;
	ImageView clearQqView;
	ImageView clearWangWangView;
	ImageView clearNewPwdView;
	ImageView clearRePwdView;
	/**
	 * Receives message 101 when no network is found, as well as the reply to the request.
	 */
	Handler handler = new MaterialsHandler(this);

	/**
	 * Each clear handler empties one field and hides that field's own clear icon.
	 */
	public void clearIdCardEdit(View view) {
		idCardEdit.setText("");
		clearIdCardView.setVisibility(View.GONE);
	}

	public void clearPwdEdit(View view) {
		payPwdEdit.setText("");
		clearNewPwdView.setVisibility(View.GONE);
	}

	public void clearQQEdit(View view) {
		qqEdit.setText("");
		clearQqView.setVisibility(View.GONE);
	}

	public void clearRePwdEdit(View view) {
		rePayPwdEdit.setText("");
		clearRePwdView.setVisibility(View.GONE);
	}

	public void clearRealNameEdit(View view) {
		realNameEdit.setText("");
		clearRealNameView.setVisibility(View.GONE);
	}

	public void clearWangWangEdit(View view) {
		wangWangEdit.setText("");
		clearWangWangView.setVisibility(View.GONE);
	}

	/**
	 * super may finish the activity. completeButton is unlocked after it, undoing the lock set
	 * when the form is sent.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		completeButton.setClickable(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.complete:
			// Values are copied to fields first, and the check and the request below read those
			// fields.
			realName = realNameEdit.getText().toString();
			idCard = idCardEdit.getText().toString();
			qq = qqEdit.getText().toString();
			wangWang = wangWangEdit.getText().toString();
			payPassword = payPwdEdit.getText().toString();
			String rePayPassword = rePayPwdEdit.getText().toString();
			// The repeated password is only checked here; only the first one is hashed into
			// "payment".
			if (FormValidator.checkRegister(this, realName, idCard, qq, payPassword, rePayPassword)) {
				if (!ApiUtil.isNetworkConnected(this)) {
					// With no network nothing is built; the handler gets 101 and completeButton
					// stays clickable.
					handler.sendEmptyMessage(101); 
				} else {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("username", mApplication.getUsername());
					params.put("do", "edit1");
					params.put("realname", this.realName);
					params.put("idcard", this.idCard);
					params.put("qq", this.qq);
					params.put("wangwang", this.wangWang);
					// The sex digit of the ID number decides this (the 17th of 18, the last of 15):
					// odd gives "1" and even gives "2", so a 3 there gives "1".
					int sexAt = this.idCard.length() == 15 ? 14 : 16;
					// parseInt needs a digit at that index.
					params.put("sex", Integer.parseInt(this.idCard.substring(sexAt,
							sexAt + 1)) % 2 == 0 ? "2" : "1");
					// The payment password leaves only as its tradePasswordHash, and "payment2" is
					// always sent empty.
					params.put("payment", Md5Util.tradePasswordHash(payPassword));
					params.put("payment2", "");
					HashMap<String, String> signedParams = ApiUtil
							.signParams("/es/reg_edit?", mApplication.getPassword(), params, mApplication.getTimeOffset());
					showDialog();
					// Locked after the progress dialog opens and before the request goes out;
					// onBackPressed unlocks it.
					completeButton.setClickable(false);
					NetworkManager.getInstance().queryProduct(signedParams,
							handler);			
				}
			}
			break;

		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because features cannot be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_complete_materials);
		submitDialog = new ProgressDialog(this);
		submitDialog.setMessage("正在提交，请稍候...");
		topBarTitle = (TextView) findViewById(R.id.top_bar_title);
		realNameEdit = (EditText) findViewById(R.id.real_name);
		idCardEdit = (EditText) findViewById(R.id.id_card);
		qqEdit = (EditText) findViewById(R.id.qq_num);
		wangWangEdit = (EditText) findViewById(R.id.ww_num);
		payPwdEdit = (EditText) findViewById(R.id.pay_passwd);
		rePayPwdEdit = (EditText) findViewById(R.id.re_pay_passwd);

		completeButton = (Button) findViewById(R.id.complete);
		backView = (ImageView) findViewById(R.id.btn_left);
		clearRealNameView = (ImageView) findViewById(R.id.clear_realname);
		clearIdCardView = (ImageView) findViewById(R.id.clear_idcard);
		clearQqView = (ImageView) findViewById(R.id.clear_qq);
		clearWangWangView = (ImageView) findViewById(R.id.clear_wangwang);
		clearNewPwdView = (ImageView) findViewById(R.id.clear_new_pwd);
		clearRePwdView = (ImageView) findViewById(R.id.clear_re_pwd);

		topBarTitle.setText(R.string.complete_materials);

		completeButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		realNameEdit.addTextChangedListener(new MaterialsRealNameWatcher(this));
		idCardEdit.addTextChangedListener(new MaterialsIdCardWatcher(this));
		qqEdit.addTextChangedListener(new MaterialsQqWatcher(this));
		wangWangEdit.addTextChangedListener(new MaterialsWangWangWatcher(this));
		payPwdEdit.addTextChangedListener(new MaterialsPayPwdWatcher(this));
		rePayPwdEdit.addTextChangedListener(new MaterialsRePayPwdWatcher(this));
		realNameEdit.setOnFocusChangeListener(new MaterialsRealNameFocusListener(this));
		idCardEdit.setOnFocusChangeListener(new MaterialsIdCardFocusListener(this));
		qqEdit.setOnFocusChangeListener(new MaterialsQqFocusListener(this));
		wangWangEdit.setOnFocusChangeListener(new MaterialsWangWangFocusListener(this));
		payPwdEdit.setOnFocusChangeListener(new MaterialsPayPwdFocusListener(this));
		rePayPwdEdit.setOnFocusChangeListener(new MaterialsRePayPwdFocusListener(this));
	}

	/**
	 * Runs on every resume and logs only true or false before the base class resumes.
	 */
	@Override
	protected void onResume() {
		// The signing secret itself is not written to the log
		Log.d("CompleteMaterials", "signpass set:" + (mApplication.getPassword() != null));
		super.onResume();
	}

}
