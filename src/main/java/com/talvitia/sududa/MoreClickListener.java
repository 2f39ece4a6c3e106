/*
 * Routes clicks on the entries of MoreActivity's settings screen by view id. Four entries open
 * another screen and play the left-in animation. The update entry either shows an up-to-date
 * dialog or asks NetworkManager to check the version, and the share entry hands off to the
 * activity. Each click first looks up the five entry views again and stores them on the activity,
 * and a click on a view whose id matches no case does nothing.
 */
package com.talvitia.sududa;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvitia.sududa.bean.UpdateConfig;
import com.talvitia.sududa.net.NetworkManager;

final class MoreClickListener
    implements View.OnClickListener
{

    MoreClickListener(MoreActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.updateView = activity.findViewById(R.id.update_software);
        activity.shareView = activity.findViewById(R.id.share);
        activity.passwordView = activity.findViewById(R.id.edit_password);
        activity.certView = activity.findViewById(R.id.cert);
        activity.aboutView = activity.findViewById(R.id.about);
        Intent intent;
        switch(view.getId())
        {
        case R.id.edit_password:
            intent = new Intent(activity.activity, MoreEditPasswordActivity.class);
            activity.startActivity(intent);
            MoreActivity.animateLeftIn();
            break;
        
        case R.id.update_software:
            // The dialog shows when the local version is equal to or newer than the server's; only
            // an older local version calls checkVersion.
            if(UpdateConfig.localVersion == UpdateConfig.serverVersion || UpdateConfig.localVersion > UpdateConfig.serverVersion)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
                // MoreUpdateDialogListener only dismisses the dialog when the button is pressed.
                builder.setTitle("软件升级").setMessage("已经是最新版本！").setPositiveButton("确定", new MoreUpdateDialogListener(this));
                builder.create().show();
                return;
            } else
            {
                NetworkManager.getInstance().checkVersion(activity.activity);
                return;
            }

        case R.id.share:
            activity.activity.shareApp();
            return;

        case R.id.about:
            intent = new Intent(activity.activity, ContactUsActivity.class);
            activity.startActivity(intent);
            MoreActivity.animateLeftIn();
            return;

        case R.id.edit_login_password:
            intent = new Intent(activity.activity, EditPasswordActivity.class);
            Bundle bundle = new Bundle();
            // Unlike the other entries, this one passes a servlet path to the next screen and
            // starts it from activity.activity.
            bundle.putString("servlet", "pass_edit?");
            intent.putExtras(bundle);
            activity.activity.startActivity(intent);
            MoreActivity.animateLeftIn();
            return;

        case R.id.cert:
            // A number shorter than three characters, such as an empty string or "12", counts as
            // not bound, so the user gets a toast instead of the cert screen.
            if(activity.mApplication.getPhoneNumber().length() < 3)
            {
                activity.showToast("请先绑定手机号！");
                return;
            } else
            {
                intent = new Intent(activity.activity, ManagerCertActivity.class);
                activity.startActivity(intent);
                MoreActivity.animateLeftIn();
                return;
            }
        }
    }

    final MoreActivity activity;
}
