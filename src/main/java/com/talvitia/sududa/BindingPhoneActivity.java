/*
 * Binds a phone number to the user's account by asking the server to send a verification message.
 * The next button validates the phone number and payment password, then builds an order id. It
 * signs the request with the hashed payment password and sends it through NetworkManager to
 * BindingPhoneHandler. When a screen started with request code 0 returns RESULT_OK, this activity
 * passes RESULT_OK on to its own caller and closes.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.HashMap;

public class BindingPhoneActivity extends SududaActivity implements OnClickListener {

    Button nextButton;

    private ImageView leftButton;
    
    private TextView titleView;
    
    private Activity activity;

    EditText phoneEdit, passwordEdit;

    ImageView clearPhoneButton, clearPwdButton;
    
    String tips;

    /**
     * Receives the result of the send request made by the next button.
     */
    private Handler sendHandler = new BindingPhoneHandler(this);

    public BindingPhoneActivity() {
    }
    
    public void clearPasswordEdit(final View v) {
        passwordEdit.setText("");
        clearPwdButton.setVisibility(View.GONE);
    }
    
    public void clearPhoneEdit(final View v) {
        phoneEdit.setText("");
        clearPhoneButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 together with RESULT_OK closes this screen; any other result leaves
        // it open.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Makes the next button clickable again after a sent request disabled it.
        nextButton.setClickable(true);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        case R.id.next:
            String phone = phoneEdit.getText().toString();
            String pwd = passwordEdit.getText().toString();
            // checkPhoneNumber checks both the phone number and the password, and a false result
            // sends nothing.
            if (FormValidator.checkPhoneNumber(this, phone, pwd)) {

                HashMap<String, String> params = new HashMap<String, String>();
                String version = mApplication.getAppVersion();
                // java.sql.Date is a subclass of java.util.Date, so MessageFormat's date pattern
                // below can format it.
                Date orderDate = new Date(System.currentTimeMillis());
                // The order id is the local time as 17 digits (yyyyMMddHHmmssSSS), followed by "v"
                // and getAppVersion(). Two sends within the same millisecond would produce the same
                // id.
                params.put("orderid",
                        MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}", orderDate) +
                                "v" + version);
                params.put("username", mApplication.getUsername());
                params.put("phone", phone);
                // The channel value is whatever nextToggleFlag returns at the moment of each send.
                params.put("channel", ApiUtil.nextToggleFlag());
                // Signed with the path "/exe/msg_code_send_first?", the tradePasswordHash of the
                // typed password and the application's time offset.
                HashMap signedParams = ApiUtil.signPaymentParams(
                        "/exe/msg_code_send_first?", Md5Util.tradePasswordHash(pwd), params,
                        activity, mApplication.getTimeOffset());
                showDialog();
                // Disabling the button after showDialog stops a second tap from resending until
                // onBackPressed makes it clickable again.
                nextButton.setClickable(false);
                NetworkManager.getInstance().getOrderResult(signedParams, sendHandler);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_binding_phone);
        activity = this;
        nextButton = (Button) findViewById(R.id.next);
        leftButton = (ImageView) findViewById(R.id.btn_left);
        titleView = (TextView) findViewById(R.id.top_bar_title);
        phoneEdit = (EditText) findViewById(R.id.phone_num);
        passwordEdit = (EditText) findViewById(R.id.pay_passwd);
        titleView.setText(R.string.bind_phone);

        clearPhoneButton = (ImageView) findViewById(R.id.clear_phone);
        clearPwdButton = (ImageView) findViewById(R.id.clear_pwd);

        nextButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        
        // Each field gets its own text watcher and focus listener built with this activity;
        // clearPasswordEdit and clearPhoneEdit empty a field and hide its clear icon.
        passwordEdit.addTextChangedListener(new BindingPhonePwdWatcher(this));
        phoneEdit.addTextChangedListener(new BindingPhoneNumberWatcher(this));
        phoneEdit.setOnFocusChangeListener(new BindingPhoneFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new BindingPhonePwdFocusListener(this));
    }

}
