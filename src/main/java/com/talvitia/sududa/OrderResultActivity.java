/*
 * Shows a list of either order records or finance records, built from a JSON string passed in the
 * launching intent. onCreate reads the intent extras and picks a title and adapter by whether the
 * servlet extra contains "recharge_list". It then binds the adapter to the pull-to-refresh list
 * and calls loadRecords, which parses the "l" array into the matching record list. fetchPage
 * builds signed request parameters for one page from the same extras and the application's stored
 * credentials. finish plays the exit animation held in the shared Coordinate and then resets it,
 * so code that wants a given animation sets Coordinate before finishing.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.FinanceRecord;
import com.talvitia.sududa.bean.OrderRecord;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.list.PullToRefreshListView;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.ui.FinanceAdapter;
import com.talvitia.sududa.ui.OrderRecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderResultActivity extends SududaActivity implements View.OnClickListener{
	/**
	 * Backing lists for the two adapters; only the one chosen in onCreate is filled by
	 * loadRecords.
	 */
	ArrayList rechargeItems = new ArrayList();
	ArrayList financeItems = new ArrayList();
	
	private SududaApplication application;

	PullToRefreshListView refreshList;
	private ImageView backButton;
	private TextView titleView;
	private Bundle extras;
	BaseAdapter adapter;
	OrderResultActivity activity;
	
	/**
	 * Receives message 1021 from loadRecords when the JSON string is empty.
	 */
	Handler handler = new OrderResultHandler(this);
	int page=1;
	private String cheeseNames[] = { 
			"Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam", "Abondance", "Ackawi",  
			"Ackawi", "Ackawi", "Ackawi", "Ackawi", "Ackawi",  
			"Ackawi", "Ackawi", "Ackawi", "Ackawi", "Ackawi",   
			"Ackawi", "Ackawi", "Ackawi", "Ackawi", "Ackawi",   
			"Ackawi", "Ackawi", "Ackawi", "Ackawi", "Ackawi",   
			"Ackawi", "Ackawi", "Ackawi", "Ackawi", "Ackawi",   
			"Acorn", "Adelost", "Affidelice au Chablis", "Afuega'l Pitu",  
			"Airag", "Airedale", "Aisy Cendre", "Allgauer Emmentaler",  
			 
			"Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam",  
			"Abondance", "Ackawi", "Acorn", "Adelost",  
			"Affidelice au Chablis", "Afuega'l Pitu", "Airag",  
			"Airedale", "Aisy Cendre", "Allgauer Emmentaler"};
	String jsonArray;

	private String servlet;

	private String sinceDate;

	private String endDate;

	private String param;

	String title;

	JSONArray resultArray;

	/**
	 * Parses jsonArray's "l" array and adds one record per element; a missing key or malformed
	 * JSON stops the loop at that element, keeping the records added so far.
	 */
	final void loadRecords(){
		
		try {
			Log.d("OrderResultActivity", "getjson:"+jsonArray);
			// An empty string means nothing to show, so no parsing is tried and the handler is
			// told instead.
			if(!"".equals(jsonArray)){
				JSONObject listObject = new JSONObject(jsonArray);
				resultArray = listObject.getJSONArray("l");
				int len = resultArray.length();
				// Unlike onCreate's contains test, this needs the exact value "recharge_list?";
				// any other servlet value is parsed as finance records with the keys r, i, b, t
				// and o.
				if(extras.getString("servlet").equals("recharge_list?")){
					// The list is cleared only when refreshList.scrollMode is 1001. Otherwise the parsed
					// records are appended after those already held.
					if(rechargeItems.size() !=0 && refreshList.scrollMode==1001){
						rechargeItems.clear();
					}
					for(int i=0;i<len;i++){
						JSONObject object = resultArray.getJSONObject(i);
						OrderRecord record = new OrderRecord();
						record.setOrderNum(object.getString("o"));
						record.setProduct(object.getString("e"));
						record.setOrderSum(object.getString("p"));
						record.setPhoneNum(object.getString("b"));
						record.setResult(object.getString("s_text"));
						record.setOrderTime(object.getString("t"));
						record.setOrderOkTime(object.getString("t_ok"));
						record.setPrepaidWay(object.getString("c"));
						rechargeItems.add(record);
					}	
				}else{
					if(financeItems.size() !=0 && refreshList.scrollMode==1001){
						financeItems.clear();
					}
					for(int i=0;i<len;i++){
						JSONObject object = resultArray.getJSONObject(i);
						FinanceRecord record = new FinanceRecord();
						record.setContent(object.getString("r"));
						record.setSum(object.getString("i"));
						record.setCurrentSum(object.getString("b"));
						record.setTime(object.getString("t"));
						record.setOrderNum(object.getString("o"));
						financeItems.add(record);
					}
				}

			}else{
				handler.sendEmptyMessage(1021);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Returns the parameter map for one page, for example page 2 with servlet "recharge_list?"
	 * gives page "2" and is signed for the path "/es/recharge_list?".
	 */
	public final HashMap fetchPage(int page){
		HashMap<String, String> valuesMap = new HashMap<String, String>();
		valuesMap.put("username", application.getUsername());
		valuesMap.put("do", "search");
		valuesMap.put("page", page+"");
		valuesMap.put("date1", sinceDate);
		valuesMap.put("date2", endDate);
		valuesMap.put("param", param);
		// The signature uses the account password and the application's time offset, so the signed
		// map replaces the unsigned one.
		valuesMap = ApiUtil.signParams("/es/"+servlet, application.getPassword(), valuesMap, application.getTimeOffset());
		return valuesMap;
	}	

	/**
	 * Coordinate is reset after use, so a pair set for one exit does not carry over to the next
	 * activity that finishes.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(Coordinate.x, Coordinate.y);
		Coordinate.reset();
	}
	/**
	 * Sets the slide-right pair before super.onBackPressed, whose finish then applies it.
	 */
	@Override
	public void onBackPressed() {
		Coordinate.set(R.anim.push_right_in,R.anim.push_right_out);
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			finish();
			// Runs after finish has already applied Coordinate's pair, and sets the slide-right
			// animation for the back button.
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_result);
		extras = getIntent().getExtras();
		// Without extras these fields stay null, and servlet.contains below would then throw.
		if(extras !=null){
			jsonArray = extras.getString("json_array");
			servlet = extras.getString("servlet");
			sinceDate = extras.getString("since_date");
			endDate = extras.getString("end_date");
			param = extras.getString("param");
		}
		application= (SududaApplication)getApplication();
		
		titleView = (TextView)findViewById(R.id.top_bar_title);
		backButton = (ImageView)findViewById(R.id.btn_left);
		refreshList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		refreshList.setOnRefreshListener(new OrderResultLoadListener(this));
		ListView listView = (ListView)refreshList.getRefreshableView();
		
		if(servlet.contains("recharge_list")){
			titleView.setText("订单记录");
			adapter = new OrderRecordAdapter(this, handler, rechargeItems);
		}else{
			titleView.setText("财务记录");
			adapter = new FinanceAdapter(this, handler, financeItems);
		}
		listView.setAdapter(adapter);
		backButton.setOnClickListener(this);
		// Parsing runs last, after the views and adapter exist, because an empty JSON string posts
		// to the handler.
		loadRecords();
	}

}
