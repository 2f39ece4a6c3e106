/*
 * Turns touch gestures on a WheelView into scrolling by reading and writing the view's scroll
 * fields directly. A drag scrolls the wheel at once. A fling hands the motion to the view's
 * scroller and starts the message loop that animates it. A touch during scrolling stops the
 * scroller.
 */
package com.talvitia.sududa.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheelView;
	
	WheelGestureListener(WheelView wheelview) {
		super();
		wheelView = wheelview;
	}

    @Override
    public final boolean onDown(MotionEvent event) {
        // The down event is claimed only while scrolling, which halts a running fling and drops
        // its queued messages.
        if(wheelView.isScrolling) {
            wheelView.scroller.forceFinished(true);
            wheelView.clearMessages();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int maxY;
        // The fling starts from the absolute pixel position, the item index times the item height
        // plus the partial offset, and the message handler computes deltas from it.
        wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollOffset;
        // Cyclic wheels are unbounded in both directions; otherwise the range runs from 0 to the
        // height of all items, so 12 items of 40px give 0..480.
        if (wheelView.cyclic) {
			maxY = Integer.MAX_VALUE;
		} else {
			maxY = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
		}
        int minY;
		if (wheelView.cyclic) {
			minY = -maxY;
		} else {
			minY = 0;
		}
        // Vertical velocity is inverted and halved, and horizontal motion is held at zero.
        wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int) (-velocityY) / 2, 0, 0, minY, maxY);
        wheelView.sendScrollMessage(WheelView.MESSAGE_SCROLL);
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheelView.startScrolling();
        wheelView.doScroll((int) (-distanceY));
        return true;
    }
}
