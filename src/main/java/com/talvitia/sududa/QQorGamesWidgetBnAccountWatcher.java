/*
 * On each edit of the field it watches, sets QQorGamesWidgetActivity's clearBnAccountIcon from
 * whether the new text is empty; beforeTextChanged and afterTextChanged exist only to satisfy
 * TextWatcher.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps clearBnAccountIcon visible while the field has text and gone when it is empty, whatever the
 * focus.
 */
final class QQorGamesWidgetBnAccountWatcher
  implements TextWatcher
{
  final QQorGamesWidgetActivity activity;

  QQorGamesWidgetBnAccountWatcher(QQorGamesWidgetActivity activity)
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
    // text is the entire content after the edit; start, before and count are ignored, so a pasted
    // string and a single keystroke are treated alike.
    if (!TextUtils.isEmpty(text))
    {
      // Visibility is checked first so an unchanged state makes no call.
      if (this.activity.clearBnAccountIcon.getVisibility() != View.VISIBLE)
        this.activity.clearBnAccountIcon.setVisibility(View.VISIBLE);
      return;
    }
    if (this.activity.clearBnAccountIcon.getVisibility() != View.GONE)
    {
      this.activity.clearBnAccountIcon.setVisibility(View.GONE);
      return;
    }
  }
}
