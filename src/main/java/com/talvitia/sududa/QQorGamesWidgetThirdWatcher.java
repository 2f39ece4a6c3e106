package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Shows clearAccountIcon while the field has text and hides it when empty, regardless of focus.
 */
final class QQorGamesWidgetThirdWatcher
  implements TextWatcher
{
  final QQorGamesWidgetActivity activity;

  QQorGamesWidgetThirdWatcher(QQorGamesWidgetActivity activity)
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
    if (!TextUtils.isEmpty(text))
    {
      boolean hidden = this.activity.clearAccountIcon.getVisibility() != 0;
      // Logs whether the icon was hidden before this change.
      Log.d("TencentActivity", hidden + " ");
      // The icon is set only when it is not already VISIBLE (0). The hidden state used is GONE
      // (8).
      if (this.activity.clearAccountIcon.getVisibility() != 0)
        this.activity.clearAccountIcon.setVisibility(0);
      return;
    }
    if (this.activity.clearAccountIcon.getVisibility() != 8)
    {
      this.activity.clearAccountIcon.setVisibility(8);
      return;
    }
  }
}
