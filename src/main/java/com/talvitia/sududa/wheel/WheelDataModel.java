/*
 * Sets up three linked wheels for year, month and day inside the given view, selects today's date,
 * and reads the choice back as a formatted string. Year runs from startYear to endYear, so the
 * selected year is startYear plus the year wheel's index. The day wheel's range of 28 to 31
 * depends on both month and year. Listeners on the year and month wheels rebuild it whenever
 * either one moves. init() must run before getDate(), because init is what assigns the wheel
 * fields.
 */
package com.talvitia.sududa.wheel;

import android.util.Log;
import android.view.View;

import com.talvitia.sududa.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class WheelDataModel {
	/**
	 * Shared with YearChangedListener and getDate, which both turn a year index back into a year
	 * by adding this value.
	 */
	static int startYear = 1990;
	private static int endYear = 2100;
	/**页面*/
	private View view;
	/** 滚轮*/
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private int densityDpi;

	public WheelDataModel(View view, int densityDpi) {
		this.densityDpi = densityDpi;
		this.view = view;
	}

	@SuppressWarnings("unchecked")
	public final void init() {
		Calendar cal = Calendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);
		int curMonth = cal.get(Calendar.MONTH);
		int curDate = cal.get(Calendar.DATE);
		//初始化
		String[] thirtyOneDayArray  = {"1", "3", "5", "7", "8", "10", "12"};
		String[] thirtyDayArray  = {"4", "6", "9", "11"};
		List thirtyOneDayMonths = Arrays.asList(thirtyOneDayArray);
		List thirtyDayMonths=Arrays.asList(thirtyDayArray);
		
		yearWheel = (WheelView)view.findViewById(R.id.year);
		yearWheel.setViewAdapter(new NumericWheelAdapter(startYear, endYear));
		yearWheel.setCyclic(true);
		yearWheel.resetVisibleItems();
		yearWheel.setLabel("年");								//添加文字
		// Each adapter is set before setCurrentItem because WheelView ignores setCurrentItem while
		// it has no adapter. For example, a current year of 2000 selects index 10.
		yearWheel.setCurrentItem(curYear - startYear);

		monthWheel =(WheelView)view.findViewById(R.id.month);
		monthWheel.setViewAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.resetVisibleItems();
		monthWheel.setLabel("月");	
		// Calendar.MONTH is zero-based, which matches index 0 standing for month 1 on a wheel that
		// runs 1 to 12.
		monthWheel.setCurrentItem(curMonth);
		
		dayWheel =(WheelView)view.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        dayWheel.resetVisibleItems();
        
        // The month lists hold strings, so the one-based month is converted with String.valueOf
        // before the lookup.
        if(thirtyOneDayMonths.contains(String.valueOf(curMonth+1))){ 
        	dayWheel.setViewAdapter(new NumericWheelAdapter(1, 31));
        }else if(thirtyDayMonths.contains(String.valueOf(curMonth+1))){ 
        	dayWheel.setViewAdapter(new NumericWheelAdapter(1, 30));
        }else{ 
	        // This is the Gregorian leap-year rule. 2000 is divisible by 400, so it gets 29 days.
	        // 1900 is divisible by 100 but not 400, so it gets 28.
	        if((curYear%4 == 0 && curYear%100 != 0) || curYear%400 == 0) { 
	        	dayWheel.setViewAdapter(new NumericWheelAdapter(1, 29));
	        }else{
	        	dayWheel.setViewAdapter(new NumericWheelAdapter(1, 28));
	        } 
        } 
        
        dayWheel.setLabel("日");	
		// Calendar.DATE is one-based and the day wheel starts at 1, so day 5 becomes index 4.
		dayWheel.setCurrentItem(curDate - 1);

		ValueChangeListener listener_year = new YearChangedListener(this, thirtyOneDayMonths, thirtyDayMonths);
		ValueChangeListener listener_month = new DayCountUpdater(this, thirtyOneDayMonths, thirtyDayMonths);
		yearWheel.addChangingListener(listener_year);
		monthWheel.addChangingListener(listener_month);
		//根据屏幕密度来指定选择器字体的大小
		int textSize = 24;
		Log.e("************************************", ""+densityDpi);
		if (densityDpi >= 320) {
			textSize = 46;
		} else if (densityDpi == 240) {
			textSize = 24;
		} else if (densityDpi == 160) {
			textSize = 18;
		}
		// The size is a static field shared by every WheelView, and it is read only when a wheel
		// first creates its paints. It must therefore be set before the wheels are first measured.
		WheelView. textSize = textSize;
		yearWheel.textSize = textSize;
		monthWheel.textSize = textSize;

	}
	
	public final String getDate() {
		StringBuffer sb = new StringBuffer();
		
		// Indexes are zero-based, so 1 is added, and single digits are zero-padded. Month index 2
		// becomes "03".
		int month = monthWheel.getCurrentItem()+1;
		String monthStr = month + "";
		if(monthStr.length()==1){/*月 单数的时候*/
			monthStr = "0"+month;
		}
        
		int day = dayWheel.getCurrentItem()+1;
		String dayStr = day + "";
		if(dayStr.length()==1){
			dayStr = "0"+day;
		}
		
		// For example, year index 10, month index 2 and day index 4 give "2000年03月05日".
		sb.append((yearWheel.getCurrentItem()+WheelDataModel.startYear)).append("年")
		.append(monthStr).append("月").append(dayStr).append("日");
		return sb.toString();
	}
}
