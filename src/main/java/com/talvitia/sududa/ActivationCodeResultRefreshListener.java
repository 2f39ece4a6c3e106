/*
 * Starts a new ActivationCodeResultLoadTask on each load-more request. The task's scrollMode check
 * decides whether it fetches the next page or page 1.
 */
package com.talvitia.sududa;

import com.talvitia.sududa.list.OnLoadMoreListener;

final class ActivationCodeResultRefreshListener implements OnLoadMoreListener {
    private final ActivationCodeResultActivity activity;

    ActivationCodeResultRefreshListener(ActivationCodeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        new ActivationCodeResultLoadTask(this.activity).execute(new Void[0]);
    }
}
