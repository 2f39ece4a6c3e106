/*
 * Runnable that reloads the activity's sale records for its default date range through the static
 * loadRecords helper.
 */
package com.talvitia.sududa;

final class SaleRecordListRefreshRunnable
  implements Runnable
{
  final SaleRecordListActivity activity;

  SaleRecordListRefreshRunnable(SaleRecordListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    SaleRecordListActivity.loadRecords(this.activity, this.activity.getDefaultDateRange());
  }
}
