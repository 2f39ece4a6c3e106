/*
 * When a contact row is tapped, copies that row's phone number into phoneEdit and closes the
 * contact dialog.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class ContactPickListener implements AdapterView.OnItemClickListener {

    final PhoneActivity activity;

    ContactPickListener(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int index, long id) {
        // The row layout must contain a contact_phone_num TextView; the number is copied exactly
        // as shown.
        TextView text = (TextView) v.findViewById(R.id.contact_phone_num);
        activity.phoneEdit.setText(text.getText());
        activity.contactDialog.dismiss();
    }
}
