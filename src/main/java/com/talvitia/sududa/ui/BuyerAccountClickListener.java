/*
 * Handles a tap on the buyer-account field of the order dialog by offering to copy that field's
 * current text, under the buyer-account label.
 */
package com.talvitia.sududa.ui;

import android.view.View;
import android.widget.TextView;

final class BuyerAccountClickListener implements View.OnClickListener {
    final OrderAdapter owner;

    BuyerAccountClickListener(OrderAdapter orderAdapter) {
        owner = orderAdapter;
    }

    public final void onClick(View view) {
        TextView textView = (TextView) view;
        owner.showSelectDialog(textView.getText().toString(), "买家账号");
    }
}
