/*
 * Shows the account clear button only when its field gains focus while holding text, and hides it
 * on every other focus change; the view must be an EditText because it is cast to one.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class OrderFocusListener implements View.OnFocusChangeListener {


    OrderFocusListener(OrderActivity orderactivity) {
        this.activity = orderactivity;
    }

    public final void onFocusChange(View view, boolean flag) {
        if (flag && ((EditText) view).getText().length() > 0) {
            activity.clearAccountButton.setVisibility(View.VISIBLE);
            return;
        } else {
            activity.clearAccountButton.setVisibility(View.GONE);
            return;
        }
    }

    final OrderActivity activity;
}
