/*
 * Passes the code and used value of the ActivationCode at the captured position to the adapter's
 * showSelectDialog. It looks the item up in the adapter's items at tap time, not at bind time.
 */
package com.talvitia.sududa.ui;

import android.view.View;

import com.talvitia.sududa.bean.ActivationCode;

final class ItemSelectClickListener implements View.OnClickListener {
    final ActivationCodeAdapter owner;
    private final int position;

    ItemSelectClickListener(ActivationCodeAdapter activationCodeAdapter, int position) {
        owner = activationCodeAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        owner.showSelectDialog(((ActivationCode) owner.items.get(position)).getCode(), ((ActivationCode) owner.items.get(position)).getUsed());
    }
}
