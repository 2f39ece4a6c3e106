/*
 * Closes PayGridviewActivity's dialog for codes 456789, 5 and 10211254, with a fixed toast added
 * for 10211254. Other codes are ignored, and every message is passed on to Handler.handleMessage
 * afterwards.
 */
package com.talvitia.sududa;

import android.os.Handler;
import android.os.Message;

final class PayGridviewHandler extends Handler {
    final PayGridviewActivity activity;

    PayGridviewHandler(PayGridviewActivity paygridviewactivity) {
        super();
        this.activity = paygridviewactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 456789:
                activity.cancelDialog();
                break;
            default:
                break;

            case 5:
                activity.cancelDialog();
                break;
            case 10211254:
                activity.cancelDialog();
                activity.showToast("产品更新失败，请稍后刷新重试！");
                break;
        }
        super.handleMessage(message);
    }
}
