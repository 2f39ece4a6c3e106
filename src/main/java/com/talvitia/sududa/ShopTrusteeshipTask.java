package com.talvitia.sududa;

import android.os.AsyncTask;
import android.util.Log;

import com.talvitia.sududa.net.ApiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the seller list off the main thread. The adapter refresh and the end of the load-more
 * state happen in onPostExecute on the main thread.
 */
final class ShopTrusteeshipTask extends AsyncTask<Object, Object, Object> {
    final ShopTrusteeshipActivity_ activity;

    ShopTrusteeshipTask(ShopTrusteeshipActivity_ activity) {
        this.activity = activity;
    }

    @Override protected final Object doInBackground(Object... arg0) {
        loadShopData();
        return activity.sampleNames;
    }

    @Override protected final void onPostExecute(Object result) {
        activity.adapter.notifyDataSetChanged();
        activity.refreshList.onRefreshComplete();
        super.onPostExecute(result);
    }

    private String[] loadShopData() {
        try {
            String jSONString = ApiUtil.postForString(activity.buildSellerListParams(), activity.handler);
            Log.d("TaobaoAuthorizeActivity", "jsonresult:" + jSONString);
            JSONObject jsonObject = new JSONObject(jSONString);
            activity.responseJson = jsonObject.getJSONObject("sududa");
            String status = activity.responseJson.getString("status");
            // Only status "1" is parsed into the list, by the handler on the main thread (3), as the
            // adapter reads the list there. Any other status keeps the tips and posts 4, so the
            // handler shows them as a toast.
            if ("1".equals(status)) {
                activity.tips = activity.responseJson.getString("tips");
                activity.handler.sendEmptyMessage(3);
            } else {
                activity.tips = activity.responseJson.getString("tips");
                activity.handler.sendEmptyMessage(4);
            }
        } catch (JSONException e) {
            // A malformed body or a missing key posts 102. onPostExecute still runs, so the
            // load-more state always ends.
            activity.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
        return activity.sampleNames;
    }
}
