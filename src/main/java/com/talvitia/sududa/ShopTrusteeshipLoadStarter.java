/*
 * Starts the seller list's load-more fetch: each callback builds a new ShopTrusteeshipTask, since
 * an AsyncTask can execute only once.
 */
package com.talvitia.sududa;

import com.talvitia.sududa.list.OnLoadMoreListener;

final class ShopTrusteeshipLoadStarter implements OnLoadMoreListener {
    final ShopTrusteeshipActivity_ activity;

    ShopTrusteeshipLoadStarter(ShopTrusteeshipActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        new ShopTrusteeshipTask(activity).execute();
    }
}
