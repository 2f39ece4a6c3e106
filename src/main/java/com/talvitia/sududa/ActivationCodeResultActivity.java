/*
 * Shows a pull-to-refresh list of activation codes, starting from a JSON page passed in the intent
 * extras. The same extras carry the filters and payment password used for that page. onCreate
 * reads the extras, parses the first page into codes, then binds codes to an
 * ActivationCodeAdapter. buildPageQuery signs a request for any page from the stored filters.
 * parseCodeList either replaces the list (pull-down mode 1001) or appends to it. The back key and
 * finish() share Coordinate for the closing transition.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.sududa.bean.ActivationCode;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.list.PullToRefreshListView;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.ui.ActivationCodeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationCodeResultActivity extends SududaActivity implements OnClickListener {

    ActivationCodeResultActivity activity;

    PullToRefreshListView listView;

    BaseAdapter adapter;

    private ImageView leftButton;
    
    private TextView titleView;

    SududaApplication app;

    /**
     * Holds the ActivationCode objects; the adapter is built on this same list, so changes show
     * after notifyDataSetChanged.
     */
    ArrayList codes = new ArrayList();
    ArrayList pendingCodes = new ArrayList();

    Handler handler = new ActivationCodeResultHandler(this);

    String accountOrCode, power, used, payment, tips;

    JSONArray jsonList;

    String jsonText;

    Bundle extras;

    /**
     * Page counter for paging through results; it starts at 1.
     */
    int currentPage = 1;

    public ActivationCodeResultActivity() {
    }

    // Signed query parameters for the given result page, using the stored filters.
    static HashMap buildPageQuery(ActivationCodeResultActivity activity, int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", activity.app.getUsername());
        params.put("used", activity.used);
        // The page number is sent as text, so page 2 gives "2".
        params.put("page", "" + page);
        params.put("power", activity.power);
        params.put("key", activity.accountOrCode);
        // The payment password from the extras is hashed again for every page. This method reads
        // app and activity, so it cannot run before onCreate assigns them.
        return ApiUtil.signPaymentParams("/exe/activation_list?", Md5Util.tradePasswordHash(activity.payment),
                params, activity.activity, activity.app.getTimeOffset());
    }
    
    final void parseCodeList() {

        try {

            Log.d("ActivationCodeResultActivity",
                    "getjson:" + jsonText);

            // Empty text sends message 1021 to the handler instead of parsing anything.
            if (!"".equals(jsonText)) {

                // Expects an object whose "l" array holds objects with id, code, used and power;
                // getString returns numbers as text too. A JSONException stops at the bad entry
                // and keeps the entries already added.
                JSONObject json = new JSONObject(jsonText);
                jsonList = json.getJSONArray("l");
                int size = jsonList.length();
                // The list is cleared only on a pull-down (1001); a load-more appends the page.
                if(codes.size() != 0 && listView.scrollMode == 1001) {
                    codes.clear();
                }
                for (int i = 0; i < size; i++) {

                    JSONObject jo = jsonList.getJSONObject(i);
                    ActivationCode code = new ActivationCode();
                    code.setId(jo.getString("id"));
                    code.setCode(jo.getString("code"));
                    Log.d("OrderResultActivity", code.getId());
                    code.setUsed(jo.getString("used"));
                    code.setPower(jo.getString("power"));
                    codes.add(code);
                }
            } else {
                handler.sendEmptyMessage(1021);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(Coordinate.x, Coordinate.y);
        Coordinate.reset();
    }

    @Override
    public void onBackPressed() {
        Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned before super.onCreate; buildPageQuery later passes this field to the signer as
        // its Activity.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_result);

        extras = getIntent().getExtras();
        if (extras != null) {
            jsonText = extras.getString("json_array");
            used = extras.getString("used");
            power = extras.getString("power");
            accountOrCode = extras.getString("account_or_code");
            payment = extras.getString("payment");
        }
        // Parsing runs before the list view exists, which works only because codes is still empty
        // at this point (see parseCodeList).
        parseCodeList();
        app = (SududaApplication) getApplication();

        titleView = (TextView) findViewById(R.id.top_bar_title);
        titleView.setText("查询激活码");
        leftButton = (ImageView) findViewById(R.id.btn_left);

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView.setOnRefreshListener(new ActivationCodeResultRefreshListener(this));
        ListView result = (ListView) listView.getRefreshableView();

        adapter = new ActivationCodeAdapter(activity, handler, codes);

        result.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        leftButton.setOnClickListener(this);
    }
}
