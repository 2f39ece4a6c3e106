/*
 * ScrollView that slows flings to a quarter of their speed and halves finger drag past either
 * edge. It also caps vertical overscroll at a density-scaled distance, which every constructor
 * computes through initMaxOverScroll before any scrolling happens.
 */
package com.talvitia.sududa.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

public class MoreScrollView extends ScrollView {

	private Context context;

	private int maxOverScroll;

	public MoreScrollView(Context context) {
		super(context);
		this.context = context;
		initMaxOverScroll();
	}

	public MoreScrollView(Context context,  AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initMaxOverScroll();
	}

	public MoreScrollView(Context context,  AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initMaxOverScroll();
	}

	/**
	 * 初始化一个基于此显示密度的最大拉伸距离MaxOverScroll
	 */
	private void initMaxOverScroll() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = metrics.density;

		// The cap is 200 density-independent pixels turned into real pixels, so a screen with
		// density 2.0 allows 400 px of stretch and one with density 1.5 allows 300 px.
		maxOverScroll = (int) (200 * density);
	}

	/*
	 * 重写fling
	 */
	@Override
	public void fling(int velocityY) {
		// Integer division truncates, so a fling velocity of 1000 becomes 250, and any speed below
		// 4 becomes 0.
		super.fling(velocityY / 4); // 设置ScrollView滚动速度放慢为1/4
	}

	/**
	 * 处理通过手指Touch导致的拉伸
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		// Halving deltaY makes content move half as far as the finger, and the caller's
		// maxOverScrollY is swapped for the precomputed cap, so the stretch limit is the same on
		// every call.
		return super.overScrollBy(deltaX, deltaY / 2, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScroll,
				isTouchEvent);
	}
}
