/*
 * Shows one order's details from an OrderRecord passed as the serializable extra "order_content".
 * The record's product, account, amount, status, time and order number go into their text views.
 * The back arrow closes the page with a right-side animation. exitAccount signs the user out the
 * same way the settings page does, but without the exit broadcast.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.OrderRecord;
import com.talvitia.sududa.database.DataHelper;

/**
 * 订单详情页面
 * <p>
 * 查询订单或记录结果显示界面
 */
public class OrderContentActivity extends SududaActivity implements
        View.OnClickListener {
    /** 当前界面实例 */
    private OrderContentActivity activity;
    /** 订单项目名称 */
    private TextView productNameText;
    /** 订单交易账号 */
    private TextView dealAccountText;
    /** 订单金额 */
    private TextView dealSumText;
    /** 订单状态 */
    private TextView statusText;
    /** 订单完成时间 */
    private TextView dealTimeText;
    /** 订单编号 */
    private TextView orderIdText;
    /** 返回按钮 */
    private ImageView backButton;
    /** 标题内容文字 */
    private TextView titleText;
    private DataHelper dataHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_content);
        Bundle extras = getIntent().getExtras();

        productNameText = (TextView) findViewById(R.id.product_name);
        dealAccountText = (TextView) findViewById(R.id.deal_account);
        dealSumText = (TextView) findViewById(R.id.deal_sum);
        statusText = (TextView) findViewById(R.id.status);
        dealTimeText = (TextView) findViewById(R.id.deal_time);
        orderIdText = (TextView) findViewById(R.id.order_id);

        // When there are no extras, the detail fields keep their layout text.
        if (extras != null) {
            OrderRecord orderRecord = (OrderRecord) extras.getSerializable("order_content");
            productNameText.setText(orderRecord.getProduct());
            dealAccountText.setText(orderRecord.getPhoneNum());
            dealSumText.setText(orderRecord.getOrderSum());
            statusText.setText(orderRecord.getResult());
            dealTimeText.setText(orderRecord.getOrderTime());
            orderIdText.setText(orderRecord.getOrderNum());
        }
        backButton = (ImageView) findViewById(R.id.btn_left);
        titleText = (TextView) findViewById(R.id.top_bar_title);
        titleText.setText("订单详情");
        backButton.setOnClickListener(this);

    }

    public void exitAccount(View view) {
        dataHelper = new DataHelper(this);
        // Updates the user's stored login password with null and "2", then either returns to an
        // existing login screen by finishing or starts a new one with the username.
        dataHelper.updateLoginPassword(mApplication.getUsername(), null, "2");
        if (LoginActivity.instance != null) {
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("username", mApplication.getUsername());
            startActivity(intent);
            finish();
        }
        // The right-in/right-out pair is stored through Coordinate after finish(), instead of
        // calling overridePendingTransition as onClick does.
        Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            default:
                break;
        }
    }
}
