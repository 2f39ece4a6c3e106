/*
 * Sets QQorGamesWidgetActivity's clearAccountIcon whenever the field it is attached to gains or
 * loses focus, reading that field's text length on focus gain.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class QQorGamesWidgetAccountFocusListener
  implements View.OnFocusChangeListener
{
  final QQorGamesWidgetActivity activity;

  QQorGamesWidgetAccountFocusListener(QQorGamesWidgetActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The icon shows only on gaining focus with non-empty text. The view must be an EditText.
   */
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if ((hasFocus) && (((EditText)view).getText().length() > 0))
    {
      // The return keeps the unconditional GONE below from running after this.
      this.activity.clearAccountIcon.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.clearAccountIcon.setVisibility(View.GONE);
  }
}
