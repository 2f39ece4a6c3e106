package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps clearRePwdIcon visible while the field has text and gone when it is empty, whatever the
 * focus.
 */
final class RegisterThirdWatcher
  implements TextWatcher
{
  final RegisterActivity activity;

  RegisterThirdWatcher(RegisterActivity activity)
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
      // Visibility is checked first so an unchanged state makes no call; 0 is VISIBLE, 8 is GONE.
      if (this.activity.clearRePwdIcon.getVisibility() != 0)
        this.activity.clearRePwdIcon.setVisibility(0);
      return;
    }
    if (this.activity.clearRePwdIcon.getVisibility() != 8)
    {
      this.activity.clearRePwdIcon.setVisibility(8);
      return;
    }
  }
}
