/*
 * Item click listener for PhoneBatRechargeActivity whose onItemClick does nothing, so taps on a
 * list using it have no effect.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.AdapterView;

final class BatRechargeEmptyItemListener implements AdapterView.OnItemClickListener {

    final PhoneBatRechargeActivity activity;

    BatRechargeEmptyItemListener(PhoneBatRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int index, long id) {

    }
}
