package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户日志页面的消息处理
 * 
 *
 */
final class UserLogHandler extends Handler
{
	private final UserLogActivity activity;
	UserLogHandler(UserLogActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		Bundle data = msg.getData();
		JSONObject jsObject;
		// Every message closes the dialog first.
		activity.cancelDialog();
		switch (msg.what)
		{
			case 101:
				activity.showToast(R.string.check_conn);
				break;
			case 102:
				activity.showToastLong(R.string.conn_error_in_server);
				break;
			case 1021:
				activity.showToast(R.string.userlog_have_no_log);
				break;
			case 1005:
					// mTips receives the server's "tips" text, here and in case 1006.
					activity.mTips = data.getString("tips");
					try
					{
						jsObject = new JSONObject(data
								.getString("jsonobject"));
						// The "list" member is stored as raw text for setLogList; parse errors show
						// the long server error toast.
						activity.mJson = jsObject.getString("list");
						activity.setLogList();
					}
					catch (JSONException e)
					{
						activity.showToastLong(R.string.conn_error_in_server);
						e.printStackTrace();
					}
				break;
			case 1006:
				activity.mTips = data.getString("tips");
				activity.showToastLong(activity.mTips);
				break;		
			// Only redraws the list from the adapter's current data.
			case 3026:
				activity.mListAdapter.notifyDataSetChanged();
				break;	
			default:
				break;
		}
	}
};
