/*
 * Sends a contact chosen in PhoneBatRechargeActivity's shared contact dialog to one of its five
 * phone fields. The caller stores the view id of the contact icon that opened the dialog with
 * setSlot; onItemClick maps that id to the matching EditText, copies the row's number there and
 * dismisses the dialog. Without a new setSlot call, the previous slot is used again.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class ContactSlotItemListener implements AdapterView.OnItemClickListener {

    final PhoneBatRechargeActivity activity;
    /**
     * Set to 0 at creation, which is not a valid view id, so a pick made before any setSlot call
     * fills no field but still closes the dialog.
     */
    int slot;

    public ContactSlotItemListener(PhoneBatRechargeActivity activity) {
        this.activity = activity;
        this.slot = 0;
    }

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int index, long id) {
        // Every row must contain a contact_phone_num TextView.
        TextView text = (TextView) v.findViewById(R.id.contact_phone_num);
        switch (slot) {
            case R.id.contact_icon: {
                activity.phoneOneEdit.setText(text.getText());
                break;
            }
            case R.id.contact_icon_two: {
                activity.phoneTwoEdit.setText(text.getText());
                break;
            }
            case R.id.contact_icon_three: {
                activity.phoneThreeEdit.setText(text.getText());
                break;
            }
            case R.id.contact_icon_four: {
                activity.phoneFourEdit.setText(text.getText());
                break;
            }
            case R.id.contact_icon_five: {
                activity.phoneFiveEdit.setText(text.getText());
                break;
            }
            default:
                break;
        }
        activity.contactDialog.dismiss();
    }
}
