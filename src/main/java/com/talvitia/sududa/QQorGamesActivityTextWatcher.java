package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps clearPwdView in step with the field's text, whether or not the field has focus.
 */
final class QQorGamesActivityTextWatcher
  implements TextWatcher
{
  final QQorGamesActivity activity;

  QQorGamesActivityTextWatcher(QQorGamesActivity activity)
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

  // Shows the clear icon while the field has text and hides it when empty
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    if (!TextUtils.isEmpty(text))
    {
      // Visibility is read first so an unchanged state makes no setVisibility call; 0 is VISIBLE
      // and 8 is GONE.
      if (this.activity.clearPwdView.getVisibility() != 0)
        this.activity.clearPwdView.setVisibility(0);
      return;
    }
    if (this.activity.clearPwdView.getVisibility() != 8)
    {
      this.activity.clearPwdView.setVisibility(8);
      return;
    }
  }
}
