/*
 * Handles a tap in the activation-code choice dialog. Item 0 copies the code to the clipboard
 * through the adapter's static helper. Item 1 opens UseActivationCodeActivity with the code only
 * while it is unused. Every choice ends by dismissing the dialog.
 */
package com.talvitia.sududa.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.talvitia.sududa.UseActivationCodeActivity;

final class ActivationDialogListener implements DialogInterface.OnClickListener {
    final ActivationCodeAdapter owner;
    private final String code;
    private final String used;

    ActivationDialogListener(ActivationCodeAdapter activationCodeAdapter, String code, String used) {
        owner = activationCodeAdapter;
        this.code = code;
        this.used = used;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0: {
                ActivationCodeAdapter.copyToClipboard(code, owner.activity);
                break;
            }
            case 1: {
                // Only a used value of exactly "0" counts as unused; any other value, null
                // included, shows the toast instead.
                if ("0".equals(used)) {
                    Intent intent = new Intent(owner.activity, UseActivationCodeActivity.class);
                    intent.putExtra("account_or_code", code);
                    owner.activity.startActivity(intent);
                    break;
                } else {
                    Toast.makeText(owner.activity, "激活码已刮用！", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs for every which value, including ones other than 0 and 1, so the dialog closes even
        // when nothing else happened.
        dialogInterface.dismiss();
    }
}
