/*
 * Dialog button listener that only dismisses the dialog it was clicked on. It ignores both the
 * stored activity and which button was pressed.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class SaleRecordListDismissListener
  implements DialogInterface.OnClickListener
{
  final SaleRecordListActivity activity;

  SaleRecordListDismissListener(SaleRecordListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
