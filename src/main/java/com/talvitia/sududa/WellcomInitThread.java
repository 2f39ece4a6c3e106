/*
 * Runs the startup steps in order on a background thread: login, storing the account, shop config,
 * user info and product data. The first step that returns false posts 2 and stops the rest. When
 * every step succeeds, it posts 1.
 */
package com.talvitia.sududa;

final class WellcomInitThread extends Thread {
    private final WellcomActivity activity;

    WellcomInitThread(WellcomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
		if (!activity.login()) {
			activity.handler.sendEmptyMessage(2);
            return;
		}

        // The account and salted password hash are stored after the login and before the later
        // steps.
        activity.mApplication.setUsername(activity.mName);
        activity.mApplication.setPassword(activity.mPassword);

		if (!activity.loadShopConfig()) {
			activity.handler.sendEmptyMessage(2);
            return;
		}

		if (!activity.fetchUserInfo()) {
			activity.handler.sendEmptyMessage(2);
            return;
		}

		if (!activity.loadProductData())
			activity.handler.sendEmptyMessage(2);
		else
			activity.handler.sendEmptyMessage(1);
    }
}
