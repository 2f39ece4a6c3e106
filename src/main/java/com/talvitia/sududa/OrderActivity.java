/*
 * Collects the filters for an order or finance record search and sends it. Two date buttons open
 * one shared wheel date dialog, and selectedTarget records which button opened it. A second dialog
 * picks the record type by changing servletPath. The query button turns the chosen dates into
 * dash-separated form, signs the request with the user's password and time offset, and hands it to
 * NetworkManager with handler.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.NetworkManager;
import com.talvitia.sududa.wheel.WheelDataModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单查询和财务记录查询页面
 * <p>
 * 查询订单或财务记录请求提交界面
 */
public class OrderActivity extends SududaActivity implements View.OnClickListener {
    /** 交易账号编辑框 */
    private EditText accountEdit;
    /** 开始时间按钮 */
    private Button sinceTimeButton;
    /** 结束时间按钮 */
    private Button toTimeButton;
    /** 记录类型选择框 */
    private Button recordTypeButton;
    /** 查询 订单按钮 */
    Button queryButton;
    Activity activity;
    /** 时间滚动选择对话框 */
    private Dialog timeDialog;
    /** 选择完成按钮 */
    private Button selectDoneButton;
    /** 时间选择布局 */
    private View timePickView;
    private Context context;
    /** 选择记录类型对话框 */
    private Dialog recordTypeDialog;
    /** 选订单记录按钮 */
    private Button selectOrderButton;
    /** 选财务记录按钮 */
    private Button selectFinanceButton;
    private WheelDataModel wheelPicker;
    // 0 未选择，1选开始时间，2选结束时间
    private int selectedTarget = 0;
    /** 进度条对话框 */
    ProgressDialog progressDialog;
    // 开始时间和结束时间
    String date1, date2;
    /** 交易账号 */
    String account;
    ImageView clearAccountButton;
    /**
     * Defaults to the order list; the record type dialog swaps it for "finance_list?", and it is
     * added after "/es/" when the query is sent.
     */
    String servletPath = "recharge_list?";
    Handler handler = new OrderHandler(this);

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);
        activity = this;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("请稍候...");
        accountEdit = (EditText) findViewById(R.id.prepaid_account);
        sinceTimeButton = (Button) findViewById(R.id.since_time);
        toTimeButton = (Button) findViewById(R.id.to_time);
        recordTypeButton = (Button) findViewById(R.id.record_type);
        queryButton = (Button) findViewById(R.id.order_query);
        clearAccountButton = (ImageView) findViewById(R.id.clear_account);

        context = this;
        // Both dialogs are created once here and later only shown or dismissed, so the same wheel
        // picker is reused each time.
        timeDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        timeDialog.setContentView(R.layout.dialog_time_select);
        selectDoneButton = (Button) timeDialog.findViewById(R.id.select_done);
        timePickView = timeDialog.findViewById(R.id.time_pick);
        wheelPicker = new WheelDataModel(timePickView,mApplication.getDensityDpi());
        wheelPicker.init();
        // 记录类型选择框对话框，默认为订单记录
        recordTypeDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        recordTypeDialog.setContentView(R.layout.order_record_type);
        selectOrderButton = (Button) recordTypeDialog
                .findViewById(R.id.select_order);
        selectFinanceButton = (Button) recordTypeDialog
                .findViewById(R.id.select_finance);

        selectDoneButton.setOnClickListener(this);
        recordTypeButton.setOnClickListener(this);
        selectOrderButton.setOnClickListener(this);
        selectFinanceButton.setOnClickListener(this);
        sinceTimeButton.setOnClickListener(this);
        toTimeButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        accountEdit.addTextChangedListener(new OrderTextWatcher(this));
        accountEdit.setOnFocusChangeListener(new OrderFocusListener(this));

        // Both buttons use the same 年月日 text form that extractDate later parses back.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy年MM月dd日");
        Date now = new Date(System.currentTimeMillis());// 获取系统时间
        SimpleDateFormat monthFormat = new SimpleDateFormat(
                "yyyy年MM月dd日");
        Calendar c = Calendar.getInstance();
        // Setting the day to 1 on today's calendar gives the first of the current month, so by
        // default the search runs from the 1st to today; on the 15th it covers 15 days.
        c.set(Calendar.DATE, 1);
        String firstDayOfMonth = monthFormat.format(c.getTime());
        String nowString = dateFormat.format(now);
        sinceTimeButton.setText(firstDayOfMonth);
        toTimeButton.setText(nowString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.since_time:
                selectedTarget = 1;
                timeDialog.show();
                break;
            case R.id.to_time:
                selectedTarget = 2;
                timeDialog.show();
                break;
            case R.id.select_done:
                // Read before the switch; with no target selected (0) nothing is written.
                String selectedTime = wheelPicker.getDate();
                switch (selectedTarget) {
                    case 0:
                        break;
                    case 1:
                        sinceTimeButton.setText(selectedTime);
                        timeDialog.dismiss();
                        break;
                    case 2:
                        toTimeButton.setText(selectedTime);
                        timeDialog.dismiss();
                        break;
                    default:
                        break;
                }
                // Dismissed again after the switch so every branch, including target 0, closes the
                // dialog.
                timeDialog.dismiss();
                break;
            case R.id.record_type:
                recordTypeDialog.show();
                break;
            case R.id.order_query: // 查询
                String path = servletPath;
                showDialog();
                // Button texts are converted here; a text without a matching date gives an empty
                // date1 or date2.
                date1 = extractDate(sinceTimeButton.getText().toString());
                date2 = extractDate(toTimeButton.getText().toString());
                account = accountEdit.getText().toString();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("username", mApplication.getUsername());
                params.put("do", "search");
                params.put("page", "1");
                params.put("date1", date1);
                params.put("date2", date2);
                params.put("param", account);
                // Unlike the certificate requests, query requests are signed with the user's
                // password; for orders the path is "/es/recharge_list?".
                HashMap<String, String> requestbody = ApiUtil.signParams("/es/"
                        + path, mApplication.getPassword(), params,
                        mApplication.getTimeOffset());
                // Disabled so repeated taps cannot send several queries; onBackPressed makes it
                // clickable again.
                queryButton.setClickable(false);
                NetworkManager.getInstance().queryProduct(requestbody, handler);
                break;
            case R.id.select_order:
                recordTypeButton.setText("订单记录");
                servletPath = "recharge_list?";
                recordTypeDialog.dismiss();
                break;
            case R.id.select_finance:
                recordTypeButton.setText("财务记录");
                servletPath = "finance_list?";
                recordTypeDialog.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Empties the account field and hides its clear icon; the View parameter is not used.
     */
    public void clearAccountEdit(View v) {
        accountEdit.setText("");
        clearAccountButton.setVisibility(View.GONE);
    }

    /**
     * 从字符串中提取年月日时间
     *
     * @param timeString
     *             如 2014年10月10日
     * @return 提取后的时间格式如下 2014-10-10
     */
    private static String extractDate(String timeString) {
        // Matches a four-digit year and a one- or two-digit month and day, separated by 年, 月, '-'
        // or '/'.
        Pattern p = Pattern.compile("[0-9]{4}[年|\\-|/][0-9]{1,2}[月|\\-|/][0-9]{1,2}");
        Matcher m = p.matcher(timeString);
        // Returns the first non-empty match with 年, 月 and '/' replaced by '-'; single-digit months
        // and days stay unpadded, and with no match the result is an empty string.
        while (m.find()) {
            if (!"".equals(m.group())) {
                return m.group().replaceAll("年", "-").replaceAll("月", "-")
                        .replaceAll("/", "-");
            }
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Makes the query button clickable again so it is not left disabled by an unanswered
        // query.
        queryButton.setClickable(true);
    }

}
