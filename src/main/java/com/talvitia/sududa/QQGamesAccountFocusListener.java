/*
 * Toggles QQorGamesActivity's clearAccountView when the field it is registered on gains or loses
 * focus, using that field's current text length as the second condition.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class QQGamesAccountFocusListener
  implements View.OnFocusChangeListener
{
  /**
   * Holds the activity whose clearAccountView is toggled.
   */
  final QQorGamesActivity activity;

  QQGamesAccountFocusListener(QQorGamesActivity activity)
  {
    this.activity = activity;
  }

  // Shows the clear icon only while the focused field has text
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    // The view is cast to EditText, so this listener must only be set on an EditText. Losing focus
    // always hides the icon.
    if ((hasFocus) && (((EditText)view).getText().length() > 0))
    {
      // Returning here keeps the GONE call below from undoing this.
      this.activity.clearAccountView.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.clearAccountView.setVisibility(View.GONE);
  }
}
