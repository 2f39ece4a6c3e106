/*
 * Starts a password reset: the user enters an account name, and once FormValidator.checkAccount
 * accepts it, a signed request with that username goes out through NetworkManager.submitOrder. The
 * reply is delivered to codeHandler. Both the back key and the left button set the push-right
 * animation pair on Coordinate before leaving.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.FormValidator;
import com.talvitia.sududa.net.NetworkManager;

import java.util.HashMap;

public class LoginSelectPwdActivity extends SududaActivity implements View.OnClickListener {
    private EditText usernameEdit;
    private ProgressDialog progressDialog;
    Activity activity;

    String username;
    String tips;
    int state;

    private ImageView leftButton;
    private TextView titleView;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gb_passwd);
        activity = this;

        leftButton = (ImageView) findViewById(R.id.btn_left);
        titleView = (TextView) findViewById(R.id.top_bar_title);
        titleView.setText("重设登录密码");

        // Created with the "please wait" text, while sendMsgCode calls showDialog instead.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getStr(R.string.pls_wate));
        usernameEdit = (EditText) findViewById(R.id.user_name);
        nextButton = (Button) findViewById(R.id.reset_next);
        leftButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The push-right animation pair is recorded before the default back handling finishes the
        // activity.
        Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    /**
     * Receives the reply to the send-code request, built with this activity so it can act on the
     * screen.
     */
    private Handler codeHandler = new LoginSelectPwdHandler(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_next:
                username = usernameEdit.getText().toString();
                // A request is sent only when checkAccount accepts the name.
                if (FormValidator.checkAccount(activity, username)) {
                    sendMsgCode(username);
                }
                break;
            case R.id.btn_left:
                Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
        }
    }

    /**
     * The progress dialog is shown first, then the username alone is signed for the send-code path
     * with the server time offset.
     */
    private void sendMsgCode(String username) {
        showDialog();
        HashMap<String, String> singParams = new HashMap<>();
        singParams.put("username", username);

        HashMap<String, Object> map = ApiUtil
                .signRequestParams("/exe/msg_code_send?", singParams, mApplication.getTimeOffset());
        NetworkManager.getInstance().submitOrder(map, codeHandler);
    }
}
