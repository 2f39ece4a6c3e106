/*
 * Home screen with two grids of payment and account functions, each cell built from a string array
 * paired by index with an icon array. onCreate builds both grids and their click listeners, and
 * onResume refreshes the shop counts on every return. onResume also decides, from stored
 * preferences and elapsed time, whether to compare the cached product list against the current
 * product version. checkProductVersion reports one of three codes, and onResume starts a
 * background load for the missing or outdated cases while showing a dialog. requestPayment wraps
 * the product-data request and turns network errors into a false result.
 */
package com.talvitia.sududa;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.ItemCount;
import com.talvitia.sududa.net.LoginUtil;
import com.talvitia.sududa.net.NetworkManager;
import com.talvitia.sududa.ui.ShopGridAdapter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class PayGridviewActivity extends SududaActivity implements AdapterView.OnItemSelectedListener {
	private GridView gridView;
	private GridView secondGridView;
	private PayGridviewActivity activity;
	private Resources resources;
	ShopGridAdapter gridAdapter;
	ShopGridAdapter secondGridAdapter;
	LoginUtil requester;
	Handler handler = new PayGridviewHandler(this);
	private int[] firstIcons = {
			R.drawable.grid_moblie,
			R.drawable.grid_tencent,
			R.drawable.grid_games,
			R.drawable.grid_api,
			R.drawable.grid_taobao,
			R.drawable.grid_paipai,
			R.drawable.grid_activationcode,
			R.drawable.grid_software,
			R.drawable.grid_balance,
			R.drawable.grid_phone_address
	};
	private int[] secondIcons = {
			R.drawable.grid_prepaid,
			R.drawable.grid_drawing,
			R.drawable.grid_transfer
	};
	boolean needsRecheck=false;

	/**
	 * Stores the slide-left pair in the shared Coordinate for the next transition that reads it,
	 * such as OrderResultActivity.finish.
	 */
	public static void slideInLeft() {
		Coordinate.set(R.anim.push_left_in, R.anim.push_left_out);
	}

	// 291: a cached list is missing, 292: product list is current, 293: product list is outdated
	private int checkProductVersion() {
		/*
		 * 检查账户信息是否已经读取到本地
		 */
		String newProductVer = mApplication.getProductVersion();
		int result;
		System.out.println();
		// All three cached JSON strings must be present, or the result is 291 without parsing
		// anything.
		if (mApplication.getProductJson() != null
				&& mApplication.getChannelJson() != null
				&& mApplication.getGameAreaJson() != null) {
			String oldProductVer;
			try {
				JSONObject jObect = new JSONObject(
						mApplication.getProductJson());
				JSONObject sududaObject = jObect
						.getJSONObject("sududa");
				oldProductVer = sududaObject.getString("ver");
			} catch (JSONException e) {
				// An unreadable cached list counts as outdated, which gives 293. Handler message
				// 101 is still sent.
				oldProductVer = null;
				handler.sendEmptyMessage(101);
				e.printStackTrace();
			}
			Log.d("PayGridviewActivity", "newProductVer:"
					+ newProductVer + " oldProductVer:"
					+ oldProductVer);
			// getProductVersion must not be null here, or equals throws; a null oldProductVer from
			// a parse failure simply compares unequal.
			if (newProductVer.equals(oldProductVer)) {
				result = 292;
			} else {
				result = 293;
			}
		} else {
			result = 291;
		}
		return result;
	}

	/**
	 * pay_low_list must have no more entries than secondIcons (three), or the index lookup throws.
	 */
	private void buildSecondGrid(){
		String[] nameText2 = resources.getStringArray(R.array.pay_low_list);
		ArrayList second_items = new ArrayList();
		for (int i = 0; i < nameText2.length; i++) {
			second_items.add(new ItemCount(nameText2[i], secondIcons[i]));
		}
		secondGridAdapter = new ShopGridAdapter(this, handler, second_items);
	}

	/**
	 * Returns loadProductData's result for the given path, or false when it throws a protocol or
	 * I/O error, which is only logged.
	 */
	final boolean requestPayment(int path) {
		boolean isSuccess = false;
		try {
			isSuccess = requester.loadProductData(path);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("PayGridviewActivity", "onCreate()");
		setContentView(R.layout.grid_application);
		// Its own LoginUtil: the shared instance keeps the last caller's handler.
		requester = new LoginUtil(this, mApplication, null);
		activity = this;
		gridView = (GridView) findViewById(R.id.gridview);
		secondGridView = (GridView) findViewById(R.id.gridview_sec);
		resources = activity.getResources();
		// payList must have no more entries than firstIcons (ten), since icons are taken by the
		// same index.
		String[] nameText = resources.getStringArray(R.array.payList);
		ArrayList items = new ArrayList();
		for (int i = 0; i < nameText.length; i++) {
			ItemCount item = new ItemCount(nameText[i], firstIcons[i]);
			Log.d("PayGridviewActivity", "power:"+ Integer.parseInt(mApplication.getUserLevel()));
			items.add(item);
		}
		// The Taobao and Paipai counts are stored as strings and must parse as integers, or
		// onCreate throws NumberFormatException.
		gridAdapter = new ShopGridAdapter(activity, handler, items,
				Integer.parseInt(mApplication.getTaobaoCount()),
				Integer.parseInt(mApplication.getPaipaiCount()));
		gridView.setAdapter(gridAdapter);
		// A transparent selector, so grid cells show no selection highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The second argument tells the shared listener class which grid was tapped: 1 for the
		// upper grid, 2 for the lower.
		gridView.setOnItemClickListener(new PayGridviewItemClickListener(this, 1));
		buildSecondGrid();
		secondGridView.setAdapter(secondGridAdapter);
		secondGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		secondGridView.setOnItemClickListener(new PayGridviewItemClickListener(this, 2));
		
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	protected void onPause() {
		Log.d("PayGridviewActivity", "onPause");
		super.onPause();
	}

	/**
	 * Runs on every return to the screen, so counts changed by other screens show here.
	 */
	@Override
	protected void onResume() {
		Log.d("PayGridviewActivity", "onResume()" + mApplication.getTaobaoCount());
		gridAdapter.setShopCount(Integer.parseInt(mApplication.getTaobaoCount()));
		gridAdapter.setPaipaiCount(Integer.parseInt(mApplication.getPaipaiCount()));
		gridAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetInvalidated();
		System.out.println(mApplication.getUserLevel());
		// For user level 17, any cell whose getCount equals the grid_lvlup drawable id is removed
		// from the upper grid.
		if(Integer.parseInt(mApplication.getUserLevel())==17){
			for(int i=0;i<gridAdapter.getCount();i++){
				ItemCount item =  (ItemCount)gridAdapter.getItem(i);
				if(item.getCount()==R.drawable.grid_lvlup){
					gridAdapter.removeItem(i);
					gridAdapter.notifyDataSetChanged();
				}
			}
		}
		SharedPreferences prefs = getSharedPreferences("sududa", Context.MODE_PRIVATE);
		// With no stored time the default is now, so the elapsed time is 0 minutes.
		long lastCheckTime = prefs.getLong("last_time", System.currentTimeMillis());
		long curTime = System.currentTimeMillis();
		Log.e("PayGridviewActivity", "time:"+(curTime -lastCheckTime)/1000/60);
		boolean recheck = false;
		// The 30-minute wait applies only when needsRecheck is set and login_count is not 1;
		// otherwise every resume rechecks. For example, with needsRecheck true, login_count 3 and
		// a check 45 minutes ago, 45 >= 30 gives a recheck.
		if (prefs.getInt("login_count", 0) != 1 && needsRecheck) {
			// Integer division floors to whole minutes, so 29 minutes 59 seconds gives 29 and no
			// recheck.
			if ((curTime - lastCheckTime)/1000/60 >= 30) {
				recheck = true;
			}
		} else {
			recheck = true;
		}
		if (recheck) {
			// The check time is saved before the version check, so a failed load still waits for
			// the next interval.
			prefs.edit().putLong("last_time", curTime).commit();
			int check = checkProductVersion();
			// 291 (cache missing) runs the check task on the shared executor, 293 (outdated)
			// starts the init thread, and 292 needs no action.
			switch (check) {
			case 291:
				showDialog();
				NetworkManager.executor.execute(new PayGridviewCheckRunnable(this));
				break;
			case 293:
				showDialog();
				if(requester ==null){
					requester = new LoginUtil(this, mApplication,null);
				}
				new PayGridviewInitThread(this).start();
				break;
			default:
				break;
			}
		}
		super.onResume();
	}

}
