package com.talvitia.sududa.ui;

import android.view.View;

import com.talvitia.sududa.ShopTrusteeshipActivity_;

import java.util.HashMap;

final class TrusteeshipClickListener implements View.OnClickListener {
    final ShopAutoAdapter owner;
    private final String account;
    private final String type;
    private final String enabled;
    private final boolean editMode;

    TrusteeshipClickListener(ShopAutoAdapter autoAdapter, String str, String str2, String str3, boolean z) {
        owner = autoAdapter;
        account = str;
        type = str2;
        enabled = str3;
        editMode = z;
    }

    public final void onClick(View view) {
        // Set on the host activity before any branch, so the account is recorded even when only a
        // dialog follows.
        HashMap buildParams;
        ((ShopTrusteeshipActivity_) owner.activity).mCurrentTaobaoNick = account;
        // Types "10" and "-10" map to "-9"; any other type, including an empty one, maps to "-10".
        String str = (type.equals("10") || type.equals("-10")) ? "-9" : "-10";
        // Only a "-10" result with enabled "1" reaches the user-type check: type "0" gets a
        // notice, any other type starts auth for this account.
        if (str.equals("-10") && enabled.equals("1")) {
            if (owner.application.getUserLevel().equals("0")) {
                owner.showConfirmDialog(owner.activity, "提示", "您是普通用户，无法启动托管，请联系代理商激活！", "确定");
                return;
            } else {
                owner.launchTaobaoAuth(account);
                return;
            }
        }
        // Otherwise edit mode posts an "edit" request; without edit mode only a notice is shown.
        if (editMode) {
            buildParams = ShopAutoAdapter.buildShopEditParams(owner, str, account, "edit");
            owner.runShopRequest(buildParams);
            return;
        }
        owner.showConfirmDialog(owner.activity, "提示", "第一次托管必须在PC电脑上操作！", "确定");
    }
}
