/*
 * Applies the results of pay requests to the widget screen on the thread that owns this handler.
 * The message code picks one outcome: 1011 is a successful order whose balance is stored and whose
 * formatted status opens the order dialog, 1002 is a failure shown as an install dialog or a long
 * toast, 101 and 102 are connection or server errors, and 5 and 7 close the progress dialog. The
 * branches for 101, 102, 1002 and an unreadable 1011 reply make payButton clickable again.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.talvitia.sududa.net.NetworkManager;

final class QQorGamesWidgetHandler extends Handler
{
  final QQorGamesWidgetActivity activity;

  QQorGamesWidgetHandler(QQorGamesWidgetActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Every message first cancels the dialog, then overwrites orderStatus and tips from the
   * bundle. Each is null when its key is absent.
   */
  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.activity.cancelDialog();
    Bundle data = message.getData();
    this.activity.orderStatus = data.getString("status");
    this.activity.tips = data.getString("tips");
    switch (message.what)
    {
    default:
      return;
    // Code 1021 only clears the password field, although status and tips were still overwritten
    // above.
    case 1021:
      this.activity.payPwdEdit.setText("");
      return;
    case 1011:
      try
      {
        // The reply travels as a JSON string under the key jsonobject.
        JSONObject jsonObject = new JSONObject(data.getString("jsonobject"));
        Log.d("TencentActivity", jsonObject.toString());
        String balance = jsonObject.getString("balance");
        // The balance is pushed to the application only when isValidBalance accepts it.
        if (this.activity.isValidBalance(balance))
          this.activity.mApplication.setBalance(balance);
      }
      catch (JSONException e)
      {
        // A reply that is not JSON or has no balance shows a busy toast and returns before the
        // order dialog, so the entered password stays in the field.
        this.activity.showToast("服务器忙，请稍后重试！");
        this.activity.payButton.setClickable(true);
        e.printStackTrace();
        return;
      }
      NetworkManager.getInstance();
      // tips is replaced by the formatted status text that the order dialog then shows.
      this.activity.tips = NetworkManager.formatStatusText(this.activity.orderStatus, this.activity.tips);
      this.activity.showOrderDialog(this.activity.tips);
      this.activity.payPwdEdit.setText("");
      this.activity.payButton.setClickable(true);
      return;
    case 102:
      this.activity.payButton.setClickable(true);
      this.activity.showToast("服务器忙，请稍后重试！");
      return;
    case 101:
      this.activity.payButton.setClickable(true);
      Toast.makeText(this.activity.activity, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
      return;
    case 5:
      this.activity.progressDialog.cancel();
      return;
    case 1002:
      this.activity.tips = data.getString("tips");
      // Tips that mention a certificate (证书) open the install dialog instead of the failure toast.
      if (this.activity.tips.contains("证书"))
      {
        NetworkManager.getInstance().showInstallDialog(this.activity.activity, this.activity.tips);
        this.activity.payButton.setClickable(true);
        return;
      }
      this.activity.showToastLong("充值失败：" + this.activity.tips);
      this.activity.payButton.setClickable(true);
      return;
    // Code 7 has no statements, so it falls out of the switch to the progressDialog cancel below,
    // the same effect as code 5.
    case 7:
    }
    this.activity.progressDialog.cancel();
  }
}
