package com.talvitia.sududa.ui;

import android.view.View;

import com.talvitia.sududa.ShopTrusteeshipActivity_;

final class TrusteeshipClickListener implements View.OnClickListener {
    final ShopAutoAdapter owner;
    private final String account;
    private final String status;
    private final String platform;
    private final boolean autoFlag;

    TrusteeshipClickListener(ShopAutoAdapter autoAdapter, String account, String status, String platform, boolean autoFlag) {
        owner = autoAdapter;
        this.account = account;
        this.status = status;
        this.platform = platform;
        this.autoFlag = autoFlag;
    }

    public final void onClick(View view) {
        // Set on the host activity before any branch, so the account is recorded even when only a
        // dialog follows.
        ((ShopTrusteeshipActivity_) owner.activity).mCurrentTaobaoNick = account;
        // Status "10" or "-10" maps to "-9"; any other status, including an empty one, maps to "-10".
        String newStatus = (status.equals("10") || status.equals("-10")) ? "-9" : "-10";
        // Only a "-10" result with platform "1" reaches the user-level check: level "0" gets a
        // notice, any other level starts auth for this account.
        if (newStatus.equals("-10") && platform.equals("1")) {
            if (owner.application.getUserLevel().equals("0")) {
                owner.showConfirmDialog(owner.activity, "提示", "您是普通用户，无法启动托管，请联系代理商激活！", "确定");
                return;
            } else {
                owner.launchTaobaoAuth(account);
                return;
            }
        }
        // Otherwise an auto flag posts an "edit" request; without it only a notice is shown.
        if (autoFlag) {
            owner.runShopRequest(ShopAutoAdapter.buildShopEditParams(owner, newStatus, account, "edit"));
            return;
        }
        owner.showConfirmDialog(owner.activity, "提示", "第一次托管必须在PC电脑上操作！", "确定");
    }
}
