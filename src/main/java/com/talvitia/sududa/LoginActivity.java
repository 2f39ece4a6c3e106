/*
 * Drives the login screen: it fills the account and password fields from a launch extra or the
 * last stored login, runs login requests on a background executor, and switches between the login
 * form and a safe-card form. Replies from network work arrive through the handler field, which is
 * passed to the network calls, the account adapter and LoginUtil. Stored accounts from the
 * user_login_message table feed a drop-down popup that is built once, on the first window focus,
 * because it needs the measured width of the account field. The password field holds either typed
 * text or a value loaded from storage, and readFromSave tells the login click which one it has.
 */
package com.talvitia.sududa;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvitia.sududa.ui.AccountAdapter;
import com.talvitia.sududa.bean.LoginAccount;
import com.talvitia.sududa.database.DataHelper;
import com.talvitia.sududa.receiver.ConnReceiver;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.FormValidator;
import com.talvitia.sududa.net.JsonUtil;
import com.talvitia.sududa.net.LoginUtil;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends SududaActivity implements View.OnClickListener {
    /**
     * Set in onCreate and used as the Context for dialogs and intents, so it always points at the
     * most recently created instance.
     */
    public static LoginActivity instance = null;
    EditText accountEdit;
    EditText passwordEdit;

    private Button registerButton;

    Button loginButton;
    ImageView clearAccountButton;
    ImageView clearPwdButton;
    private CheckBox rememberPwdBox;
    private CheckBox getBackPwdBox;

    RelativeLayout loginView;
    RelativeLayout safeCardView;
    TextView safeCardText;

    String[] safeKeys;

    private TextView safeKeyOne;
    private EditText safeNumOne;
    private TextView safeKeyTwo;
    private EditText safeNumTwo;
    private TextView safeKeyThree;
    private EditText safeNumThree;

    PopupWindow accountPopup = null;
    private AccountAdapter accountAdapter = null;

    AlertDialog dialog;

    /**
     * Keeps onWindowFocusChanged from building the popup and attaching the list button listener
     * more than once.
     */
    boolean popupInitialized = false;
    String text;
    DataHelper dbHelper;
    JSONObject loginJson;
    /**
     * Cleared at the start of every login click and set only by onSafeCardVerified.
     */
    boolean loginJsonLoaded = false;
    String tips;

    String account = "";
    /**
     * The value sent to the server and saved on success: after a typed login it is the Md5Util
     * hash of the field text, and when readFromSave is true it is the stored value, used
     * unchanged.
     */
    String password = "";

    boolean loginChecked = false;
    boolean serverResponded = false;
    boolean updateHandled = false;

    BroadcastReceiver downloadReceiver;
    private ConnReceiver connReceiver;

    private int listWidth;

    /**
     * Replies from background work and network calls are delivered here on the main thread, so UI
     * updates triggered by them happen there.
     */
    public final Handler handler = new LoginHandler(this);

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, and then the whole process is killed, so
        // nothing else in it keeps running after the user backs out of login.
        super.onBackPressed();

        loginButton.setClickable(true);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume marks the password as loaded from storage, so the next login click reuses
        // password instead of hashing the field text again.
        readFromSave = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (popupInitialized)
            return;

        // A view's width is zero until layout has run; reading it after focus gives the popup the
        // same width as the account field.
        listWidth = accountEdit.getWidth();

        ImageView listButton = (ImageView) findViewById(R.id.login_btn_listacount);
        showAccountList();

        listButton.setOnClickListener(new LoginAccountListClickListener(this));

        popupInitialized = true;
    }

    boolean readFromSave = true;

    /**
     * Reads every row of user_login_message, taking column 1 as the username and column 2 as the
     * password, and builds the popup around that list. accountCount is set only here, so it keeps
     * the row count from this first build.
     */
    final void showAccountList() {
        final View contentView = getLayoutInflater().inflate(R.layout.login_account_listview,
                null);
        final ListView accountList = (ListView) contentView.findViewById(R.id.login_account_list);
        SQLiteDatabase db = dbHelper.getDatabase();
        Cursor cursor = db.rawQuery("select * from user_login_message", null);
        ArrayList<Map<String, String>> users = new ArrayList<>();

        while (cursor.moveToNext()) {
            Map<String, String> useMap = new HashMap<>();
            useMap.put("username", cursor.getString(1));
            useMap.put("password", cursor.getString(2));
            users.add(useMap);
        }
        cursor.close();

        accountAdapter = new AccountAdapter(this, handler, users);
        accountCount = users.size();
        accountList.setAdapter(accountAdapter);
        // The popup takes focus, and with a background drawable set, a touch outside it dismisses
        // it.
        accountPopup = new PopupWindow(contentView, listWidth, LayoutParams.WRAP_CONTENT, true);
        accountPopup.setOutsideTouchable(true);
        accountPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    private void playPushLeftAnimation() {
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * The dialog is built once and reused; it is shown only when it is not already visible, so
     * repeated calls do not stack copies.
     */
    public final void showLoginRetryDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(instance);
            builder.setTitle("提示").setMessage("服务器维护中，是否尝试".concat("chongzhi").concat(".com？"))
                    .setPositiveButton("确定", new LoginRetryConfirmListener(this))
                    .setNegativeButton("取消", new LoginDismissListener(this));
            dialog = builder.create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    final void startBackgroundTask() {
        // LoginInitRunnable runs on the shared executor, off the UI thread.
        NetworkManager.executor.execute(new LoginInitRunnable(this));
    }

    /**
     * Saves or clears the stored password according to the checkbox, parses the user from
     * loginJson with the current password, records the display density, and then opens
     * MainActivity with request code 201. It needs loginJson to be set already, and it puts the
     * login form back in view so the form is showing when MainActivity returns.
     */
    public final void onLoginSuccess() {
        try {
            saveLoginAccount();
            LoginAccount userInfo = JsonUtil.parseUserInfo(loginJson, password);

            Bundle bundle = new Bundle();
            bundle.putSerializable("user_login_message", userInfo);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mApplication.setDensityDpi(metrics.densityDpi);

            cancelDialog();
            startActivityForResult(new Intent()
                    .putExtras(bundle)
                    .setClass(instance, MainActivity.class), 201);
            cancleCheckSafeCard(null);
        } catch (JSONException e) {
            // An unreadable reply is treated like code 101.
            handler.sendEmptyMessage(101);
            e.printStackTrace();
        }
    }

    final void onSafeCardVerified() {
        loginJsonLoaded = true;
    }

    /**
     * The view argument is ignored, so onLoginSuccess can call this with null.
     */
    public void cancleCheckSafeCard(View view) {
        safeCardView.setVisibility(View.GONE);
        loginView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs safeKeys from refreshSafeCard. Keys and typed numbers are each joined with "|" in the
     * same order, so key i pairs with value i: keys k1, k2, k3 and inputs 11, 22, 33 give xy
     * "k1|k2|k3" and value "11|22|33". The request is signed with password and the server time
     * offset, and its reply goes to handler.
     */
    public void checkSafeCard(View view) {
        String numOne = safeNumOne.getText().toString();
        String numTwo = safeNumTwo.getText().toString();
        String numThree = safeNumThree.getText().toString();

        String commitKey = safeKeys[0] + "|" + safeKeys[1] + "|" + safeKeys[2];
        String commitNum = numOne + "|" + numTwo + "|" + numThree;
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", mApplication.getUsername());
        map.put("xy", commitKey);
        map.put("value", commitNum);

        HashMap<String, Object> params = ApiUtil
                .signParams("/es/safecard_check?", password, map, mApplication.getTimeOffset());
        showDialog("正在验证...");
        NetworkManager.getInstance().queryProduct(params, handler);
    }

    public void clearAccountEdit(View view) {
        // Clearing the account also clears the password field.
        accountEdit.setText("");
        passwordEdit.setText("");
        clearAccountButton.setVisibility(View.GONE);
    }

    private int accountCount = 0;

    public void clearPasswordEdit(View view) {
        passwordEdit.setText("");
        clearPwdButton.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the table had no rows when the popup was built.
     */
    public final void showAccountDropDown() {
        if (accountCount == 0) {
            return;
        }

        // The -3 vertical offset pulls the popup up slightly so it overlaps the bottom edge of the
        // account field.
        accountPopup.showAsDropDown(accountEdit, 0, -3);
    }

    /**
     * With the box checked, a new account gets a row and a known one has its password updated with
     * flag "1". Unchecked, an empty password is stored with flag "0".
     */
    public final void saveLoginAccount() {
        if (rememberPwdBox.isChecked()) {
            if (!dbHelper.hasUserLoginMessage(account)) {
                dbHelper.saveUserLoginMessage(account, password);
            } else {
                dbHelper.updateLoginPassword(account, password, "1");
            }
        } else {
            dbHelper.updateLoginPassword(account, "", "0");
        }
    }

    /**
     * Clears the three inputs and prepares LoginUtil with the application, activity and handler
     * before drawing new codes.
     */
    public final void refreshSafeCard() {
        safeNumOne.setText("");
        safeNumTwo.setText("");
        safeNumThree.setText("");

        LoginUtil.getInstance(mApplication, instance, handler);

        String tempKeyOne = LoginUtil.generateRandomCode();
        String tempKeyTwo = LoginUtil.generateRandomCode();
        String tempKeyThree = LoginUtil.generateRandomCode();

        // the three safe-card keys must all differ
        while (tempKeyTwo.equals(tempKeyOne)) {
            tempKeyTwo = LoginUtil.generateRandomCode();
        }

        // The third code must differ from both earlier codes, so it is redrawn while it equals
        // either one.
        while (tempKeyThree.equals(tempKeyOne) || tempKeyThree.equals(tempKeyTwo)) {
            tempKeyThree = LoginUtil.generateRandomCode();
        }

        safeKeys = new String[]{tempKeyOne, tempKeyTwo, tempKeyThree};

        safeKeyOne.setText(safeKeys[0]);
        safeKeyTwo.setText(safeKeys[1]);
        safeKeyThree.setText(safeKeys[2]);
    }

    /**
     * Codes 1 (register) and 2 (find password) both put the returned account and plain
     * reg_password into the fields and into password.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            accountEdit.setText(data.getStringExtra("account"));
            passwordEdit.setText(data.getStringExtra("reg_password"));

            password = data.getStringExtra("reg_password");
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            accountEdit.setText(data.getStringExtra("account"));
            passwordEdit.setText(data.getStringExtra("reg_password"));

            password = data.getStringExtra("reg_password");
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            String extraText = data.getStringExtra("username");
            Log.d("LoginActivity_DEBUG", "onActivityResult(): exit_form_more");

            if (extraText != null && !"".equals(extraText)) {
                Log.d("LoginActivity_DEBUG", extraText);
                accountEdit.setText(extraText);
                password = dbHelper.getPassword(extraText);
                passwordEdit.setText(password);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getback_pwd:
                Intent intent = new Intent(instance, GetBackPasswordActivity.class);
                Bundle extras = new Bundle();
                extras.putString("do", "findpass");
                intent.putExtras(extras);
                startActivityForResult(intent, 2);
                playPushLeftAnimation();
                break;
            case R.id.login_btn:
                boolean isCorrectAccount = true;
                Log.d("LoginActivity_DEBUG", "isReadFromSave:" + readFromSave);
                // The field is read only for typed input; when readFromSave is true, the stored
                // value in password is kept.
                if (!readFromSave) {
                    password = passwordEdit.getText().toString();
                }
                account = accountEdit.getText().toString();
                // Reset before each attempt so an earlier safe-card result does not carry over.
                loginJsonLoaded = false;
                // Validation checks the field text, not password, which may hold a stored value.
                if (!FormValidator.checkLogin(this, account, passwordEdit.getText().toString())) {
                    isCorrectAccount = false;
                } else if (!ApiUtil.isNetworkConnected(this)) {
                    isCorrectAccount = false;
                    showToast(R.string.check_conn);
                }
                if (!readFromSave) {
                    // Hashing runs even when validation failed; nothing is sent in that case, and
                    // the next click reads the field again.
                    password = Md5Util.loginPasswordHash(password);
                }

                if (isCorrectAccount) {
                    showDialog();
                    // Disabled while the request runs so a second click cannot start another
                    // login; onBackPressed turns it back on.
                    loginButton.setClickable(false);
                    NetworkManager.executor.execute(new LoginRunnable(this));
                }
                break;
            case R.id.login_btn_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), 1);
                playPushLeftAnimation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        Log.d("LoginActivity_DEBUG", "onCreate");

        dbHelper = new DataHelper(this);
        instance = this;

        safeCardView = (RelativeLayout) findViewById(R.id.safe_card_view);
        loginView = (RelativeLayout) findViewById(R.id.login_view);
        accountEdit = (EditText) findViewById(R.id.login_edit_account);
        passwordEdit = (EditText) findViewById(R.id.login_edit_pwd);

        // A non-empty username extra loads that account's stored password; otherwise the last
        // login user fills the form, and with no stored user both fields stay empty.
        String name = getIntent().getStringExtra("username");
        if (name != null && !"".equals(name)) {
            accountEdit.setText(name);
            password = dbHelper.getPassword(name);
            passwordEdit.setText(password);
        } else {
            LoginAccount lastUser = dbHelper.getLastLoginUser();

            if (lastUser != null) {
                accountEdit.setText(lastUser.getUsername());
                password = lastUser.getPassword();
                passwordEdit.setText(password);
            }
        }
        clearAccountButton = (ImageView) findViewById(R.id.clear_acount);
        clearPwdButton = (ImageView) findViewById(R.id.clear_pwd);
        loginButton = (Button) findViewById(R.id.login_btn);
        registerButton = (Button) findViewById(R.id.login_btn_register);
        rememberPwdBox = (CheckBox) findViewById(R.id.remember_pwd);
        getBackPwdBox = (CheckBox) findViewById(R.id.getback_pwd);
        safeCardText = (TextView) findViewById(R.id.safe_card_text);

        safeNumOne = (EditText) findViewById(R.id.safe_num_one);
        safeNumTwo = (EditText) findViewById(R.id.safe_num_two);
        safeNumThree = (EditText) findViewById(R.id.safe_num_three);
        safeKeyOne = (TextView) findViewById(R.id.safe_key_one);
        safeKeyTwo = (TextView) findViewById(R.id.safe_key_two);
        safeKeyThree = (TextView) findViewById(R.id.safe_key_three);

        getBackPwdBox.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // The progress dialog stays up while the server time is fetched, and the reply arrives
        // through handler.
        showDialog();

        NetworkManager.getInstance().fetchServerTime(handler);

        if (connReceiver == null) {
            connReceiver = new ConnReceiver();
        }
        IntentFilter connIntentFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        // Both receivers registered here are unregistered in onDestroy; each register needs that
        // matching unregister.
        registerReceiver(connReceiver, connIntentFilter);

        downloadReceiver = new ApkInstallReceiver(this);
        IntentFilter downloadIntentFilter = new IntentFilter("com.talvitia.sududa.download");
        registerReceiver(downloadReceiver, downloadIntentFilter);

        accountEdit.addTextChangedListener(new LoginAccountWatcher(this));
        passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
        accountEdit.setOnFocusChangeListener(new LoginAccountFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper opened in onCreate, then releases the two receivers before
        // the default teardown.
        if (dbHelper != null) {
            dbHelper.close();
        }

        unregisterReceiver(connReceiver);
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    // Ping IP address： use ping command
    static final boolean pingBaidu() {
        // ping success返回true; fail 返回false;
        boolean result = false;
        Process process = null;
        try {
            // Sends three echo requests with a 100-second deadline; an exit status of 0 means a
            // reply was received.
            String cmd = "ping -c 3 -w 100 ".concat("www.baidu.com");
            process = Runtime.getRuntime().exec(cmd); // return 'ping' process
            InputStream is = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line;
            // All output is read before waitFor, so the child never blocks on a full output pipe
            // while this thread waits.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            Log.i("TTT", "result content : " + sb.toString());
            int status = process.waitFor();
            if (status == 0) {
                result = true;
                Log.i("TTT", "result = " + "successful~");
            } else {
                result = false;
                Log.i("TTT", "result = " + "failed~ cannot reach the IP address");
            }
        } catch (IOException e) {
            Log.i("TTT", "result = " + "failed~ IOException");
            result = false;
        } catch (InterruptedException e) {
            result = false;
            Log.i("TTT", "result = " + "failed~ InterruptedException");
        } catch (Throwable e) {
            result = false;
            Log.i("TTT", "result = " + null);
            throw e;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }
}
