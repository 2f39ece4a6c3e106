/*
 * Decides clearCountView's visibility on QQorGamesActivity each time the field gains or loses
 * focus, reading the field's text only then.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class QQGamesCountFocusListener
  implements View.OnFocusChangeListener
{
  final QQorGamesActivity activity;

  QQGamesCountFocusListener(QQorGamesActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Gaining focus on an empty field, or losing focus, hides clearCountView. The view must be an
   * EditText.
   */
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if ((hasFocus) && (((EditText)view).getText().length() > 0))
    {
      // Example: focusing a field holding "12" shows the icon; the return then skips the GONE
      // call.
      this.activity.clearCountView.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.clearCountView.setVisibility(View.GONE);
  }
}
