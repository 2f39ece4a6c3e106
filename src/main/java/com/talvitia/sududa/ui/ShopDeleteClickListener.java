/*
 * Deletes a shop account on click unless it is being hosted. Any status other than "10" or "-10"
 * builds signed "del" parameters for the account and runs them through the adapter. A hosted
 * account instead gets a dialog asking the user to stop hosting first.
 */
package com.talvitia.sududa.ui;

import android.view.View;

import java.util.HashMap;

final class ShopDeleteClickListener implements View.OnClickListener {
    private final String status;
    final ShopAutoAdapter adapter;
    private final String account;

    ShopDeleteClickListener(ShopAutoAdapter adapter, String status, String account) {
        this.adapter = adapter;
        this.status = status;
        this.account = account;
    }

    public final void onClick(View view) {
        if(!this.status.equals("10") && !this.status.equals("-10")) {
            HashMap params = ShopAutoAdapter.buildShopEditParams(this.adapter, null, this.account, "del");
            this.adapter.runShopRequest(params);
        } else {
            this.adapter.showConfirmDialog(this.adapter.activity, "提示", "暂无法删除该帐号，请先停止托管！", "确定");
        }
    }
}
