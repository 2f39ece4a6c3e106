/*
 * Sets the day wheel's range whenever the month wheel changes: the month is looked up in two lists
 * of 31-day and 30-day months, and any month in neither list is handled as February, using the
 * Gregorian leap-year rule on the year shown by the year wheel.
 */
package com.talvitia.sududa.wheel;

import java.util.List;

final class DayCountUpdater implements ValueChangeListener {
	private final List thirtyOneDayMonths;
	private final List thirtyDayMonths;
	final WheelDataModel dateModel;
	
	DayCountUpdater(WheelDataModel dateModel, List thirtyOneDayMonths, List thirtyDayMonths) {
		this.dateModel = dateModel;
		this.thirtyOneDayMonths = thirtyOneDayMonths;
		this.thirtyDayMonths = thirtyDayMonths;
	}

    @Override
    public final void onChanged(int monthSelected) {
        // The listener receives a zero-based month index, and the lists are searched with
        // one-based month numbers as strings, so index 0 is looked up as "1".
        monthSelected++;
        if(thirtyOneDayMonths.contains(String.valueOf(monthSelected)))
        	dateModel.dayWheel.setViewAdapter(new NumericWheelAdapter(1, 31));
        else if(thirtyDayMonths.contains(String.valueOf(monthSelected)))
        	dateModel.dayWheel.setViewAdapter(new NumericWheelAdapter(1, 30));
        // February: 29 days in a leap year, 28 otherwise
        else if((dateModel.yearWheel.getCurrentItem() + WheelDataModel.startYear) % 4 == 0 && (dateModel.yearWheel.getCurrentItem() + WheelDataModel.startYear) % 100 != 0 || (dateModel.yearWheel.getCurrentItem() + WheelDataModel.startYear) % 400 == 0)
        	dateModel.dayWheel.setViewAdapter(new NumericWheelAdapter(1, 29));
        else
        	dateModel.dayWheel.setViewAdapter(new NumericWheelAdapter(1, 28));
    }
}
