/*
 * Turns registration request outcomes into UI feedback on the thread that owns this handler. The
 * dialog is cancelled first. Then 101 and 102 re-enable the register button with an error toast,
 * 1003 returns the credentials to the caller, and 1004 shows the server's tips.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RegisterHandler extends Handler
{
  final RegisterActivity activity;

  RegisterHandler(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    this.activity.cancelDialog();
    switch (message.what)
    {
    // Code 3 shows a network error but, unlike 101 and 102, leaves registerButton as it was.
    case 3:
      Toast.makeText(this.activity, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
      break;
    case 101:
      this.activity.registerButton.setClickable(true);
      this.activity.showToast("连接失败，请检查网络！");
      break;
    case 102:
      this.activity.registerButton.setClickable(true);
      this.activity.showToast("服务器忙，请稍后重试！");
      break;
    case 1003:
      this.activity.showToast(this.activity.mResources.getString(R.string.register_sucess));
      // On success the account and password go back to the caller with RESULT_OK, then the
      // screen finishes.
      Intent intent = new Intent(this.activity, LoginActivity.class);
      intent.putExtra("account", this.activity.email);
      intent.putExtra("reg_password", this.activity.password);
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finish();
      break;
    case 1004:
      String tips = message.getData().getString("tips");
      this.activity.showToast(tips);
      break;
    default:
      break;
    }
    // The base handler runs after the switch for every code, since each case breaks rather than
    // returns.
    super.handleMessage(message);
  }
}
