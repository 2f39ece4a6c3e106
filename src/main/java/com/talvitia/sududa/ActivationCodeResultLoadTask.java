package com.talvitia.sududa;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.talvitia.sududa.net.ApiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of activation codes in the background and has the handler parse it into the
 * screen's list.
 */
final class ActivationCodeResultLoadTask
        extends AsyncTask {
    private final ActivationCodeResultActivity activity;

    ActivationCodeResultLoadTask(ActivationCodeResultActivity activity) {
        this.activity = activity;
    }

    private String[] loadActivationResult() {
        // currentPage increases when scrollMode is 1002 and goes back to 1 on a pull-down (1001);
        // every other state reloads the same page.
        if ((this.activity.listView.scrollMode != 1001)
                && (this.activity.listView.scrollMode != 0)
                && (this.activity.listView.scrollMode == 1002)) {
            this.activity.currentPage++;
        } else if (this.activity.listView.scrollMode == 1001) {
            this.activity.currentPage = 1;
        }
        try {
            String result = ApiUtil.postForString(ActivationCodeResultActivity.buildPageQuery(this.activity,
                    this.activity.currentPage),
                    this.activity.handler);
            Log.d("OrderResultActivity", "jsonresult:" + result);
            JSONObject resultObj =
                    new JSONObject(result).getJSONObject("sududa");
            if ("1".equals(resultObj.getString("status"))) {
                // The reply goes to the handler (1005), which parses it into the list on the main
                // thread, where the adapter reads the list.
                Message msg = new Message();
                msg.what = 1005;
                msg.getData().putString("jsonobject", resultObj.toString());
                this.activity.handler.sendMessage(msg);
            } else {
                // Any status other than "1" sends 1004 and nothing is parsed.
                this.activity.handler.sendEmptyMessage(1004);
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or that lacks "sududa" or "status", sends 102.
            this.activity.handler.sendEmptyMessage(102);

            e.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object... params) {
        return loadActivationResult();
    }

    protected final void onPostExecute(Object result) {
        // Runs on the main thread; the adapter is refreshed before the footer closes. The result
        // is always null.
        this.activity.adapter.notifyDataSetChanged();

        this.activity.listView.onRefreshComplete();
        super.onPostExecute(result);
    }
}
