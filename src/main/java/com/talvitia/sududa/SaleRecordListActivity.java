package com.talvitia.sududa;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.SaleLog;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.list.PullToRefreshListView;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.ui.SaleLogAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleRecordListActivity extends SududaActivity implements View.OnClickListener{
	
	private TextView titleView;
	private ImageView backButton;
	BaseAdapter adapter;
	private SududaApplication app;
	PullToRefreshListView refreshList;
	SaleRecordListActivity context;
	ArrayList records = new ArrayList();
	String listJson;
	JSONArray users;
	String tips;
	Handler handler = new SaleRecordListHandler(this);
	MonthDisplayHelper monthHelper;
	int page = 1;
	
	/**
	 * Page size is fixed at 25 and the page number is sent as a decimal string, e.g. page 3
	 * becomes "3". The app's time offset is passed to signParams along with the login password.
	 */
	final HashMap buildRequestParams(int page, DateRange datePair, String searchKey) {
		HashMap params = new HashMap();
		params.put("username", app.getUsername());
		params.put("date1", datePair.firstValue);
		params.put("date2", datePair.secondValue);
		params.put("key", searchKey);
		params.put("page", "" + page);
		params.put("line", "25");
		return ApiUtil.signParams("/es/agent_list?", app.getPassword(), params, app.getTimeOffset());
	}

	// Requests the current page of sale records and parses the returned list
	static void loadRecords(SaleRecordListActivity activity, DateRange datePair) {
		try {
			// The search key sent here is always "", so the "key" parameter is always empty in the
			// request. A status other than "1" sends 1004, and unparseable JSON sends 102.
			String result = ApiUtil.postForString(activity.buildRequestParams(activity.page, datePair, ""), activity.handler);
			Log.d("SaleRecordListActivity", "jsonresult:" + result);
			JSONObject sududa = new JSONObject(result).getJSONObject("sududa");
			if ("1".equals(sududa.getString("status"))) {
				// The handler (1005) parses the reply into the records on the main thread, where
				// the adapter reads them.
				Message msg = new Message();
				msg.what = 1005;
				msg.getData().putString("jsonobject", sududa.toString());
				activity.handler.sendMessage(msg);
			} else {
				Log.d("SaleRecordListActivity", sududa.toString());
				activity.handler.sendEmptyMessage(1004);
			}
		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}
	
	public final DateRange getDefaultDateRange() {
		Calendar now = Calendar.getInstance();
		monthHelper = new MonthDisplayHelper(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH));
		int firstDay = monthHelper.getFirstDayOfMonth();
		int daysOfMonth = monthHelper.getNumberOfDaysInMonth();
		// This month's first and last day, yyyy-MM-dd, become date1/date2.
		String month = String.format("%d-%02d-", monthHelper.getYear(), monthHelper.getMonth() + 1);
		return new DateRange(month + "01", month + daysOfMonth);
	}
	
	final void parseRecords() {
		try {
			Log.d("SaleRecordListActivity", "getjson:" + listJson);
			// A null or empty list sends 1021 and leaves records untouched.
			if ("".equals(listJson) || listJson == null) {
				handler.sendEmptyMessage(1021);
				return;
			}
			users = new JSONObject(listJson).getJSONArray("user");
			int count = users.length();
			// Existing records are replaced only when refreshList.scrollMode equals 1001. With any other
			// value, the new page is appended after them.
			if (records.size() != 0 && refreshList.scrollMode == 1001) {
				records.clear();
			}
			// If an entry lacks any of these six fields, a JSONException ends the loop. Entries
			// added before it stay in records, and 102 is sent instead of 3026.
			for (int i = 0; i < count; i++) {
				JSONObject entry = users.getJSONObject(i);
				SaleLog log = new SaleLog();
				log.setRealName(entry.getString("realname"));
				log.setUserName(entry.getString("username"));
				log.setTime(entry.getString("time"));
				log.setPower(entry.getString("power"));
				log.setPowerText(entry.getString("power_text"));
				log.setRemark(entry.getString("remark"));
				records.add(log);
			}
			// 3026 goes out only after every entry has been added, so the list is complete when it
			// arrives.
			handler.sendEmptyMessage(3026);
		} catch (JSONException e) {
			handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the window feature cannot be
		// applied.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_list);
		app = (SududaApplication) getApplication();
		titleView = (TextView) findViewById(R.id.top_bar_title);
		titleView.setText("销售日志");
		backButton = (ImageView) findViewById(R.id.btn_left);
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshList.setOnRefreshListener(new SaleRecordListLoadListener(this));
		ListView listView = (ListView) refreshList.getRefreshableView();
		// The adapter reads the same records list that parseRecords fills, so later changes show
		// after a notify.
		adapter = new SaleLogAdapter(context, handler, records);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		backButton.setOnClickListener(this);
		// The first load runs off the UI thread through the same task as a pull, which notifies the adapter.
		new SaleRecordLoadTask(this).execute(new Void[0]);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Plays the transition stored in Coordinate, then resets it. onBackPressed stores its pair
		// just before calling through to here.
		overridePendingTransition(Coordinate.x, Coordinate.y);
		Coordinate.reset();
	}

	public void showSelectDialog() {
		new AlertDialog.Builder(SaleRecordListActivity.this)
				.setTitle("请选择")
				.setItems(new String[] { "本年", "本季", "本月", "本周", },
						new SaleRecordListDismissListener(this)).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

}
