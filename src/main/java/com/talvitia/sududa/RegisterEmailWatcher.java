/*
 * After each edit of the watched field, RegisterActivity's clearAccountIcon is made to match
 * whether the new text is empty; beforeTextChanged and afterTextChanged do nothing.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps clearAccountIcon visible while the field has text and gone when it is empty, whatever the
 * focus.
 */
final class RegisterEmailWatcher
  implements TextWatcher
{
  /**
   * Supplies clearAccountIcon, read fresh on every callback.
   */
  final RegisterActivity activity;

  RegisterEmailWatcher(RegisterActivity activity)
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
    // text is the whole content after the edit, so replacing all text with "" through setText also
    // reaches the GONE branch.
    if (!TextUtils.isEmpty(text))
    {
      // Visibility is checked first so an unchanged state makes no call.
      if (this.activity.clearAccountIcon.getVisibility() != View.VISIBLE)
        this.activity.clearAccountIcon.setVisibility(View.VISIBLE);
      return;
    }
    if (this.activity.clearAccountIcon.getVisibility() != View.GONE)
    {
      this.activity.clearAccountIcon.setVisibility(View.GONE);
      return;
    }
  }
}
