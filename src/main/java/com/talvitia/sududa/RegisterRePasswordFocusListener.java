/*
 * Sets RegisterActivity's clearRePwdIcon on each focus change of the field it is attached to; the
 * text length is read only when focus is gained.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class RegisterRePasswordFocusListener
  implements View.OnFocusChangeListener
{
  final RegisterActivity activity;

  RegisterRePasswordFocusListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Losing focus, or focusing an empty field, hides clearRePwdIcon. The view must be an EditText.
   */
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if ((hasFocus) && (((EditText)view).getText().length() > 0))
    {
      // The return stops the GONE call below from running after this.
      this.activity.clearRePwdIcon.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.clearRePwdIcon.setVisibility(View.GONE);
  }
}
