package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class SaleRecordListHandler extends Handler
{
  final SaleRecordListActivity activity;

  SaleRecordListHandler(SaleRecordListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    Bundle data = message.getData();
    // The dialog is cancelled for every message, including unknown codes.
    this.activity.cancelDialog();
    switch (message.what)
    {
    // Codes 101 and 102 show the same connection-failure toast.
    case 101:
      Toast.makeText(this.activity.context, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
      return;
    case 102:
      Toast.makeText(this.activity.context, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
      return;
    case 1005:
      System.out.println("POST_SIGNPASS_SUCCESS");
      // The tips are stored before the list is read. A reply without a valid list leaves
      // listJson unchanged and skips parsing.
      this.activity.tips = data.getString("tips");
      try
      {
        JSONObject jsonObject = new JSONObject(data.getString("jsonobject"));
        this.activity.listJson = jsonObject.getString("list");
        this.activity.parseRecords();
        this.activity.adapter.notifyDataSetChanged();
      }
      catch (JSONException e)
      {
        Toast.makeText(this.activity.context, "网络连接不可用，请重试！", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
      }
      return;
    case 1006:
      // Error tips are stored and shown as received.
      this.activity.tips = data.getString("tips");
      Toast.makeText(this.activity.context, this.activity.tips, Toast.LENGTH_SHORT).show();
      return;
    case 1021:
      // Only the first page reports that the period has no records
      if (this.activity.page == 1)
        Toast.makeText(this.activity.context, "该时间段内无记录。", Toast.LENGTH_SHORT).show();
      return;
    default:
      return;
    }
  }
}
