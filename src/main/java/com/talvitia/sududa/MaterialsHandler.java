/*
 * Handles the result codes of submitting user materials for CompleteMaterials. It dismisses the
 * progress dialog and disables completeButton, and codes that allow a retry re-enable it. Code
 * 1005 copies the submitted fields into mApplication and sends code 1 through activity.handler.
 * Code 1 closes the screen with result 1.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class MaterialsHandler extends Handler
{
    final CompleteMaterials activity;

    MaterialsHandler(CompleteMaterials activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);

        Bundle bundle =message.getData();

        String response=bundle.getString("tips");
        int code= message.what;
        activity.cancelDialog();
        // The button is disabled first, so only codes 101, 102 and 1006 make it clickable again.
        // Any other code, including 1005 and 1, leaves it disabled.
        activity.completeButton.setClickable(false);
        switch(code){
            case 101:
                activity.completeButton.setClickable(true);
                activity.showToast(R.string.check_conn);
                break;
            case 102:
                activity.completeButton.setClickable(true);
                activity.showToast(R.string.conn_error_in_server);
                break;

            case 1005:
                activity.showToast(response);
                // The application's copies change only after a 1005 reply, so a failed request
                // keeps the previous values.
                activity.mApplication.setRealName(activity.realName);
                activity.mApplication.setIdCard(activity.idCard);
                activity.mApplication.setQq(activity.qq);
                activity.mApplication.setWangWang(activity.wangWang);
                activity.mApplication.setPayPassword(activity.payPassword);
                activity.handler.sendEmptyMessage(1);
                break;
            case 1006:
                response=bundle.getString("tips");
                activity.completeButton.setClickable(true);
                activity.showToast(response);
                break;
            case 1:
                // setResult comes before finish so the caller receives result code 1 with this
                // intent.
                Intent intent=new Intent(activity, UserInfoActivity.class);
                activity.setResult(1,intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                break;
        }
    }
}
