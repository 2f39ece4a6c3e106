package com.talvitia.sududa;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Same behaviour as ContactPickListener: copies the picked number into phoneEdit and closes the
 * picker.
 */
final class ContactPickListenerAlt implements AdapterView.OnItemClickListener {

    final PhoneActivity activity;

    ContactPickListenerAlt(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int index, long id) {
        TextView text = (TextView) v.findViewById(R.id.contact_phone_num);
        activity.phoneEdit.setText(text.getText());
        activity.contactDialog.dismiss();
    }
}
