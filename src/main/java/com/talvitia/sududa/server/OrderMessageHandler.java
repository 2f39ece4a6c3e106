/*
 * Turns the service's what-codes into actions on the looper thread it was created on. 1003 and
 * 1005 post a notification that opens FaildOrderMessageActivity, 1004 is ignored, 1006 may show
 * the update dialog and any other code stops the service. It reads and replaces the service's
 * notification, intent and pending-intent fields directly, so onCreate must have set them up
 * first.
 */
package com.talvitia.sududa.server;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvitia.sududa.bean.LoginAccount;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderMessageHandler extends Handler {
	final GetOrderResultService service;

	OrderMessageHandler(GetOrderResultService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1003:// 托管交易失败提醒
			// The activity receives page 1, the stored credentials, and the failed count as the
			// line extra, e.g. "3".
			int count = data.getInt("count");
			Bundle bundle = new Bundle();
			bundle.putString("page", "1");
			LoginAccount account = service.helper.getCurrentLoginUser();
			if (service.currUserName == null) {
				service.currUserName = account.getUsername();
			}
			if (service.currUserPass == null) {
				service.currUserPass = account.getPassword();
			}
			if (account != null) {
				System.out.println(" account.getUsername():" + account.getUsername());
			}
			bundle.putString("username", service.currUserName);
			bundle.putString("password", service.currUserPass);
			System.out.println("msg list count:" + count);
			bundle.putString("line", "" + count);

			service.faildOrderIntent.putExtras(bundle);
			// FLAG_CANCEL_CURRENT drops any earlier pending intent, so the activity gets these new
			// extras.
			service.pendingIntent = PendingIntent.getActivity(service, 0,
					service.faildOrderIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			service.notification.defaults = Notification.DEFAULT_SOUND;
			// 点击后自动清除
			service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Defaults and flags are set first because setLatestEventInfo copies them onto the new
			// Notification. Id 0 replaces any earlier notification from this app with that id.
			service.notification = UpdateService.setLatestEventInfo(service.notification, service, "速度达", "发现"
					+ count + "笔托管交易失败，详情点此。", service.pendingIntent);
			service.notificationManager.notify(0, service.notification);
			break;

		case 1004:// 返回为空
			break;

		case 1005:// 处理失败的任务
			JSONObject respContentObject;
			try {
				respContentObject = new JSONObject(data.getString("jsonobject"));
				Log.d("GetorderResultService", respContentObject.toString());
				bundle = new Bundle();
				Log.d("GetorderResultService", respContentObject.has("list")
						+ "");
				// A missing list and an empty list both give an empty json_array extra.
				if (respContentObject.has("list")) {
					if ("".equals(respContentObject.getString("list"))) {
						bundle.putString("json_array", "");
					} else {
						String json = respContentObject.getString("list");
						bundle.putString("json_array", json);
					}
				} else {
					bundle.putString("json_array", "");
				}
				bundle.putString("page", "1");
				bundle.putString("line", "20");
				service.faildOrderIntent.putExtras(bundle);
				// FLAG_UPDATE_CURRENT keeps the existing pending intent but replaces its extras
				// with this bundle.
				service.pendingIntent = PendingIntent.getActivity(service, 0,
						service.faildOrderIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				service.notification.defaults = Notification.DEFAULT_SOUND;
				service.notification = UpdateService.setLatestEventInfo(service.notification, service, "速度达",
						"发现X笔托管交易失败，点击查看详情。", service.pendingIntent);
				service.notificationManager.notify(0, service.notification);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
			// Reached only when parsing succeeded; a JSONException breaks out first and leaves the
			// service running.
			service.stopSelf();
			break;

		case 1006:// 版本强制更新
			if (service.isAppInForeground()) {
				service.checkForUpdate();
			}
			break;
		default:
			// Any code not handled above stops the service.
			service.stopSelf();
		}
	};

}
