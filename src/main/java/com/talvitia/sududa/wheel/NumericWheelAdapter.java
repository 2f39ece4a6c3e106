/*
 * Supplies a wheel widget with the consecutive integers from minValue to maxValue as strings, with
 * index 0 mapping to minValue. It also reports the widest label's character count, counting a
 * minus sign.
 */
package com.talvitia.sududa.wheel;

/**
 * PackageName:com.talvitia.sududa.wheel<br>
 * FileName:NumericWheelAdapter.java<br>
 * Description:这儿就是我们实现WheelAdapter的地方<br>
 */

public final class NumericWheelAdapter implements WheelAdapter {
	private String format;
	/** 最大值*/
	private int maxValue;
	/** 最小值*/
	private int minValue;
	/**
	 * 构造函数;
	 * 
	 */
	public NumericWheelAdapter() {
		this(0, 9);
	}
	/**
	 * 构造函数;
	 * 
	 * @param 最小值 这个适配器的最小值
	 * @param 最大值 这个适配器的最大值
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, (byte) 0);
	}

	/**
	* 构造函数;
	* 
	* @param 最小值 这个适配器的最小值
	* @param 最大值 这个适配器的最大值
	 */
	private NumericWheelAdapter(int minValue, int maxValue, byte unused) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		// The format is always null here, so getItem always falls back to Integer.toString.
		this.format = null;
	}

	/**
	 * 返回此适配器总共有多少项
	 * @return 数量
	 */
	public final int getItemsCount() {
		// The range is inclusive: 0..9 gives 10 items. If maxValue is below minValue, the count is
		// zero or negative and getItem returns null for every index.
		return maxValue - minValue + 1;
	}

	/**
	* 获取滚轮项目指定索引;
	* @param index 位置
	* @return 返回字符串或null
	*/
	public final String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);	
		}
		return null;
	}

	/**
	* 获取最大长度的滚轮文本项;
	 * @return 返回值或零(向量长度)
	*/
	public final int getMaximumLength() {
		// Example for -5..12: the larger magnitude is 12, which is 2 characters, and the negative
		// minimum adds 1 for the sign, giving 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));	
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
