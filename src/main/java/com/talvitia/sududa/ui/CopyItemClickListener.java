/*
 * Copies the text it was built with, trimmed by OrderAdapter.copyToClipboard, for any tapped item,
 * and then dismisses the selection dialog.
 */
package com.talvitia.sududa.ui;

import android.content.DialogInterface;

final class CopyItemClickListener implements DialogInterface.OnClickListener {
    final OrderAdapter owner;
    private final String text;

    CopyItemClickListener(OrderAdapter orderAdapter, String text) {
        owner = orderAdapter;
        this.text = text;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        OrderAdapter.copyToClipboard(text, owner.activity);
        dialogInterface.dismiss();
    }
}
