/*
 * Lets the user install or remove a digital certificate tied to the account. onCreate reads the
 * stored certificate through ApiUtil and picks one of two screen states. The installed state shows
 * only the uninstall button. The uninstalled state shows the phone line and the code-entry views.
 * Installing takes two steps: the get-code button sends a signed msg_code_send request through
 * NetworkManager with handler attached, then the bind button sends a signed msg_code_check request
 * with the typed code and device id on a ManagerCertRequestThread. Uninstalling only deletes the
 * stored certificate locally through DataHelper.
 */
package com.talvitia.sududa;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvitia.sududa.database.DataHelper;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.NetworkManager;

import java.sql.Date;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 管理数字证书界面
 */
public class ManagerCertActivity extends SududaActivity implements
        View.OnClickListener {
    private TextView titleText;
    private ImageView leftButton;
    private TextView statusText;
    private TextView phoneNumText;
    private LinearLayout bindView;
    private RelativeLayout phoneView;
    EditText authCodeEdit;
    Button authCodeButton;
    private Button bindingButton;
    /** 卸载证书按钮 */
    private Button unbindButton;
    ImageView certStatusImage;
    Activity activity;
    DataHelper dataHelper;
    ImageView clearAuthCodeButton;
    /** 进度条对话框 */
    ProgressDialog progressDialog;
    String tips;
    /**
     * 获取验证码的间隔和目前位置
     */
    int countdown = 60;
    private String bindType = "1";
    /**
     * Built with the object, so it already exists when onCreate runs; it is handed to
     * NetworkManager along with the code request.
     */
    Handler handler = new ManagerCertHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_manager_cert);
        dataHelper = new DataHelper(this);
        activity = this;
        titleText = (TextView) findViewById(R.id.top_bar_title);
        leftButton = (ImageView) findViewById(R.id.btn_left);
        certStatusImage = (ImageView) findViewById(R.id.cert_status_img);
        bindView = (LinearLayout) findViewById(R.id.bind_view);
        phoneView = (RelativeLayout) findViewById(R.id.phone_view);
        statusText = (TextView) findViewById(R.id.is_binding);
        phoneNumText = (TextView) findViewById(R.id.phone_num);
        authCodeEdit = (EditText) findViewById(R.id.auth_code);
        authCodeButton = (Button) findViewById(R.id.get_auth_code);
        bindingButton = (Button) findViewById(R.id.binding);
        unbindButton = (Button) findViewById(R.id.unist_cert);

        clearAuthCodeButton = (ImageView) findViewById(R.id.clear_authcode);
        // Created once and reused: showDialog() is called before each of the two requests sent
        // from onClick.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        // Any exception while reading the certificate falls back to the uninstalled state; on that
        // path the status image keeps whatever the layout set.
        try {
            String cert = ApiUtil.getCertificate(activity);
            // Both null and the empty string count as no certificate.
            if (cert != null && !"".equals(cert)) {
                Log.d("BindingHardwareActivity", cert);
                showInstalledState();
                certStatusImage.setImageDrawable(mResources
                        .getDrawable(R.drawable.installed_cert));
            } else {
                Log.d("BindingHardwareActivity", cert + "");
                showUninstalledState();
                certStatusImage.setImageDrawable(mResources
                        .getDrawable(R.drawable.un_install_cert));
            }
        } catch (Exception e) {
            showUninstalledState();
            e.printStackTrace();
        }
        unbindButton.setOnClickListener(this);
        phoneNumText.setText("通过手机 " + mApplication.getPhoneNumber() + "安装证书");
        authCodeButton.setOnClickListener(this);
        bindingButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        authCodeEdit.addTextChangedListener(new ManagerCertTextWatcher(this));
        authCodeEdit.setOnFocusChangeListener(new ManagerCertFocusListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.get_auth_code:
                // Disabled before sending so repeated taps cannot fire several code requests;
                // showInstalledState, showUninstalledState and onBackPressed make it clickable
                // again.
                authCodeButton.setClickable(false);
                HashMap<String, String> params = new HashMap<String, String>();
                String clientVersion = mApplication.getAppVersion();
                Date now = new Date(System.currentTimeMillis());
                // The order id is the current time as 17 digits, from year down to milliseconds,
                // then "v" and the app version, so with version 1.5 it ends in "v1.5".
                String orderid = MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}", now) + "v" + clientVersion;
                params.put("orderid", orderid);
                params.put("username", mApplication.getUsername());
                params.put("channel", ApiUtil.nextToggleFlag());
                // The path and parameters are signed with the application's time offset, and the
                // returned map is what gets submitted.
                HashMap<String, String> codeRequest = ApiUtil
                        .signRequestParams("/exe/msg_code_send?", params,
                                mApplication.getTimeOffset());
                showDialog();
                NetworkManager.getInstance().submitOrder(codeRequest, handler);
                break;
            case R.id.binding:
                // Codes shorter than six characters are rejected locally with a toast and nothing
                // is sent.
                if (authCodeEdit.getText().toString().length() < 6) {
                    showToast("请输入6位验证码！");
                } else {
                    // The device id travels in the "param" field next to the typed code, so the
                    // check covers this device.
                    String deviceParam = ApiUtil.getDeviceUuid(activity);
                    HashMap<String, String> checkParams = new HashMap<String, String>();
                    checkParams.put("username", mApplication.getUsername());
                    checkParams.put("do", "certificate");
                    checkParams.put("code",authCodeEdit.getText().toString());
                    checkParams.put("param", deviceParam);
                    HashMap<String, String> checkRequest = ApiUtil
                            .signRequestParams("/exe/msg_code_check?",
                                    checkParams, mApplication.getTimeOffset());
                    showDialog();
                    // The check request runs on its own thread instead of going through
                    // NetworkManager like the code request.
                    new ManagerCertRequestThread(this, checkRequest).start();
                }
                break;
            case R.id.unist_cert:
                // Removal is local only: the stored certificate for the current user is deleted
                // and no server request is made.
                dataHelper.deleteCert(mApplication.getUsername());
                showToast("卸载成功");
                showUninstalledState();
                certStatusImage.setImageDrawable(mResources
                        .getDrawable(R.drawable.un_install_cert));
                break;
            default:
                break;
        }

    }

    /**
     * 显示未安装证书或者证书已过期的状态
     */
    private void showUninstalledState() {
        authCodeEdit.setText("");
        titleText.setText("安装数字证书");
        statusText.setText("未安装或数字证书已过期");
        // Restores the full 60-second interval and makes the code button clickable, so a fresh
        // code can be requested.
        countdown = 60;
        authCodeButton.setClickable(true);
        bindView.setVisibility(View.VISIBLE);
        phoneView.setVisibility(View.VISIBLE);
        // Hidden because there is nothing to uninstall in this state.
        unbindButton.setVisibility(View.GONE);
    }

    /**
     * 开始获取验证码的倒计时
     */
    static void startCountdown(ManagerCertActivity activity) {
        // The full 60-second label is shown at once, before the countdown thread starts.
        activity.authCodeButton.setText("60秒后重新获取");
        new ManagerCertCountdownThread(activity).start();
    }

    /**
     * 显示已安装证书的状态
     */
    final void showInstalledState() {
        statusText.setText("已成功安装证书");
        titleText.setText("卸载数字证书");
        // Resets the code button to its idle label and clickable state, then hides the whole
        // code-entry area.
        authCodeButton.setClickable(true);
        authCodeButton.setText("点此获取手机验证码");
        authCodeEdit.setText("");
        bindView.setVisibility(View.GONE);
        phoneView.setVisibility(View.GONE);
        unbindButton.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the code field and hides its clear icon; the View parameter is not used.
     */
    public void clearAuthCodeEdit(View v) {
        authCodeEdit.setText("");
        clearAuthCodeButton.setVisibility(View.GONE);
    }

    /**
     * 接收所启动界面返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK changes the screen, setting the status to the unbound
        // text; other results are ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            statusText.setText("未绑定");
        }
    }

    /**
     * 当点击返回按钮时触发
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Makes the code button clickable again after the back press, so it is not left disabled
        // by an unanswered code request.
        authCodeButton.setClickable(true);
    }

}
