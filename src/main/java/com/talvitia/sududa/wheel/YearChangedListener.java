/*
 * Rebuilds the day wheel's range whenever the year wheel changes, using the month currently
 * selected on the month wheel. The range is 31 or 30 days from the month lists, and February gets
 * 29 or 28 depending on whether the newly selected year is a leap year.
 */
package com.talvitia.sududa.wheel;

import java.util.List;

/**
 * 日期改变监听器
 */
final class YearChangedListener implements ValueChangeListener {
	final WheelDataModel picker;
	private final List thirtyOneDayMonths;
	private final List thirtyDayMonths;
	YearChangedListener(WheelDataModel picker, List thirtyOneDayMonths, List thirtyDayMonths) {
		this.picker = picker;
		this.thirtyOneDayMonths=thirtyOneDayMonths;
		this.thirtyDayMonths=thirtyDayMonths;
	}

	@Override
	public final void onChanged(int index) {
		// The index is turned back into a year. With a startYear of 1990, index 10 is 2000 (29
		// days in February) and index 110 is 2100 (28 days).
		int selectedYear = WheelDataModel.startYear+index;
		// The lists hold strings, so the one-based month number is converted to a string before
		// the lookup.
		if(this.thirtyOneDayMonths.contains(String.valueOf(this.picker.monthWheel.getCurrentItem()+1))){
        	picker.dayWheel.setViewAdapter(new NumericWheelAdapter(1, 31));
        }else if(this.thirtyDayMonths.contains(String.valueOf(this.picker.monthWheel.getCurrentItem()+1))){
        	picker.dayWheel.setViewAdapter(new NumericWheelAdapter(1, 30));
        }else{
	        if((selectedYear%4 == 0 && selectedYear%100 != 0) || selectedYear%400 == 0) {
	        	picker.dayWheel.setViewAdapter(new NumericWheelAdapter(1, 29));
	        }else{
	        	picker.dayWheel.setViewAdapter(new NumericWheelAdapter(1, 28));
	        }
        }
	}
}
