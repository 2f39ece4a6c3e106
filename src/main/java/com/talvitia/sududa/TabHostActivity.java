/*
 * Template for a tabbed screen. Subclasses supply the tab count and, for each index, a title, an
 * Intent and the filling of the tab label. onCreate loads the tab_host layout, calls setupTabs,
 * and adds getTopView's view to the tab_top bar. For each index from zero to the count minus one,
 * it then inflates a tab_item view, lets fillTabView fill its TextView, and adds a tab tagged with
 * getTabTitle whose content is started from getTabIntent.
 */
package com.talvitia.sududa;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * TabHostActivity
 * 
 */
public abstract class TabHostActivity extends TabActivity {

	/** 布局 */
	private LayoutInflater inflater;

	/** TabHost */
	private TabHost tabHost;

	/** TabWidget */
	private TabWidget tabWidget;

	/**
	 * 返回第几个tabspec的title
	 * 
	 * @param index
	 * @return
	 */
	protected abstract String getTabTitle(int index);

	/**
	 * 填充Tab项的TextView
	 * 
	 * @param tv
	 * @param tabIndex
	 */
	protected abstract void fillTabView(TextView tv, int tabIndex);

	/**
	 * 返回TabWidget总数
	 * 
	 * @return
	 */
	protected abstract int getTabCount();

	/**
	 * 返回Tab对应的Intent
	 * 
	 * @param index
	 * @return
	 */
	protected abstract Intent getTabIntent(int index);

	/**
	 * 获取Tab顶部的View
	 * 
	 * @return
	 */
	protected View getTopView() {
		// Returns null by default; onCreate adds whatever is returned to the tab_top bar.
		return null;
	}

	/**
	 * 选择指定位置的Tab
	 * 
	 * @param position
	 */
	protected final void selectTab(int position) {
		// Works only after onCreate has set tabHost; position is zero-based, in the order the tabs
		// were added.
		tabHost.setCurrentTab(position);
	}

	/**
	 * 创建Tab之前调用
	 */
	protected void setupTabs() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, which the window feature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setTheme(R.style.Theme_Tabhost);
		setContentView(R.layout.tab_host);

		inflater = getLayoutInflater();

		tabHost = getTabHost();
		tabWidget = getTabWidget();

		// Runs before any tab exists, so subclass state needed by the abstract getters can be
		// prepared here.
		setupTabs();
		View topView = getTopView();
		LinearLayout mTopBar = (LinearLayout) findViewById(R.id.tab_top);
		mTopBar.addView(topView);

		int tabCount = getTabCount();

		for (int i = 0; i < tabCount; i++) {
			View tabItemView = inflater.inflate(R.layout.tab_item, null);
			TextView tv = (TextView) tabItemView.findViewById(R.id.tab_item_tv);
			fillTabView(tv, i);
			String tabSpecTitle = getTabTitle(i);
			// The title serves as the tab's tag.
			TabHost.TabSpec tabspec = tabHost.newTabSpec(tabSpecTitle);
			tabspec.setIndicator(tabItemView);
			Intent intent = getTabIntent(i);
			tabspec.setContent(intent);
			tabHost.addTab(tabspec);
		}

	}

}
