/*
 * Sets QQorGamesWidgetActivity's clearCountIcon each time the field it is attached to gains or
 * loses focus, checking the text only on gain.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class QQorGamesWidgetCountFocusListener
  implements View.OnFocusChangeListener
{
  final QQorGamesWidgetActivity activity;

  QQorGamesWidgetCountFocusListener(QQorGamesWidgetActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Losing focus, or focusing an empty field, hides clearCountIcon. The cast requires the view to
   * be an EditText.
   */
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if ((hasFocus) && (((EditText)view).getText().length() > 0))
    {
      // Example: focusing a field that holds "3" shows the icon and returns before the GONE call.
      this.activity.clearCountIcon.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.clearCountIcon.setVisibility(View.GONE);
  }
}
