/*
 * Fetches one page of order records off the main thread for OrderResultActivity's refreshable
 * list. loadList picks the page from the list's scroll state and posts the request built by
 * fetchPage. When the reply's "sududa" object has status "1", it stores the list and calls
 * loadRecords. Other statuses send 1004 and JSON errors send 102 to the activity's handler.
 * onPostExecute then refreshes the adapter and calls onRefreshComplete on the list.
 */
package com.talvitia.sududa;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.talvitia.sududa.net.ApiUtil;

final class OrderResultLoadTask extends AsyncTask {
    final OrderResultActivity activity;
    int scrollMode;

    public OrderResultLoadTask(OrderResultActivity orderresultactivity, int scrollMode) {
        super();
        this.activity = orderresultactivity;
        this.scrollMode = scrollMode;
    }

    private String[] loadList() {
        try {
            // State 1002 moves to the next page and a pull-down (1001) goes back to page 1; 0 and
            // any other state fetch the current one again. Example: page 3 with state 1002 fetches
            // page 4.
            if (activity.refreshList.scrollMode != 1001
                    && activity.refreshList.scrollMode != 0) {
                if (activity.refreshList.scrollMode == 1002)
                    activity.page = 1 + activity.page;
            } else if (activity.refreshList.scrollMode == 1001) {
                activity.page = 1;
            }
            String json = ApiUtil.postForString(
                    activity.fetchPage(activity.page), activity.handler);
            JSONObject reply = new JSONObject(json)
                    .getJSONObject("sududa");
            if ("1".equals(reply
                    .getString("status"))) {
                activity.jsonArray = reply
                        .getString("list");
                activity.loadRecords();
            } else {
                activity.handler.sendEmptyMessage(1004);
                return null;
            }

        } catch (JSONException jsonException) {
            activity.handler.sendEmptyMessage(102);
            jsonException.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object aobj[]) {
        return loadList();
    }

    protected final void onPostExecute(Object obj) {
        // Runs on the main thread after loadList returns, whatever the reply was, so the list is
        // told the refresh finished even when the fetch failed.
        activity.adapter.notifyDataSetChanged();
        activity.refreshList.onRefreshComplete();
        super.onPostExecute(obj);
    }
}
