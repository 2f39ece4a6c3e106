/*
 * Handles network failure codes for SududaActivity: 101 and 102 each close the activity's dialog
 * and show a fixed text toast, and other codes are ignored.
 */
package com.talvitia.sududa;

import android.os.Handler;
import android.os.Message;

final class SududaHandler extends Handler {
    final SududaActivity activity;

    SududaHandler(SududaActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 101:
            activity.mSududaDialog.cancel();
            activity.showToast("连接失败，请检查网络！");
            break;
        case 102:
            activity.mSududaDialog.cancel();
            activity.showToast("服务器正在维护，请稍后再试。");
            break;
        }
    }
}
