/*
 * Handles focus gain and loss on the field it is registered on by setting
 * QQorGamesWidgetActivity's clearPwdIcon; losing focus always hides it.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class QQorGamesWidgetPasswordFocusListener
  implements View.OnFocusChangeListener
{
  final QQorGamesWidgetActivity activity;

  QQorGamesWidgetPasswordFocusListener(QQorGamesWidgetActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The icon shows only while the focused field has text. The view must be an EditText.
   */
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if ((hasFocus) && (((EditText)view).getText().length() > 0))
    {
      // The return keeps the GONE call below from undoing this.
      this.activity.clearPwdIcon.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.clearPwdIcon.setVisibility(View.GONE);
  }
}
