/*
 * Caches the name and phone TextViews of one contact row for reuse.
 */
package com.talvitia.sududa.ui;

import android.widget.TextView;

final class ContactHolder {
    TextView name;
    TextView phone;

    ContactHolder() {
    }
}
