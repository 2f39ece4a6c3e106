/*
 * Lets the user edit the IP list tied to their account and loads the current list when the screen
 * opens. onCreate sends a read request signed with the login password through postSignPass. The
 * bind button sends an edit request through postSignPayment, signed with a hash of the payment
 * password. Both requests report to the same ApiMessageHandler. The password field gets a watcher
 * and a focus listener built with this activity, and clearPaymentEdit empties that field again.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import java.util.HashMap;

public class APIActivity extends SududaActivity implements OnClickListener {

    private Activity activity;

    private TextView titleView;
    private ImageView leftButton;

    EditText ipEdit;

    private EditText passwordEdit;

    Button bindButton;

    String tips;
    ImageView clearPwdButton;

    /**
     * One handler instance receives the results of both the read request from onCreate and the
     * edit request from the bind button.
     */
    private Handler signHandler = new ApiMessageHandler(this);

    private String taobaoUrl;
    private String paipaiUrl;

    String status;

    public APIActivity() {
    }
    
    /**
     * Empties the payment password and hides its clear icon; the View argument is not read.
     */
    public void clearPaymentEdit(final View v) {
        passwordEdit.setText("");
        clearPwdButton.setVisibility(View.GONE);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Makes the bind button clickable again after a sent edit request disabled it.
        bindButton.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        case R.id.binding_ip:
            String ipList = ipEdit.getText().toString();
            String pass = passwordEdit.getText().toString();
            // checkIpList checks both the IP list text and the password against this activity, and
            // nothing is sent unless it returns true.
            if (FormValidator.checkIpList(activity, ipList, pass)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("username", mApplication.getUsername());
                params.put("ip", ipList);
                // The edit is signed with the path "/es/api_ip_edit?", the tradePasswordHash of
                // the typed password and the application's time offset; the IP list goes in
                // exactly as typed.
                HashMap signedParams = ApiUtil.signPaymentParams(
                        "/es/api_ip_edit?", Md5Util.tradePasswordHash(pass), params,
                        activity, mApplication.getTimeOffset());
                postSignPayment(signedParams, signHandler);
                // Disabling the button after posting blocks a second edit until onBackPressed
                // makes it clickable again.
                bindButton.setClickable(false);
            }
            break;
        case R.id.taobaodian:
            Intent newIntent = new Intent();
            newIntent.setAction(Intent.ACTION_VIEW);
            // The URL string is parsed as given and handed to whatever app handles ACTION_VIEW for
            // it.
            newIntent.setData(Uri.parse(taobaoUrl));
            startActivity(newIntent);
            break;
        case R.id.paipaidian:
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(paipaiUrl));
            startActivity(i);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_api);
        activity = this;
        titleView = (TextView) findViewById(R.id.top_bar_title);
        leftButton = (ImageView) findViewById(R.id.btn_left);

        ipEdit = (EditText) findViewById(R.id.ip_num);
        bindButton = (Button) findViewById(R.id.binding_ip);
        passwordEdit = (EditText)findViewById(R.id.pay_passwd);
        clearPwdButton=(ImageView)findViewById(R.id.clear_pwd);

        // getUserLevel() must hold a decimal integer string, otherwise parseInt throws and onCreate
        // fails. 17 is the same value ActivationCodeActivity sends as the power filter for its
        // qijian button.
        if (Integer.parseInt(mApplication.getUserLevel()) == 17) {
            TextView tips = (TextView) findViewById(R.id.tips);
            tips.setText(R.string.more_ip_tips);
        }

        titleView.setText(getStr(R.string.api));
        leftButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        passwordEdit.addTextChangedListener(
                new ApiTextWatcher(this));
        passwordEdit.setOnFocusChangeListener(
                new ApiFocusListener(this));
        
        // The read request carries only the username and is signed with the stored login password,
        // so it needs no input and can be sent as soon as the screen opens.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", mApplication.getUsername());
        HashMap signedParams = ApiUtil.signParams("/es/api_ip_read?", mApplication.getPassword(),
                params, mApplication.getTimeOffset());
        postSignPass(signedParams, signHandler);
    }
}
