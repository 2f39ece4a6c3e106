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

    MoreClickListener(MoreActivity moreactivity)
    {
        super();
        activity = moreactivity;
    }

    /**
     * The five views are looked up again on every click, before the clicked id is dispatched.
     */
    public final void onClick(View view)
    {
        activity.updateView = (View)activity.findViewById(R.id.update_software);
        activity.shareView = (View)activity.findViewById(R.id.share);
        activity.passwordView = (View)activity.findViewById(R.id.edit_password);
        activity.certView = (View)activity.findViewById(R.id.cert);
        activity.aboutView = (View)activity.findViewById(R.id.about);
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
                // The single button of this dialog only dismisses it, through
                // MoreUpdateDialogListener.
                builder.setTitle("\u8F6F\u4EF6\u5347\u7EA7").setMessage("\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C\uFF01").setPositiveButton("\u786E\u5B9A", new MoreUpdateDialogListener(this));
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

        // This case starts the screen from activity.activity and hands "pass_edit?" to
        // EditPasswordActivity under the key servlet.
        case R.id.edit_login_password:
            intent = new Intent(activity.activity, EditPasswordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("servlet", "pass_edit?");
            intent.putExtras(bundle);
            activity.activity.startActivity(intent);
            MoreActivity.animateLeftIn();
            return;

        case R.id.cert:
            // A phone number shorter than three characters blocks the cert screen with a toast.
            if(activity.mApplication.getPhoneNumber().length() < 3)
            {
                activity.showToast("\u8BF7\u5148\u7ED1\u5B9A\u624B\u673A\u53F7\uFF01");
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
