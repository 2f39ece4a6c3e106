package com.talvitia.sududa;

import android.content.Intent;
import android.widget.CompoundButton;

import com.talvitia.sududa.net.ApiUtil;

final class MoreServiceToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    MoreServiceToggleListener(MoreActivity moreactivity)
    {
        super();
        activity = moreactivity;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        ApiUtil.getInstance();
        // The check goes by class name, so this string has to match the service class.
        boolean flag1 = ApiUtil.isServiceRunning(activity.activity, "com.talvitia.sududa.server.GetOrderResultService");
        System.out.println(flag);
        // Switched on: start the service if it is not running, otherwise broadcast tuoguan to it.
        // Switched off: broadcast exit only while it runs, so nothing is sent when it is already
        // stopped.
        if(flag)
        {
            if(!flag1)
            {
                activity.startService(new Intent("com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE"));
                return;
            } else
            {
                activity.sendBroadcast(new Intent("com.talvitia.sududa.tuoguan"));
                return;
            }
        }
        if(flag1)
            activity.sendBroadcast(new Intent("com.talvitia.sududa.exit"));
    }

    final MoreActivity activity;
}
