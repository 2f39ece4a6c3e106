/*
 * Refreshes the activity's pay-sum label whenever the amount text changes; the before and after
 * callbacks are left empty.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextWatcher;

final class QQorGamesWidgetAmountWatcher
  implements TextWatcher
{
  final QQorGamesWidgetActivity activity;

  QQorGamesWidgetAmountWatcher(QQorGamesWidgetActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // computePaySumText takes no arguments, so the changed text is not passed in and the label is
    // rebuilt on every edit, deletions included.
    this.activity.paySumText.setText(this.activity.computePaySumText());
  }
}
