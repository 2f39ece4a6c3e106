/*
 * Opens the screen for a tapped tile in one of PayGridviewActivity's two grids. listType chooses
 * which adapter the clicked position indexes: 1 for gridAdapter and 2 for secondGridAdapter. The
 * item's getCount() value is compared with drawable resource ids, so the tile's icon id decides
 * the target. Each match starts an activity from PayGridviewActivity and calls slideInLeft, and
 * some targets are shared and told apart by one extra string.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talvitia.sududa.bean.ItemCount;

final class PayGridviewItemClickListener implements AdapterView.OnItemClickListener {
    final PayGridviewActivity activity;
    /**
     * listType is set once in the constructor, so one listener serves a single grid and each grid
     * needs its own instance.
     */
    int listType;

    public PayGridviewItemClickListener(PayGridviewActivity paygridviewactivity,
                                        int listType) {
        super();
        this.activity = paygridviewactivity;
        this.listType = listType;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position,
                                  long id) {
        ItemCount itemcount = null;
        // listType has to be 1 or 2: with any other value itemcount stays null and getCount()
        // throws a NullPointerException.
        if (listType == 1)
            itemcount = (ItemCount) activity.gridAdapter
                    .getItem(position);
        else if (listType == 2)
            itemcount = (ItemCount) activity.secondGridAdapter
                    .getItem(position);

        // Fourteen drawable ids are handled here; any other value falls through the switch and the
        // tap opens nothing.
        switch (itemcount.getCount()) {
            // Ten of the fourteen branches, this one included, start their screen without extras;
            // only the shop tiles and the QQ/games tiles add a Bundle.
            case R.drawable.grid_moblie:
                Intent phoneIntent = new Intent(activity,
                        PhoneBatRechargeActivity.class);
                // Each branch returns right after the transition call, so at most one screen opens
                // per tap.
                activity.startActivity(phoneIntent);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_activationcode:
                Intent codeIntent = new Intent(activity,
                        BuyActivationCodeActivity.class);
                activity.startActivity(codeIntent);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_drawing:
                Intent intent = new Intent(activity,
                        DrawingActivity.class);
                activity.startActivity(intent);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_api:
                Intent intent1 = new Intent(activity, APIActivity.class);
                activity.startActivity(intent1);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_taobao:
                // Both shop tiles open ShopTrusteeshipActivity_ and differ only in the "shop"
                // extra: "1" from grid_taobao and "2" from grid_paipai.
                Intent intent2 = new Intent(activity,
                        ShopTrusteeshipActivity_.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("shop", "1");
                intent2.putExtras(bundle1);
                // putExtras copies the bundle's entries into the intent, so the Bundle object does
                // not need to be kept afterwards.
                activity.startActivity(intent2);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_paipai:
                Intent intent3 = new Intent(activity,
                        ShopTrusteeshipActivity_.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("shop", "2");
                intent3.putExtras(bundle2);
                activity.startActivity(intent3);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_tencent:
                // Likewise, grid_tencent and grid_games both open QQorGamesActivity, passing
                // "t_big" as "2" and "3" respectively.
                Intent intent4 = new Intent(activity,
                        QQorGamesActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("t_big", "2");
                intent4.putExtras(bundle3);
                activity.startActivity(intent4);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_games:
                Intent intent5 = new Intent(activity,
                        QQorGamesActivity.class);
                Bundle bundle4 = new Bundle();
                bundle4.putString("t_big", "3");
                intent5.putExtras(bundle4);
                activity.startActivity(intent5);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_lvlup:
                Intent intent6 = new Intent(activity, LvlUpActivity.class);
                activity.startActivity(intent6);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_prepaid:
                Intent intent7 = new Intent(activity,
                        PlatformPrepaidActivity.class);
                activity.startActivity(intent7);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_software:
                Intent intent8 = new Intent(activity,
                        SoftSalesActivity.class);
                activity.startActivity(intent8);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_transfer:
                Intent intent9 = new Intent(activity, TransferActivity.class);
                activity.startActivity(intent9);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_phone_address:
                Intent intent10 = new Intent(activity,
                        IpReadActivity.class);
                activity.startActivity(intent10);
                PayGridviewActivity.slideInLeft();
                return;
            case R.drawable.grid_balance:
                Intent intent11 = new Intent(activity,
                        CheckPhoneBalanceActivity.class);
                activity.startActivity(intent11);
                PayGridviewActivity.slideInLeft();
                return;

        }

    }
}
