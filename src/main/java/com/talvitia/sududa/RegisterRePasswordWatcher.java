/*
 * On every edit of the watched field, RegisterActivity's clearRePwdIcon is set from whether the
 * new text is empty; the other two TextWatcher callbacks are empty.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps clearRePwdIcon visible while the field has text and gone when it is empty, whatever the
 * focus.
 */
final class RegisterRePasswordWatcher
  implements TextWatcher
{
  /**
   * The only state read; clearRePwdIcon is fetched from it on each call.
   */
  final RegisterActivity activity;

  RegisterRePasswordWatcher(RegisterActivity activity)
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
    // text is the entire new content and start, before and count are ignored, so deleting one
    // character of "ab" still leaves the icon shown.
    if (!TextUtils.isEmpty(text))
    {
      // Visibility is checked first so an unchanged state makes no call.
      if (this.activity.clearRePwdIcon.getVisibility() != View.VISIBLE)
        this.activity.clearRePwdIcon.setVisibility(View.VISIBLE);
      return;
    }
    if (this.activity.clearRePwdIcon.getVisibility() != View.GONE)
    {
      this.activity.clearRePwdIcon.setVisibility(View.GONE);
      return;
    }
  }
}
