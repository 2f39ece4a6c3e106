/*
 * Sets clearBnAccountView on QQorGamesActivity from focus changes, combining the focus flag with
 * whether the field currently holds any text.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class QQGamesBnAccountFocusListener
  implements View.OnFocusChangeListener
{
  final QQorGamesActivity activity;

  QQGamesBnAccountFocusListener(QQorGamesActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The icon shows only on gaining focus with non-empty text. The cast requires the view to be an
   * EditText.
   */
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if ((hasFocus) && (((EditText)view).getText().length() > 0))
    {
      // The early return skips the unconditional GONE below; without it the view would always end
      // up hidden.
      this.activity.clearBnAccountView.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.clearBnAccountView.setVisibility(View.GONE);
  }
}
