/*
 * Base for pull-to-refresh widgets whose scrollable view is an AbsListView. It wraps that list in
 * a FrameLayout that also holds an optional empty view. It tells the base class whether a pull may
 * start by checking whether the first or last item sits flush with the list's edge. It registers
 * itself as the list's scroll listener and keeps a public scrollMode flag that scrolling and
 * refresh starts both update.
 */
package com.talvitia.sududa.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener onLastItemVisibleListener;
	private AbsListView.OnScrollListener scrollListener;
	private ImageView topImageView;
	private FrameLayout listContainer;
	private View emptyView;
	/**
	 * Starts at -1 so the first bottom-reached position always counts as new; it records the first
	 * visible index at that moment.
	 */
	private int lastScrollPosition = -1;

	/**
	 * Each constructor, after the base class has created refreshableView, makes this object the
	 * list's scroll listener, so onScroll can track scrollMode.
	 */
	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		((AbsListView) refreshableView).setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, int mode) {
		super(context, mode);
		((AbsListView) refreshableView).setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		((AbsListView) refreshableView).setOnScrollListener(this);
	}

	/**
	 * 根据指定view制作并添加refresh view
	 */
	@Override
	protected final void addRefreshableView(Context context, View refreshableView) {
		final AbsListView absListView = (AbsListView) refreshableView;
		listContainer = new FrameLayout(context);
		listContainer.addView(absListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A height of 0 with weight 1 lets the list container take all space the vertical
		// LinearLayout has left after any header or footer views.
		addView(listContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/**
	 * 设置一个view作为EmptyView()
	 * 
	 * @param newEmptyView
	 *            设置的view
	 */
	public final void setEmptyView(View newEmptyView) {
		// The old empty view is detached from the container first, so repeated calls never leave
		// two empty views stacked.
		if (null != emptyView) {
			listContainer.removeView(emptyView);
		}
		if (null != newEmptyView) {
			ViewParent newEmptyViewParent = newEmptyView.getParent();
			// A view can have only one parent, so the new empty view is taken out of its current
			// parent before it is added to the container.
			if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
			}
			listContainer.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		emptyView = newEmptyView;

		// The list is told about the empty view as well, so it can switch between showing its
		// items and the empty view; passing null detaches it and clears it on the list.
		if (refreshableView instanceof EmptyViewSetter) {
			((EmptyViewSetter) refreshableView).setEmptyView(newEmptyView);
		} else {
			((AbsListView) refreshableView).setEmptyView(newEmptyView);
		}
		
	}

	/**
	 * 设定一个topImageView()
	 * 
	 * @param imageView
	 *            设定的topImageView
	 */
	public final void setTopImageView(ImageView imageView) {
		this.topImageView = imageView;
		// The image view is stored and given a click listener built with this widget, so tapping
		// it reaches this widget.
		this.topImageView.setOnClickListener(new RefreshClickListener(this));
	}

	/**
	 * 是否可以开始下拉
	 */
	@Override
	protected final boolean isReadyForPullStart() {
		boolean isReadyForPullStart = false;
		// 如果child数为0
		if (((AbsListView) refreshableView).getCount() == 0) {
			// An empty list counts as already at the top, so a pull can always start.
			isReadyForPullStart = true;
		} else if (((AbsListView) refreshableView).getFirstVisiblePosition() == 0) {
			// 取得第一个child view
			final View firstVisibleChild = ((AbsListView) refreshableView).getChildAt(0);
			// 如果can child view获得
			if (firstVisibleChild != null) {
				// When item 0 is on screen, a pull starts only if that item's top is not above the
				// list's top, meaning the list is scrolled fully up.
				isReadyForPullStart = firstVisibleChild.getTop() >= ((AbsListView) refreshableView).getTop();
			}
		}
		return isReadyForPullStart;
	}

	/**
	 * 是否可以开始上拉
	 */
	@Override
	protected final boolean isReadyForPullEnd() {
		boolean isReadyForPullEnd = false;
		final int itemCount = ((AbsListView) refreshableView).getCount();
		final int lastVisiblePosition = ((AbsListView) refreshableView).getLastVisiblePosition();

		// 如果child数为0
		if (itemCount == 0) {
			isReadyForPullEnd = true;
		}
		// 如果最后一个element显示,取得最后一个view
		else if (lastVisiblePosition == itemCount - 1) {
			// Converts the adapter position to a child index, since getChildAt counts only
			// on-screen views: with positions 5 to 9 visible, the last child is index 9 - 5 = 4.
			final int childIndex = lastVisiblePosition - ((AbsListView) refreshableView).getFirstVisiblePosition();
			final View lastVisibleChild = ((AbsListView) refreshableView).getChildAt(childIndex);
			// 取得底部child view
			if (lastVisibleChild != null) {
				// The pull-up starts only when the last item's bottom does not extend below the
				// list's bottom.
				isReadyForPullEnd = lastVisibleChild.getBottom() <= ((AbsListView) refreshableView).getBottom();
			}
		}
		return isReadyForPullEnd;
	}

	// 刷新 1001,加载更多1002
	public int scrollMode = 1001;

	@Override
	protected final void onRefreshStarted(boolean atEnd) {
		// A refresh started from the bottom marks load-more mode; one from the top marks refresh
		// mode.
		scrollMode = atEnd ? 1002 : 1001;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Log.d("onScroll", "firstVisibleItem:" + firstVisibleItem + " visibleItemCount:" + visibleItemCount
				+ " totalItemCount: " + totalItemCount + " onLastItemVisibleListener:" + onLastItemVisibleListener);
		// For first 7, visible 3 and total 10, the list is at its end and gets 1002. A short list
		// that shows all 10 rows from item 0 fails the first-item check and gets 1001 in the next
		// branch.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem != 0) {
			// 列表滚动到底部
			scrollMode = 1002;
		} else if (firstVisibleItem == 0) {
			// 刷新
			scrollMode = 1001;
		}
		if (onLastItemVisibleListener != null) {
			// The same end and top checks repeat here but only run while a last-item listener is
			// set; the bottom case also records the first visible index in lastScrollPosition.
			if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem != 0) {
				// 列表滚动到底部
				scrollMode = 1002;// 设置标志位
				if (firstVisibleItem != lastScrollPosition) {
					lastScrollPosition = firstVisibleItem;
				}
			} else if (firstVisibleItem == 0) {
				// 刷新
				scrollMode = 1001;
			}
		}

		// Scroll events are forwarded to a separate listener if one was set.
		if (null != scrollListener) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != scrollListener) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
