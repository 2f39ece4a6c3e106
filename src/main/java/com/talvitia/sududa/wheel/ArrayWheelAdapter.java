/*
 * Serves wheel items from a fixed object array, giving each item's toString() as its text. It
 * never reports a maximum length, so the wheel measures its width from the items themselves.
 */
package com.talvitia.sududa.wheel;

/**
 * 滚轮适配器;
 */
public final class ArrayWheelAdapter implements WheelAdapter {

    /** 滚轮项数组 */
    private Object[] items;
    
    /**
     * Always -1 here, and WheelView treats any value of zero or less as "compute the widest
     * visible text".
     */
    private int maxLength = -1;
    
    /**
     * 滚轮适配器的构造方法;
     */
    private ArrayWheelAdapter(Object[] items) {
        this.items = items;
        maxLength = -1;
    }

    /**
     * 滚轮适配器的构造方法;
     */
    public ArrayWheelAdapter(Object[] items, byte unused) {
        this(items);
    }

    /**
     * 获取滚轮项总数;
     */
    public final int getItemsCount() {
        return items.length;
    }

    /**
     * 获取指定位置的项;
     */
    public final String getItem(int index) {
        // Indexes outside 0..length-1 return null, which WheelView draws as an empty line.
        if (index >= 0 && index < items.length) {
        	  return items[index].toString();
        }
        return null;
    }
    
    /**
     * 获取滚轮项的最大长度;
     */
    public final int getMaximumLength() {
        return maxLength;
    }
}
