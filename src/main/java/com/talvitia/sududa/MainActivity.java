/*
 * Hosts the app's four main tabs and handles restoring state, starting the background service and
 * exiting. setupTabs and the tab overrides answer the TabHostActivity base from menuItems. Their
 * order (account, business, order, more) must match the child indexes read in onCreate and the
 * cases in onTabChanged. onCreate restores saved state, counts launches in SharedPreferences,
 * selects the first or last tab, and starts the order result service if it is not running. Back
 * handling uses exitPending so that a second press is needed before leaving.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.bean.TabItem;
import com.talvitia.sududa.database.DataHelper;
import com.talvitia.sududa.net.ApiUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabHostActivity implements
		TabHost.OnTabChangeListener {

	List menuItems;
	private MainActivity activity;
	private SududaApplication app;
	Bundle extras;
	TextView businessTabText, orderTabText, accountTabText, moreTabText;
	ImageView businessTabIcon, orderTabIcon, accountTabIcon, moreTabIcon;
	private TabHost tabHost;
	private TextView titleView;
	View topView;
	private ApiUtil requestHelper;
	private LayoutInflater inflater;
	/**
	 * Set by the first Back release in dispatchKeyEvent; while it is true, the next Back leaves
	 * instead of warning.
	 */
	boolean exitPending = false;
	DataHelper dataHelper;
	/**
	 * Shared intent for the server message service, started from onCreate only when the named
	 * service is not already running.
	 */
	public static Intent serviceIntent = new Intent(
			"com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE");

	@Override
	protected final void setupTabs() {
		Intent intentAccount = new Intent();
		Log.d("MainActivity", "" + extras);
		// Extras restored in onCreate take precedence; otherwise the launch intent's extras are
		// used. Only the account and order tabs receive them.
		if (extras == null) {
			extras = getIntent().getExtras();
		}
		intentAccount.putExtras(extras);
		intentAccount.setClass(this, UserInfoActivity.class);
		TabItem accountMenuItem = new TabItem("我的账户", R.drawable.account,
				intentAccount);
		Intent intentOrder = new Intent();
		intentOrder.putExtras(extras);
		intentOrder.setClass(this, OrderActivity.class);
		TabItem orderMenuItem = new TabItem("订单财务", R.drawable.order,
				intentOrder);
		Intent intentApp = new Intent(this, PayGridviewActivity.class);
		TabItem businessMenuItem = new TabItem("业务中心",
				R.drawable.application, intentApp);
		Intent intentMore = new Intent(this, MoreActivity.class);
		TabItem moreMenuItem = new TabItem("更多", R.drawable.more, intentMore);

		// The order of these adds fixes tab indexes 0 to 3 for every lookup in this class.
		menuItems = new ArrayList();
		menuItems.add(accountMenuItem);
		menuItems.add(businessMenuItem);
		menuItems.add(orderMenuItem);
		menuItems.add(moreMenuItem);

		inflater = getLayoutInflater();
	}

	@Override
	protected final int getTabCount() {
		return menuItems.size();
	}

	@Override
	protected final View getTopView() {
		// Kept in topView so onCreate can hide it after the base setup.
		topView = inflater.inflate(R.layout.main_top, null);
		return topView;
	}

	@Override
	protected final void fillTabView(TextView textView, int index) {
		textView.setPadding(3, 3, 3, 3);
		textView.setText(((TabItem) menuItems.get(index)).getTitle());
		// The TabItem's getIndex value is used as the drawable resource drawn above the title.
		textView.setCompoundDrawablesWithIntrinsicBounds(0,
				((TabItem) menuItems.get(index)).getIndex(), 0, 0);
	}

	@Override
	protected final Intent getTabIntent(int index) {
		// The index must be within 0 to 3, and menuItems must already be filled by setupTabs.
		return ((TabItem) menuItems.get(index)).getIntent();
	}

	@Override
	protected final String getTabTitle(int index) {
		return ((TabItem) menuItems.get(index)).getTitle();
	}

	@Override
	public void onBackPressed() {
		// The first press shows a warning and starts MainStartThread; once exitPending is true,
		// the process is killed outright.
		if (!exitPending) {
			Toast.makeText(activity, "再按一次退出速度达", Toast.LENGTH_SHORT).show();
			new MainStartThread(this).start();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of Back is handled here; the key-down and every other key go to the
		// base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			Log.d("MainActivity", "" + exitPending);
			if (!exitPending) {
				Toast.makeText(activity, "再按一次退出键速度达", Toast.LENGTH_SHORT)
						.show();
				// Returning true consumes this first release so nothing else reacts to it.
				exitPending = true;
				new MainResetThread(this).start();
				return true;
			} else {
				// A second release sends the user to the home screen instead of finishing, and the
				// method then returns false.
				Intent homeIntent = new Intent();
				homeIntent.setAction(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				startActivity(homeIntent);
			}
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		// While the login screen still exists, it receives RESULT_OK with the username as an
		// extra.
		if (LoginActivity.instance != null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("username", app.getUsername());
			setResult(Activity.RESULT_OK, intent);

		}
		super.finish();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = ((SududaApplication) getApplication());

		Log.d("MainActivity", "start onCreate(): before super.create");

		// Restored before super.onCreate; setupTabs falls back to the intent's extras only when
		// this left extras null.
		if (savedInstanceState != null) {
			app.restore((SududaApplication) savedInstanceState
					.getSerializable("application"));
			extras = savedInstanceState.getBundle("bundle");
		}

		SharedPreferences userConfig = getSharedPreferences("sududa",
				Context.MODE_PRIVATE);
		// A missing key reads as 0, so the first launch stores 1. The count rises on every
		// onCreate, including recreation after a restore.
		int loginCount = userConfig.getInt("login_count", 0);

		SharedPreferences.Editor editor = userConfig.edit();
		editor.putInt("login_count", loginCount + 1);
		editor.commit();

		long startTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		Log.d("MainActivity", "start onCreate(): on super.create:"
				+ (System.currentTimeMillis() - startTime));

		// A "more" extra of true opens the more tab (index 3); otherwise the account tab opens.
		if (getIntent().getBooleanExtra("more", false) == false)
		{
			selectTab(0);
		} 
		else
			selectTab(3);

		// topView is assigned in getTopView, so this line relies on the base onCreate having
		// inflated it.
		topView.setVisibility(View.GONE);
		tabHost = getTabHost();
		titleView = (TextView) findViewById(R.id.top_bar_title);

		titleView.setText("我的账户");
		// Child indexes 0 to 3 follow the menuItems order set in setupTabs.
		accountTabText = (TextView)tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_item_tv);
		businessTabText = (TextView)tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_item_tv);
		orderTabText  = (TextView)tabHost.getTabWidget().getChildAt(2).findViewById(R.id.tab_item_tv);
		moreTabText = (TextView)tabHost.getTabWidget().getChildAt(3).findViewById(R.id.tab_item_tv);
		accountTabIcon = (ImageView)tabHost.getTabWidget().getChildAt(
				0).findViewById(R.id.tab_image);
		businessTabIcon = (ImageView)tabHost.getTabWidget().getChildAt(
				1).findViewById(R.id.tab_image);
		orderTabIcon = (ImageView)tabHost.getTabWidget().getChildAt(
				2).findViewById(R.id.tab_image);
		moreTabIcon = (ImageView)tabHost.getTabWidget().getChildAt(
				3).findViewById(R.id.tab_image);
		
		app = (SududaApplication) getApplication();
		activity = this;
		accountTabIcon.setVisibility(View.VISIBLE);
		tabHost.setOnTabChangedListener(this);
		requestHelper = ApiUtil.getInstance();
		Log.d("MainActivity", "start onCreate(): before check running!");
		long checkTime1 = System.currentTimeMillis();
		// The check is by class name; startService runs only when no service of that name is
		// found, and both steps are timed for the log.
		boolean isServiceRunning = requestHelper.isServiceRunning(activity,
				"com.talvitia.sududa.server.GetOrderResultService");
		long checkTime2 = System.currentTimeMillis();
		if (!isServiceRunning) {
			startService(serviceIntent);
		}
		Log.d("MainActivity", "checkTime：" + (checkTime2 - checkTime1)
				+ " startServiceTime:" + (System.currentTimeMillis() - checkTime2));
		
	}
	
	@Override
	protected void onDestroy() {
		Log.d("MainActivity",
				"onDestroy*****************************************************************************************************");
		Log.d("MainActivity",
				"onDestroy*****************************************************************************************************");
		Log.d("MainActivity",
				"onDestroy*****************************************************************************************************");
		Log.d("MainActivity",
				"onDestroy*****************************************************************************************************");
		
		// updateLoginPassword is called for the current user with a null password and "2" before
		// the base teardown.
		dataHelper = new DataHelper(this);
		
		dataHelper.updateLoginPassword(app.getUsername(), null, "2");
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.d("MainActivity", "onPause() : AnimCommon:" + Coordinate.x + ","
				+ Coordinate.y);
		// Consumes the animation pair left in Coordinate, for example by
		// LvlUpActivity.onBackPressed. Both ids must be non-zero, and reset clears them so the
		// pair is applied only once.
		if (Coordinate.x != 0 && Coordinate.y != 0) {
			super.overridePendingTransition(Coordinate.x, Coordinate.y);
			Coordinate.reset();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d("MainActivity", "onResume()");
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// app and extras are read back in onCreate under these same keys.
		outState.putSerializable("application", app);
		outState.putBundle("bundle", extras);
	}

	@Override
	public void onTabChanged(String tabName) {
		// Each case gives the selected tab its _blue drawable, restores the plain drawable on the
		// other three, and shows only that tab's indicator image.
		switch (tabHost.getCurrentTab()) {
		case 0:
			accountTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.account_blue, 0, 0);
			if (orderTabText == null) {
				orderTabText = (TextView) tabHost.getTabWidget().getChildAt(
						1).findViewById(R.id.tab_item_tv);
			}
			businessTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.application, 0, 0);
			orderTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.order, 0, 0);
			moreTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.more, 0, 0);
			accountTabIcon.setVisibility(View.VISIBLE);
			businessTabIcon.setVisibility(View.INVISIBLE);
			orderTabIcon.setVisibility(View.INVISIBLE);
			moreTabIcon.setVisibility(View.INVISIBLE);
			break;
		case 1:
			accountTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.account, 0, 0);
			businessTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.application_blue, 0, 0);
			orderTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.order, 0, 0);
			moreTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.more, 0, 0);
			businessTabIcon.setVisibility(View.VISIBLE);
			accountTabIcon.setVisibility(View.INVISIBLE);
			orderTabIcon.setVisibility(View.INVISIBLE);
			moreTabIcon.setVisibility(View.INVISIBLE);
			break;
		case 2:
			accountTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.account, 0, 0);
			businessTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.application, 0, 0);
			orderTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.order_blue, 0, 0);
			moreTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.more, 0, 0);
			orderTabIcon.setVisibility(View.VISIBLE);
			accountTabIcon.setVisibility(View.INVISIBLE);
			businessTabIcon.setVisibility(View.INVISIBLE);
			moreTabIcon.setVisibility(View.INVISIBLE);
			break;
		case 3:
			accountTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.account, 0, 0);
			businessTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.application, 0, 0);
			orderTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.order, 0, 0);
			moreTabText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.more_blue, 0, 0);
			moreTabIcon.setVisibility(View.VISIBLE);
			accountTabIcon.setVisibility(View.INVISIBLE);
			businessTabIcon.setVisibility(View.INVISIBLE);
			orderTabIcon.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		// The title bar shows the tab name that TabHost passes in.
		titleView.setText(tabName);
	}

}
