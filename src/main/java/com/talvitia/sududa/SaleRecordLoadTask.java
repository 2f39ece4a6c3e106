package com.talvitia.sududa;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.talvitia.sududa.net.ApiUtil;

/**
 * Runs the request off the UI thread. Results reach the activity through its handler, and the
 * returned array is always null.
 */
final class SaleRecordLoadTask extends AsyncTask<Void, Void, String[]>
{
  final SaleRecordListActivity activity;

  SaleRecordLoadTask(SaleRecordListActivity activity)
  {
    this.activity = activity;
  }

  private String[] loadRecords()
  {
    // The page advances when the list state is 1002 and goes back to 1 on a pull-down (1001). Any
    // other state re-requests the current page.
    if (this.activity.refreshList.scrollMode == 1002)
      this.activity.page++;
    else if (this.activity.refreshList.scrollMode == 1001)
      this.activity.page = 1;
    try
    {
      String str = ApiUtil.postForString(this.activity.buildRequestParams(this.activity.page, this.activity.getDefaultDateRange(), ""), this.activity.handler);
      Log.d("SaleRecordListActivity", "jsonresult:" + str);
      JSONObject jsonObject = new JSONObject(str).getJSONObject("sududa");
      if ("1".equals(jsonObject.getString("status")))
      {
        // The handler (1005) parses the reply into the records on the main thread, where the
        // adapter reads them.
        Message msg = new Message();
        msg.what = 1005;
        msg.getData().putString("jsonobject", jsonObject.toString());
        this.activity.handler.sendMessage(msg);
      }
      else
      {
        // Non-success statuses and parse failures are reported to the handler, not thrown.
        this.activity.handler.sendEmptyMessage(1004);
      }
    }
    catch (JSONException e)
    {
      this.activity.handler.sendEmptyMessage(102);
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected final String[] doInBackground(Void... params)
  {
    return loadRecords();
  }

  @Override
  protected final void onPostExecute(String[] result)
  {
    // Runs on the UI thread after every request, whether it succeeded or failed.
    this.activity.adapter.notifyDataSetChanged();
    this.activity.refreshList.onRefreshComplete();
    super.onPostExecute(result);
  }
}
