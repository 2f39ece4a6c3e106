/*
 * Mirrors whether the watched field is empty onto QQorGamesWidgetActivity's clearAccountIcon on
 * each edit, and writes a debug log line when the field has text; the other TextWatcher callbacks
 * are empty.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

/**
 * Shows clearAccountIcon while the field has text and hides it when empty, regardless of focus.
 */
final class QQorGamesWidgetAccountWatcher
  implements TextWatcher
{
  final QQorGamesWidgetActivity activity;

  QQorGamesWidgetAccountWatcher(QQorGamesWidgetActivity activity)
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
      // Computed before any change, so it records the state the edit found, for example true on
      // the first keystroke into an empty field.
      boolean hidden = this.activity.clearAccountIcon.getVisibility() != View.VISIBLE;
      // Logs whether the icon was hidden before this change.
      Log.d("TencentActivity", hidden + " ");
      // The icon is set only when it is not already VISIBLE. The hidden state used is GONE.
      if (this.activity.clearAccountIcon.getVisibility() != View.VISIBLE)
        this.activity.clearAccountIcon.setVisibility(View.VISIBLE);
      return;
    }
    // Empty text after the edit, such as after clearing the field, hides the icon only if it is
    // not already GONE.
    if (this.activity.clearAccountIcon.getVisibility() != View.GONE)
    {
      this.activity.clearAccountIcon.setVisibility(View.GONE);
      return;
    }
  }
}
