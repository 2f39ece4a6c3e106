/*
 * Turns horizontal swipes on a shop row into switching between its hosting and delete buttons.
 * startX, currentX and swiped carry one gesture's state from ACTION_DOWN through ACTION_MOVE to
 * ACTION_UP. Only the holder's button visibility lasts from one gesture to the next.
 */
package com.talvitia.sududa.ui;

import android.view.MotionEvent;
import android.view.View;

final class ShopItemSwipeListener implements View.OnTouchListener {
    float startX;
    float currentX;
    boolean swiped;
    final ShopAutoAdapter adapter;
    private final ShopAutoViewHolder holder;

    ShopItemSwipeListener(ShopAutoAdapter adapter, ShopAutoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.startX = 0.0F;
        this.currentX = 0.0F;
        this.swiped = false;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A touch while the delete button shows closes it, brings back the hosting button, and
            // does not arm a swipe.
            if (this.holder.deleteButton.getVisibility() == View.VISIBLE) {
                this.holder.trusteeshipButton.setVisibility(View.VISIBLE);
                ShopAutoAdapter.fadeOut(this.holder.deleteButton);
                this.holder.deleteButton.setVisibility(View.GONE);
                ShopAutoAdapter.fadeIn(this.holder.trusteeshipButton);
            } else {
                this.startX = event.getX();
                this.swiped = true;
            }

            // Returning true for ACTION_DOWN keeps the gesture's later events coming to this
            // listener.
            return true;
        case MotionEvent.ACTION_UP:
            this.startX = 0.0F;
            this.currentX = 0.0F;
            this.swiped = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            this.currentX = event.getX();
            // a horizontal move of more than 35px toggles between the two buttons
            if (this.swiped && Math.abs(this.startX - this.currentX) > 35.0F) {
                // Disarming here lets one gesture toggle at most once: starting at 100 and moving
                // to 140 switches the buttons, and moving back to 60 does not switch them again.
                this.swiped = false;
                if (this.holder.trusteeshipButton.getVisibility() == View.VISIBLE) {
                    this.holder.trusteeshipButton.setVisibility(View.GONE);
                    this.holder.deleteButton.setVisibility(View.VISIBLE);
                    ShopAutoAdapter.fadeOut(this.holder.trusteeshipButton);
                    ShopAutoAdapter.slideInFromRight(this.holder.deleteButton);
                } else {
                    // The reverse swap happens without any animation.
                    this.holder.trusteeshipButton.setVisibility(View.VISIBLE);
                    this.holder.deleteButton.setVisibility(View.GONE);
                }
            }

            return true;
        default:
            return true;
        }
    }
}
