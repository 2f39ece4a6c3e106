/*
 * Runs on every edit of the field it is registered on and mirrors empty or non-empty onto
 * QQorGamesActivity's clearPwdView; beforeTextChanged and afterTextChanged are empty stubs
 * required by TextWatcher.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps clearPwdView in step with the field's text, whether or not the field has focus.
 */
final class QQGamesPasswordWatcher
  implements TextWatcher
{
  /**
   * The only state used; clearPwdView is read and written through it on each call.
   */
  final QQorGamesActivity activity;

  QQGamesPasswordWatcher(QQorGamesActivity activity)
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
      // Visibility is read first so an unchanged state makes no setVisibility call.
      if (this.activity.clearPwdView.getVisibility() != View.VISIBLE)
        this.activity.clearPwdView.setVisibility(View.VISIBLE);
      return;
    }
    // Example: deleting the last character passes "" here; a VISIBLE view becomes GONE, and an
    // already GONE view is left untouched.
    if (this.activity.clearPwdView.getVisibility() != View.GONE)
    {
      this.activity.clearPwdView.setVisibility(View.GONE);
      return;
    }
  }
}
