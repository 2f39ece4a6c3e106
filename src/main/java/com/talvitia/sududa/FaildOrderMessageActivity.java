/*
 * Hosts the shared state of the log screen. onCreate settles the username, password, page and page
 * size from the intent extras, falling back to the application, page 1 and 25 rows. It builds the
 * adapter over orderList, shows the progress dialog and queues fetchTask on
 * NetworkManager.executor. fetchOrders hands the raw "list" string to parseOrderList through the
 * responseBody field. finish applies and clears the animation pair that onBackPressed or other
 * screens stored in Coordinate.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.sududa.ui.OrderAdapter;
import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.FailedOrderMessage;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.list.PullToRefreshListView;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosting log list. Pages are fetched on the executor thread, parsed into orderList on the UI
 * thread, and reported to the handler by message code.
 */
public class FaildOrderMessageActivity extends SududaActivity implements
		View.OnClickListener {

	/**
	 * The most recently parsed array of log entries.
	 */
	JSONArray orders;
	private Bundle extras;
	private TextView titleView;
	private ImageView backButton;
	PullToRefreshListView listView;
	BaseAdapter orderAdapter;
	/**
	 * The adapter is built over this same list object, so rows added or cleared here are what the
	 * list shows.
	 */
	ArrayList orderList = new ArrayList();
	ArrayList pendingList = new ArrayList();
	FaildOrderMessageActivity activity;
	String shopName;
	Handler handler = new FaildOrderMessageHandler(this);
	/**
	 * Hand-off between fetchOrders and parseOrderList; "" means the server sent no list.
	 */
	String responseBody;
	int pageIndex;
	String username;
	String password;
	String tips;
	/**
	 * Kept as a string because it goes into the request unchanged.
	 */
	String pageSize;

	private Runnable fetchTask = new FaildOrderRefreshRunnable(this);

	final void parseOrderList() {
		try {
			JSONObject jsonList = null;
			// Both an empty and a null body send 1021. For null, "".equals(null) is false, so the
			// first test passes, but null != null fails and control reaches the else branch.
			if (!"".equals(responseBody) && responseBody != null) {
				jsonList = new JSONObject(responseBody);
			} else {
				handler.sendEmptyMessage(1021);
				return;

			}
			// If the "l" key is missing, the call throws and the catch sends 1021.
			orders = jsonList.getJSONArray("l");

			int length = orders.length();
			// The list is cleared only when listView.scrollMode equals 1001. Any other value appends, so
			// pages accumulate.
			if (orderList.size() != 0) {
				if (listView.scrollMode == 1001) {
					orderList.clear();
				}

			}
			System.out.println(orders.toString());
			for (int i = 0; i < length; i++) {
				// Each entry must have the keys o, b, s, t, r and p. A missing key throws, so rows
				// added before it stay in orderList and 1021 is sent.
				JSONObject singleOrder = orders.getJSONObject(i);
				FailedOrderMessage order = new FailedOrderMessage();
				order.setOrderNum(singleOrder.getString("o"));
				order.setDealAccount(singleOrder.getString("b"));
				order.setDealShop(singleOrder.getString("s"));
				
				order.setDealTime(singleOrder.getString("t"));
				order.setResult(singleOrder.getString("r"));
				order.setShop(singleOrder.getString("p"));

				orderList.add(order);
			}

			System.out.println("send message!");
			// 1012 is sent only after every entry has been added.
			handler.sendEmptyMessage(1012);
			return;
		} catch (JSONException e) {
			handler.sendEmptyMessage(1021);
			e.printStackTrace();
		}
	}

	// 请求托管日志列表并解析结果
	static void fetchOrders(FaildOrderMessageActivity activity) {
		try {
			HashMap rawData = new HashMap();
			rawData.put("username", activity.username);
			rawData.put("page", String.valueOf(activity.pageIndex));
			rawData.put("line", activity.pageSize);
			// The shop filter is sent only when the intent named a shop.
			if (activity.shopName != null) {
				rawData.put("shop", activity.shopName);
			}
			// Signed with the session password as the secret and adjusted by the time offset.
			String result = ApiUtil.postForString(ApiUtil.signParams("/exe/shop_log_list?",
					activity.password, rawData, activity.mApplication.getTimeOffset()),
					activity.handler);
			Log.d("FaildOrderMessageActivity", "jsonresult:" + result);
			JSONObject sududa = new JSONObject(result).getJSONObject("sududa");
			// Only status "1" leads to parsing; any other status is logged and reported as 1004.
			if ("1".equals(sududa.getString("status"))) {
				// Without "list" there are no entries, as with an empty list. The rows are the
				// adapter's list, so they are changed on the UI thread.
				if (sududa.has("list")) {
					activity.responseBody = sududa.getString("list");
				} else {
					activity.responseBody = "";
				}
				activity.handler.post(new FaildOrderListRunnable(activity));
			} else {
				Log.d("FaildOrderMessageActivity", sududa.toString());
				activity.handler.sendEmptyMessage(1004);
			}
		} catch (JSONException e) {
			// A malformed reply here reports 102, separate from the 1021 parse-failure code.
			activity.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies whatever pair Coordinate holds, then resets it so the pair is used once.
		overridePendingTransition(Coordinate.x, Coordinate.y);
		Coordinate.reset();
	}

	@Override
	public void onBackPressed() {
		// Stores the pair before super.onBackPressed, which calls the overridden finish that
		// applies it.
		Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_left:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restores the saved application state before anything below reads from mApplication.
		if (savedInstanceState != null) {
			mApplication = (SududaApplication) getApplication();
			mApplication.restore((SududaApplication) savedInstanceState
					.getSerializable("application"));
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_result);

		Intent intent = getIntent();
		this.extras = intent.getExtras();
		shopName = intent.getStringExtra("shop");
		if (extras != null) {
			String user = extras.getString("username");
			String pass = extras.getString("password");
			String page = extras.getString("page");
			String line = extras.getString("line");
			this.username = (user == null ? mApplication.getUsername() : user);
			this.password = (pass == null ? mApplication.getPassword() : pass);
			// A "page" extra that is not numeric makes Integer.parseInt throw.
			this.pageIndex = (page == null ? 1 : Integer.parseInt(page));
			this.pageSize = (line == null ? "25" : line);
		} else {
			this.username = mApplication.getUsername();
			this.password = mApplication.getPassword();
			this.pageIndex = 1;
			this.pageSize = "25";
		}
		mApplication = (SududaApplication) getApplication();

		titleView = (TextView) findViewById(R.id.top_bar_title);
		titleView.setText("托管日志");
		backButton = (ImageView) findViewById(R.id.btn_left);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pull and load-more gestures go to FaildOrderLoadMoreListener.
		listView.setOnRefreshListener(new FaildOrderLoadMoreListener(this));

		ListView list = (ListView) listView.getRefreshableView();
		orderAdapter = new OrderAdapter(activity, handler, orderList);
		list.setAdapter(orderAdapter);

		backButton.setOnClickListener(this);
		
		// The dialog is shown before the background fetch starts, so it covers the whole first
		// load.
		showDialog();
		NetworkManager.executor.execute(fetchTask);
	}
}
