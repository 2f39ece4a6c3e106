/*
 * Lets the user reset either the login password or the trade password with an SMS code. onCreate
 * picks the mode from the intent's "do" extra, binds the views, and attaches watcher and focus
 * listener objects that are each given this activity. Clicking the code button signs a
 * msg_code_send request and hands it to NetworkManager, with responseHandler as the reply target.
 * The reset button checks the inputs, hashes the new password for the chosen mode, signs a
 * msg_code_check request and sends it on a GetBackPasswordRequestThread. The action and
 * accountName fields are set in onCreate and read by both click paths.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

public class GetBackPasswordActivity extends SududaActivity implements View.OnClickListener{

    private TextView titleText;
    private ImageView backButton;
    private EditText authCodeEdit;
    EditText newPwdEdit;
    private EditText rePwdEdit;
    private Button updatePasswordButton;
    private TextView phoneMessage;
    String action;
    private String accountName;
    Button getAuthCodeButton;
    Activity activity;
    ProgressDialog progressDialog;
    EditText accountEdit;
    ImageView clearAccountIcon;
    ImageView clearAuthCodeIcon;
    ImageView clearNewPwdIcon;
    ImageView clearRePwdIcon;
    /**
     * Starts at 60, the same number shown in the label startCountdown sets. Fields without private
     * are package-private, so the helper objects in this package that receive the activity can
     * reach them.
     */
    int countdownSeconds = 60;

    // Locks the auth code button and starts the 60 second countdown
    static void startCountdown(GetBackPasswordActivity activity) {
        activity.getAuthCodeButton.setClickable(false);
        activity.getAuthCodeButton.setText("60秒后重新获取");
        new GetBackPasswordCountdownThread(activity).start();
    }

    /**
     * Empties the field and hides its clear icon. A public void method with one View argument is
     * the form Android requires for a layout onClick handler, and the other three clear methods
     * follow the same pattern for their own fields.
     */
    public void clearAccountEdit(View view){
        accountEdit.setText("");
        clearAccountIcon.setVisibility(View.GONE);
    }
    
    public void clearAuthCodeEdit(View view){
        authCodeEdit.setText("");
        clearAuthCodeIcon.setVisibility(View.GONE);
    }
    
    public void clearNewEdit(View view){
        newPwdEdit.setText("");
        clearNewPwdIcon.setVisibility(View.GONE);
    }
    
    public void clearRePwdEdit(View view){
        rePwdEdit.setText("");
        clearRePwdIcon.setVisibility(View.GONE);
    }
    
    String tips;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_passwd);
        Log.d("GetBackPassword", "onCreate");
        activity = this;
        // Without extras the screen falls back to "findpayment", which has no "pass" in it, so it
        // opens in trade password mode for the account from mApplication.getUsername().
        if(getIntent().getExtras() != null){
            action = getIntent().getExtras().getString("do");
            accountName = getIntent().getExtras().getString("account");
        }else{
            action = "findpayment";
            accountName = mApplication.getUsername();
        }
        titleText = (TextView) findViewById(R.id.top_title);
        backButton = (ImageView) findViewById(R.id.btn_left);
        accountEdit = (EditText) findViewById(R.id.account);
        authCodeEdit = (EditText) findViewById(R.id.auth_code);
        newPwdEdit = (EditText) findViewById(R.id.password);
        rePwdEdit = (EditText) findViewById(R.id.re_password);
        updatePasswordButton = (Button) findViewById(R.id.update_password);
        getAuthCodeButton = (Button) findViewById(R.id.get_authcode_cd);
        phoneMessage = (TextView) findViewById(R.id.phone_message);
        clearAccountIcon = (ImageView) findViewById(R.id.clear_account);
        clearAuthCodeIcon = (ImageView) findViewById(R.id.clear_authcode);
        clearNewPwdIcon = (ImageView) findViewById(R.id.clear_new_pwd);
        clearRePwdIcon = (ImageView) findViewById(R.id.clear_re_pwd);
        // The dialog is built once per screen, after activity is set, because it needs that
        // context.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("请稍候...");
        // Any action containing "pass" shows the editable account field, prefilled with
        // accountName. Any other action shows the bound phone number instead.
        if(action.contains("pass")){
            titleText.setText("重设登录密码");
            accountEdit.setVisibility(View.VISIBLE);
            accountEdit.setText(accountName);
        }else{
            phoneMessage.setVisibility(View.VISIBLE);
            titleText.setText("重设交易密码");
        }
        backButton.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
        updatePasswordButton.setOnClickListener(this);
        // Each time the screen is created the button goes back to its idle label and clickable
        // state.
        getAuthCodeButton.setText("点此获取验证码");
        getAuthCodeButton.setClickable(true);
        phoneMessage.setText("绑定的手机号:"+mApplication.getPhoneNumber());
        
        // Each listener receives this activity itself rather than a single view.
        accountEdit.addTextChangedListener(new GetBackPasswordAccountWatcher(this));
        authCodeEdit.addTextChangedListener(new GetBackPasswordAuthCodeWatcher(this));
        newPwdEdit.addTextChangedListener(new GetBackPasswordNewPwdWatcher(this));
        rePwdEdit.addTextChangedListener(new GetBackPasswordRePwdWatcher(this));
        accountEdit.setOnFocusChangeListener(new GetBackPasswordAccountFocusListener(this));
        authCodeEdit.setOnFocusChangeListener(new GetBackPasswordAuthCodeFocusListener(this));
        newPwdEdit.setOnFocusChangeListener(new GetBackPasswordNewPwdFocusListener(this));
        rePwdEdit.setOnFocusChangeListener(new GetBackPasswordRePwdFocusListener(this));
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_left:
            Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
            finish();
            break;
        case R.id.get_authcode_cd:
            // In login mode the account is read again from the field, saved to accountName and
            // checked, and a failed check returns before any request is sent. In trade mode
            // accountName keeps the value set in onCreate.
            if(action.contains("pass")){
                accountName = accountEdit.getText().toString();
                if (!FormValidator.checkAccount(activity, accountName)) {
                    return;
                }
            }
            HashMap<String, String> values = new HashMap<String, String>();
            showDialog();
            String version = mApplication.getAppVersion();
            Date date = new Date(System.currentTimeMillis());
            // orderid is the current time to the millisecond as 17 digits, then "v" and the app
            // version; for example, a version of "3" gives those 17 digits followed by "v3".
            values.put("orderid", new StringBuilder(MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}", date)).append("v").append(version).toString());
            values.put("username", accountName);
            values.put("channel", ApiUtil.nextToggleFlag());
            // The values are signed together with the path and the app's time offset, and the
            // signed map is what gets submitted; the reply arrives at responseHandler.
            HashMap<String, String> params = ApiUtil.signRequestParams("/exe/msg_code_send?", values, mApplication.getTimeOffset());
            NetworkManager.getInstance().submitOrder(params, responseHandler);
            break;
        case R.id.update_password:
            String authCode = authCodeEdit.getText().toString();
            String newPwd = newPwdEdit.getText().toString();
            String rePwd = rePwdEdit.getText().toString();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("code", authCode);
            Log.d("GetBackPassword", "servlet:" + action);
            // The default action "findpayment" contains "pay" but not "pass", so it takes the
            // trade branch. An action with neither word adds only "code" before signing.
            if(action.contains("pass")){
                if (!FormValidator.checkResetPassword(activity,accountEdit.getText().toString(),
                                        authCode, newPwd, rePwd)) { return; }
                param.put("username", accountEdit.getText().toString());
                param.put("do", action);
                // The login password is hashed with loginPasswordHash and the trade password with
                // tradePasswordHash; swapping them sends a different value.
                param.put("param", Md5Util.loginPasswordHash(newPwd));
            }else if(action.contains("pay")){
                if (!FormValidator.checkTradePassword(activity,
                        authCode, newPwd, rePwd)) { return; }
                // Trade mode sends accountName rather than the field text, because this mode never
                // reads the account field.
                param.put("username", accountName);
                param.put("do", action);
                param.put("param", Md5Util.tradePasswordHash(newPwd));
            }
            // Signing happens here on the main thread; only the sending runs on
            // GetBackPasswordRequestThread.
            HashMap<String, String> checkParams = ApiUtil.signRequestParams("/exe/msg_code_check?", param, mApplication.getTimeOffset());
            showDialog();
            new GetBackPasswordRequestThread(this, checkParams).start();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and the button is made clickable afterwards.
        super.onBackPressed();
        getAuthCodeButton.setClickable(true);
    }
    
    /**
     * Field initializers run when the object is constructed, before onCreate, so the handler
     * already exists when any click submits a request.
     */
    Handler responseHandler = new GetBackPasswordHandler(this);
}
