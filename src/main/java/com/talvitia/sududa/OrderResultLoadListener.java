package com.talvitia.sududa;

import com.talvitia.sududa.list.OnLoadMoreListener;

final class OrderResultLoadListener implements OnLoadMoreListener {


    OrderResultLoadListener(OrderResultActivity orderresultactivity) {
        this.activity = orderresultactivity;
    }

    /**
     * Each load-more event starts a new task, passing the list's scroll mode at that moment.
     */
    @Override
    public final void onLoadMore() {
        (new OrderResultLoadTask(activity, activity.refreshList.scrollMode))
                .execute(new Void[0]);
    }

    final OrderResultActivity activity;
}
