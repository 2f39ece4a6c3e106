/*
 * Collects filters and a payment password, then queries the user's activation codes from the
 * server. Two bottom dialogs choose the filters: the code dialog sets usedFilter to "1" or "0",
 * and the version dialog sets powerFilter to "0", "13", "15", "16" or "17". Each pick relabels the
 * matching screen button and highlights the chosen dialog button. The query button reads the
 * account text and password, signs all five parameters with the hashed password and sends them
 * through NetworkManager to ActivationCodeHandler. Each text field has its own watcher and focus
 * listener built with this activity.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import java.util.HashMap;

public class ActivationCodeActivity extends SududaActivity implements OnClickListener {

    Activity activity;

    private ImageView leftButton, rightButton;

    private TextView titleView;

    Button queryButton;
    private Button codeFilterButton, versionButton;

    ImageView clearPwdButton, clearAccountButton;
    
    EditText accountEdit, passwordEdit;

    /**
     * Receives the result of the query request sent from the query button.
     */
    private Handler queryHandler = new ActivationCodeHandler(this);
    
    private Dialog codeDialog;
    private Button usedButton, unusedButton;
    
    private Dialog versionDialog;
    private Button allVersionButton, normalVersionButton, professionalVersionButton
    , regalVersionButton, qijianVersionButton;

    /**
     * These are the filters before any dialog pick. usedFilter "0" equals what the unused button
     * sets, and powerFilter "0" equals what the all-versions button sets. Both strings go into the
     * request unchanged, as "used" and "power".
     */
    String usedFilter = "0", powerFilter = "0";
    String status;
    
    public ActivationCodeActivity() {
    }

    String tips;
    
    /**
     * Style 0 highlights the used button and style 1 the unused button: the chosen one gets the
     * special drawable and the other the cancel drawable. Any other value changes nothing.
     */
    private void setCodeStateStyle(int style) {
        switch(style) {
        case 0:
            usedButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_special));
            unusedButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            break;
        case 1:
            usedButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            unusedButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_special));
            break;
        }
    }
    
    /**
     * Highlights exactly one of the five version buttons: 0 all, 1 normal, 2 professional, 3
     * regal, 4 qijian. These match the powerFilter values "0", "13", "15", "16" and "17" set in
     * onClick. Each case sets all five backgrounds, so a later pick fully replaces an earlier
     * highlight, and values outside 0 to 4 leave every background as it is.
     */
    private void setVersionStyle(int style) {
        switch(style) {
        case 0:
            allVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_special));
            normalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            professionalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            regalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            qijianVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            break;
        case 1:
            allVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            normalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_special));
            professionalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            regalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            qijianVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            break;
        case 2:
            allVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            normalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            professionalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_special));
            regalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            qijianVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            break;
        case 3:
            allVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            normalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            professionalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            regalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_special));
            qijianVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            break;
        case 4:
            allVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            normalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            professionalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            regalVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_cancel));
            qijianVersionButton.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_special));
            break;
        }
    }
    
    /**
     * Empties the account field and hides its clear icon; the View argument is not read.
     */
    public void clearAccountEdit(final View v) {
        accountEdit.setText("");
        clearAccountButton.setVisibility(View.GONE);
    }
    
    /**
     * Empties the payment password field and hides its clear icon; the View argument is not read.
     */
    public void clearPasswordEdit(final View v) {
        passwordEdit.setText("");
        clearPwdButton.setVisibility(View.GONE);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Makes the query button clickable again after a sent query disabled it.
        queryButton.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        case R.id.btn_right:
            // This activity finishes right after starting the purchase screen, so backing out of
            // that screen does not return here.
            startActivity(new Intent(activity, BuyActivationCodeActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
            break;
        case R.id.select_code:
            // The same switch also handles the dialog buttons, because onCreate registers this
            // activity as their listener too.
            codeDialog.show();
            break;
        case R.id.select_version:
            versionDialog.show();
            break;
        case R.id.select_all:
            versionDialog.dismiss();
            versionButton.setText(((Button) v).getText());
            // "0" is also the initial value, so picking all versions returns the power filter to
            // its default.
            powerFilter = "0";
            ((Button) v).
                    setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.btn_style_alert_dialog_special));
            setVersionStyle(0);
            break;
        case R.id.select_used:
            codeDialog.dismiss();
            codeFilterButton.setText(((Button) v).getText());
            Log.d("ActivationCodeActivity", "select_used");
            // Picking used sets the filter to "1" and highlights the used button, so the next
            // query sends used=1.
            usedFilter = "1";
            setCodeStateStyle(0);
            break;
        case R.id.select_unused:
            // cancel() closes the dialog like the dismiss() calls in the other cases; the label
            // and filter are set after it.
            codeDialog.cancel();
            Log.d("ActivationCodeActivity", "select_unused");
            codeFilterButton.setText(((Button) v).getText());
            usedFilter = "0";
            setCodeStateStyle(1);
            break;
        case R.id.select_normal_version:
            versionDialog.dismiss();
            versionButton.setText(((Button) v).getText());
            // Example: picking the normal version sets power to "13" and applies style 1, so the
            // next query sends power=13 with the normal button highlighted.
            powerFilter = "13";
            setVersionStyle(1);
            break;
        case R.id.select_professional_version:
            versionDialog.dismiss();
            versionButton.setText(((Button) v).getText());
            powerFilter = "15";
            setVersionStyle(2);
            break;
        case R.id.select_regal_version:
            versionDialog.dismiss();
            versionButton.setText(((Button) v).getText());
            powerFilter = "16";
            setVersionStyle(3);
            break;
        case R.id.select_qijian_version:
            versionDialog.dismiss();
            versionButton.setText(((Button) v).getText());
            powerFilter = "17";
            setVersionStyle(4);
            break;
        case R.id.query:
            // The account text goes into the request as "key" exactly as typed, empty included;
            // only the password is validated.
            String key = accountEdit.getText().toString();

            String pay = passwordEdit.getText().toString();

            if (FormValidator.checkPassword(activity, pay)) {
                HashMap<String, String> params = new HashMap<String, String>();
                // This screen always asks for the first page of results.
                params.put("page", "1");// index 1
                params.put("username", mApplication.getUsername());
                params.put("used", usedFilter);
                params.put("power", powerFilter);
                params.put("key", key);
                // Signed with the path "/exe/activation_list?", the tradePasswordHash of the typed
                // password and the time offset kept by the application.
                HashMap signedParams = ApiUtil.signPaymentParams(
                        "/exe/activation_list?", Md5Util.tradePasswordHash(pay), params,
                        activity, mApplication.getTimeOffset());
                // Null signedParams means signing produced nothing. The password is cleared and no
                // request is sent, and the button stays clickable.
                if (signedParams == null) {
                    passwordEdit.setText("");
                    return;
                }
                // The button is disabled only after signing succeeded, and showDialog() runs
                // before the request is sent.
                queryButton.setClickable(false);
                showDialog();
                NetworkManager.getInstance().getOrderResult(signedParams, queryHandler);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature is requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_query_activation_code);
        activity = this;
        titleView = (TextView) findViewById(R.id.top_bar_title);
        leftButton = (ImageView) findViewById(R.id.btn_left);
        rightButton = (ImageView) findViewById(R.id.btn_right);
        // The right top-bar button is hidden by default in the shared bar, so it is made visible
        // here and given the buy-code icon; tapping it opens the purchase screen.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundDrawable(mResources.getDrawable(R.drawable.btn_buy_code));

        codeFilterButton = (Button) findViewById(R.id.select_code);
        versionButton = (Button) findViewById(R.id.select_version);
        accountEdit = (EditText) findViewById(R.id.account);
        passwordEdit = (EditText) findViewById(R.id.pay_passwd);
        queryButton = (Button) findViewById(R.id.query);
        clearPwdButton=(ImageView)findViewById(R.id.clear_pwd);
        clearAccountButton=(ImageView)findViewById(R.id.clear_account);
        
        // Both dialogs are built once and reused, since show and dismiss toggle the same
        // instances. Their button highlights therefore persist between openings.
        codeDialog = new Dialog(activity, R.style.MyDialogStyleBottom);
        codeDialog.setContentView(R.layout.dialog_bottom_select_use_code);
        
        // The filter buttons live in the dialog's content view, so they are looked up on the
        // dialog rather than on the activity layout.
        usedButton = (Button) codeDialog.findViewById(R.id.select_used);
        unusedButton = (Button) codeDialog.findViewById(R.id.select_unused);
        
        usedButton.setOnClickListener(this);
        unusedButton.setOnClickListener(this);
        
        versionDialog = new Dialog(activity, R.style.MyDialogStyleBottom);
        versionDialog.setContentView(R.layout.dialog_bottom_select_version);

        allVersionButton = (Button) versionDialog.findViewById(R.id.select_all);
        normalVersionButton = (Button) versionDialog.findViewById(R.id.select_normal_version);
        professionalVersionButton = (Button) versionDialog.findViewById(R.id.select_professional_version);
        regalVersionButton = (Button) versionDialog.findViewById(R.id.select_regal_version);
        qijianVersionButton = (Button) versionDialog.findViewById(R.id.select_qijian_version);
        
        // The qijian button is made visible only when the flagship flag is exactly "1". The null
        // check comes first so equals is never called on null; otherwise the button keeps the
        // visibility the dialog layout gives it.
        if (mApplication.getFlagshipFlag() != null && mApplication.getFlagshipFlag().equals("1")) {
            qijianVersionButton.setVisibility(View.VISIBLE);
        }
        
        allVersionButton.setOnClickListener(this);
        normalVersionButton.setOnClickListener(this);
        professionalVersionButton.setOnClickListener(this);
        regalVersionButton.setOnClickListener(this);
        qijianVersionButton.setOnClickListener(this);
        
        titleView.setText("激活码");
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        
        codeFilterButton.setOnClickListener(this);
        versionButton.setOnClickListener(this);

        // Each field gets its own text watcher and focus listener, all built with this activity.
        accountEdit.addTextChangedListener(
                new ActivationCodeAccountWatcher(this));
        passwordEdit.addTextChangedListener(
                new ActivationCodeWatcher(this));
        accountEdit.setOnFocusChangeListener(
                new ActivationCodeAccountFocusListener(this));
        passwordEdit.setOnFocusChangeListener(
                new ActivationCodePwdFocusListener(this));
    }
}
