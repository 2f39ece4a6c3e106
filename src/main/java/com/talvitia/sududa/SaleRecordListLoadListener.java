/*
 * Starts a new SaleRecordLoadTask on each load-more event; a new instance is needed because an
 * AsyncTask can execute only once.
 */
package com.talvitia.sududa;

import com.talvitia.sududa.list.OnLoadMoreListener;

final class SaleRecordListLoadListener
  implements OnLoadMoreListener
{
  final SaleRecordListActivity activity;

  SaleRecordListLoadListener(SaleRecordListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLoadMore()
  {
    new SaleRecordLoadTask(this.activity).execute(new Void[0]);
  }
}
