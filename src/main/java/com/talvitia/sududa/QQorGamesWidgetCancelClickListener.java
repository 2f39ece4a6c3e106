/*
 * Cancels the activity's orderDialog on click; Dialog.cancel, unlike dismiss, also fires any
 * cancel listener set on it.
 */
package com.talvitia.sududa;

import android.view.View;

final class QQorGamesWidgetCancelClickListener
  implements View.OnClickListener
{
  final QQorGamesWidgetActivity activity;

  QQorGamesWidgetCancelClickListener(QQorGamesWidgetActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.orderDialog.cancel();
  }
}
