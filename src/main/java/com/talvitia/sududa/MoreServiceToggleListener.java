/*
 * Starts, signals or stops a background service from a toggle, deciding by whether a service with
 * the given class name is running at the moment the switch changes.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.widget.CompoundButton;

import com.talvitia.sududa.net.ApiUtil;

final class MoreServiceToggleListener
    implements CompoundButton.OnCheckedChangeListener
{

    MoreServiceToggleListener(MoreActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        ApiUtil.getInstance();
        boolean serviceRunning = ApiUtil.isServiceRunning(activity.activity, "com.talvitia.sududa.server.GetOrderResultService");
        System.out.println(isChecked);
        // Checking starts the service if it is not running, or broadcasts the tuoguan action if it
        // is; unchecking broadcasts exit only while the service runs.
        if(isChecked)
        {
            if(!serviceRunning)
            {
                activity.startService(new Intent("com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE"));
                return;
            } else
            {
                activity.sendBroadcast(new Intent("com.talvitia.sududa.tuoguan"));
                return;
            }
        }
        if(serviceRunning)
            activity.sendBroadcast(new Intent("com.talvitia.sududa.exit"));
    }

    final MoreActivity activity;
}
