/*
 * Shows the "response" string of a message with what 0 in a dialog with one button that closes it.
 * Other codes and a null response are ignored.
 */
package com.talvitia.sududa;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ContactMessageHandler extends Handler {
    final ContactUsActivity activity;

    ContactMessageHandler(ContactUsActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        if(message.what==0){
            Context parent= activity.mContext;
            Bundle bundle=message.getData();
            String response=bundle.getString("response");
            if(response!=null){
                // Each comma becomes a CRLF line break, so "a,b" is displayed as two lines.
                response=response.replace(",", "\r\n");
                AlertDialog.Builder dialog =new AlertDialog.Builder(parent).setMessage(response).setNegativeButton("知道啦", null);
                dialog.create().show();
            }
        }
    }
}
