/*
 * Dispatches clicks on ContactUsActivity's views by view id. The back button closes the screen,
 * two rows pass a number to showSelectDialog, and two rows open copy dialogs with fixed text. The
 * rest open AboutActivity or launch ACTION_VIEW intents for web pages. Each launch and each number
 * dialog is followed by activity.transition(); unknown ids are ignored.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ContactClickListener implements View.OnClickListener {
    final ContactUsActivity activity;

    ContactClickListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // These four view fields are looked up again on every click, before the switch, whichever
        // view was clicked.
        activity.mWorkTime = activity.findViewById(R.id.work_time);
        activity.mShare = activity.findViewById(R.id.share);
        activity.mSupport = activity.findViewById(R.id.support);
        activity.mManagerCert = activity.findViewById(R.id.cert);
        switch (view.getId())
        {
            case R.id.btn_left:
                activity.mContext.finish();
                // The transition is overridden right after finish, so the closing screen slides
                // with push_right_in and push_right_out.
                activity.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.before_sale:
                // Both phone rows pass their number to showSelectDialog as a plain string and then
                // call transition().
                activity.showSelectDialog("4000000000");
                activity.transition();
                break;
            case R.id.support:
                activity.showSelectDialog("075500000000");
                activity.transition();
                break;
            case R.id.sududa_qq:
                activity.onClickStartWPA();
                break;
            case R.id.web_site:
                // Web links use an implicit ACTION_VIEW intent, so any installed app that handles
                // http URIs may open them. startActivity throws ActivityNotFoundException if none
                // does.
                Intent intent_web = new Intent();
                intent_web.setAction(Intent.ACTION_VIEW);
                Uri webUri=Uri.parse("http://www.company.example");
                intent_web.setData(webUri);
                activity.startActivity(intent_web);
                activity.transition();
                break;
            case R.id.weibo:
                Intent intent_weibo = new Intent();
                intent_weibo.setAction(Intent.ACTION_VIEW);
                Uri weiboUri=Uri.parse("http://m.weibo.cn/u/0000000000");
                intent_weibo.setData(weiboUri);
                activity.startActivity(intent_weibo);
                activity.transition();
                break;
            case R.id.cert:
                // The cert and share rows only call showCopyDialog with fixed text and, unlike the
                // launching rows, do not call transition().
                activity.showCopyDialog("示例商家");
                break;
            case R.id.share:
                activity.showCopyDialog("示例公司");
                break;
            case R.id.about_sududa:
                // The about row is the only one that starts an in-app screen, using an explicit
                // intent built from mContext.
                Intent intent_about=new Intent(activity.mContext, AboutActivity.class);
                activity.startActivity(intent_about);
                activity.transition();
                break;   
            case R.id.movie:
                Intent intent_m = new Intent();
                intent_m.setAction(Intent.ACTION_VIEW);
                Uri uri=Uri.parse("http://v.youku.com/v_show/id_VIDEO0001.html");
                intent_m.setData(uri);
                activity.startActivity(intent_m);
                activity.transition();
                break;
            case R.id.qing_movie:
                Intent intent_qing = new Intent();
                intent_qing.setAction(Intent.ACTION_VIEW);
                Uri uri_qing=Uri.parse("http://v.youku.com/v_show/id_VIDEO0002.html");
                intent_qing.setData(uri_qing);
                activity.startActivity(intent_qing);
                activity.transition();
                break;
            default:
                break;
        }
    }

}
