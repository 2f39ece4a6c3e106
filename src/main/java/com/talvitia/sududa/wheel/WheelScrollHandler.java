/*
 * Animates the scroller step by step. Each message advances the scroller and applies the change in
 * Y since the previous message to the wheel. It then re-posts itself until the scroller is done.
 */
package com.talvitia.sududa.wheel;

import android.os.Handler;
import android.os.Message;

final class WheelScrollHandler extends Handler {
	final WheelView wheelView;
	
	WheelScrollHandler(WheelView wheelview) {
		super();
		wheelView = wheelview;
	}

    @Override
    public final void handleMessage(Message message) {
        wheelView.scroller.computeScrollOffset();
        int currY = wheelView.scroller.getCurrY();
        // The delta is the previous position minus the current one, so lastScrollY 200 and currY
        // 180 give a scroll of 20.
        int delta = wheelView.lastScrollY - currY;
        wheelView.lastScrollY = currY;
        if(delta != 0)
            wheelView.doScroll(delta);
        // The scroller is forced to finish once it reaches its final Y, which ends the loop below.
        if(Math.abs(currY - wheelView.scroller.getFinalY()) <= 0) {
            wheelView.scroller.forceFinished(true);
        }
        // Repeats with the same what until done; a scroll then justifies, a justify finishes
        // scrolling.
        if(!wheelView.scroller.isFinished())
            wheelView.handler.sendEmptyMessage(message.what);
        else
        if(message.what == WheelView.MESSAGE_SCROLL)
            wheelView.finishScrolling();
        else
            wheelView.stopScrolling();
    }
}
