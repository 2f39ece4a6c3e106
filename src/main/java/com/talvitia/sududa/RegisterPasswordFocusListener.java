/*
 * Keeps RegisterActivity's clearNewPwdIcon in line with focus on the field it is registered on,
 * reading that field's text length when focus arrives.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class RegisterPasswordFocusListener
  implements View.OnFocusChangeListener
{
  final RegisterActivity activity;

  RegisterPasswordFocusListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Losing focus, or focusing an empty field, hides clearNewPwdIcon. The view must be an EditText.
   */
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if ((hasFocus) && (((EditText)view).getText().length() > 0))
    {
      // Early return so the unconditional GONE below does not override this.
      this.activity.clearNewPwdIcon.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.clearNewPwdIcon.setVisibility(View.GONE);
  }
}
