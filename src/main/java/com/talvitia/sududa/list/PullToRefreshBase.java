/*
 * Turns vertical drags into refresh and load-more requests for a wrapped scrollable view. The
 * constructor builds three children in order: a hidden header line, the view from
 * createRefreshableView and a hidden footer line. Touch handling measures drag distance from the
 * press, picks a direction through the subclass's readiness checks and, on release past a
 * density-scaled threshold, calls setRefreshing. While refreshing is set, every touch passes
 * through until onRefreshComplete clears it.
 */
package com.talvitia.sududa.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a refreshable view between a header and a footer line. Dragging
 * down while the view is at its top, past a threshold, refreshes; dragging up while it is at its
 * end loads more. Both call the OnLoadMoreListener through setRefreshing, and onRefreshComplete
 * ends it.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	/**
	 * Assigned during construction by init; subclasses read it in their readiness checks.
	 */
	protected View refreshableView;
	private TextView headerView;
	private TextView footerView;
	private OnLoadMoreListener onLoadMoreListener;
	private boolean refreshing;
	/**
	 * Smallest move in pixels that counts as a drag; below it, neither direction is chosen.
	 */
	private int touchSlop;
	/**
	 * 60 dp in pixels, for example 120 at density 2.0; a release must pass it to trigger.
	 */
	private int pullThreshold;
	private float touchStartY;
	// 1 pulling down at the top, -1 pulling up at the end, 0 none
	private int pullDirection;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, int mode) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView = newStatusView(context, "下拉刷新");
		addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Runs inside the superclass constructor, before a subclass's own field initializers, so
		// createRefreshableView must not depend on subclass fields.
		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, refreshableView);
		footerView = newStatusView(context, "正在加载...");
		addView(footerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private static TextView newStatusView(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		view.setVisibility(View.GONE);
		return view;
	}

	/** Creates the inner view (ListView, ScrollView) that the layout wraps. */
	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Called before the listener, with true for load more and false for refresh. */
	protected void onRefreshStarted(boolean atEnd) {
	}

	protected void addRefreshableView(Context context, View refreshableView) {
		// Height 0 with weight 1 gives the wrapped view all the space left after the header and
		// footer.
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	/**
	 * Starts a refresh (atEnd false, as a pull down at the top) or a load of more items (atEnd
	 * true, as a pull up at the end) and calls the listener. Ignored while one is running.
	 */
	public final void setRefreshing(boolean atEnd) {
		// Calls made while a run is active do nothing, so the listener fires once per run.
		if (refreshing) {
			return;
		}
		refreshing = true;
		onRefreshStarted(atEnd);
		if (atEnd) {
			footerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setText("正在刷新...");
			headerView.setVisibility(View.VISIBLE);
		}
		// The flag stays set even with no listener, so onRefreshComplete is needed either way
		// before touches are handled again.
		if (onLoadMoreListener != null) {
			onLoadMoreListener.onLoadMore();
		}
	}

	/** Ends the refresh or load started by setRefreshing. */
	public final void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
		headerView.setText("下拉刷新");
		footerView.setVisibility(View.GONE);
	}

	/** 1 for a pull down at the top, -1 for a pull up at the end, 0 while neither has started. */
	private int pullDirectionOf(float dy) {
		// Screen y grows downward, so a positive dy is a pull down. With touchSlop 16 and the view
		// at its top, dy 20 gives 1 and dy 10 gives 0.
		if (dy > touchSlop && isReadyForPullStart()) {
			return 1;
		} else if (dy < -touchSlop && isReadyForPullEnd()) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While a run is active no gesture is taken, so the children scroll normally.
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a direction is found it holds until the next ACTION_DOWN, so returning true
			// takes the rest of the gesture from the children and sends it to onTouchEvent.
			int direction = pullDirectionOf(event.getY() - touchStartY);
			if (direction != 0) {
				pullDirection = direction;
			}
			return pullDirection != 0;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		float dy = event.getY() - touchStartY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			pullDirection = 0;
			// Returning true keeps this view receiving the gesture when no child took the press.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 0) {
				pullDirection = pullDirectionOf(dy);
			}
			if (pullDirection == 1) {
				// Only a pull down updates the header during the drag; a pull up shows nothing
				// until release opens the footer.
				headerView.setText(dy > pullThreshold ? "松开刷新" : "下拉刷新");
				headerView.setVisibility(View.VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// At density 2.0 the threshold is 120 px. A pull down of 150 refreshes, while one of
			// 90 only hides the header; a pull up needs dy below -120.
			if (pullDirection == 1 && dy > pullThreshold) {
				setRefreshing(false);
			} else if (pullDirection == -1 && -dy > pullThreshold) {
				setRefreshing(true);
			} else {
				headerView.setVisibility(View.GONE);
			}
			pullDirection = 0;
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture never refreshes; it only resets the header and the direction.
			headerView.setVisibility(View.GONE);
			pullDirection = 0;
			return true;
		default:
			return false;
		}
	}
}
