/*
 * Applies IpReadActivity's query results to its views on the handler's thread. Every message first
 * closes the progress dialog and overwrites activity.tips with the bundle's "tips", which is null
 * when absent. 101 and 102 make queryButton clickable again and show a connection or server toast.
 * 1003 parses the "jsonobject" string and fills either the phone panel or the IP panel, chosen by
 * activity.queryType. 1004 toasts the stored tips.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class IpReadHandler extends Handler {
	final IpReadActivity activity ;

	IpReadHandler(final IpReadActivity activity) {
		this.activity = activity ;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.cancelDialog();

		Bundle data = msg.getData();
		this.activity.tips = data.getString("tips");
		switch (msg.what) {
		case 101: // 网络不可用
			this.activity.queryButton.setClickable(true);
			this.activity.showToast(R.string.check_conn);
			break;
		case 102: // 服务器出错
			this.activity.queryButton.setClickable(true);
			this.activity.showToast(R.string.conn_error_in_server);
			break;
		case 1003:
			JSONObject jsonObject;
			// queryType 8559 fills the carrier, city, area code and zip code views, and 9567 fills
			// the IP views; any other value leaves the views untouched.
			switch (this.activity.queryType) {
			case 8559:
				try {
					// All four getString calls run before any view changes, so a reply missing,
					// say, "zipcode" throws into the catch with the layout unchanged.
					jsonObject = new JSONObject(data.getString("jsonobject"));
					String type = jsonObject.getString("type");
					String city = jsonObject.getString("city");
					String areaCode = jsonObject.getString("areacode");
					String zipCode = jsonObject.getString("zipcode");
					this.activity.ipView.setVisibility(View.GONE);
					this.activity.phoneAreaCodeText.setVisibility(View.GONE);
					this.activity.messageView.setVisibility(View.VISIBLE);
					this.activity.carrierText.setText("运营商："+type);
					this.activity.cityText.setText("城市："+city);
					this.activity.areaCodeText.setText("区号："+areaCode);
					this.activity.zipCodeText.setText("邮政编码："+zipCode);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 9567:
				try {
					// Both keys are read before the panels switch, so a missing "local" leaves the
					// views as they were.
					jsonObject = new JSONObject(data.getString("jsonobject"));
					String country = jsonObject.getString("country");
					String local = jsonObject.getString("local");
					this.activity.ipView.setVisibility(View.VISIBLE);
					this.activity.messageView.setVisibility(View.GONE);
					this.activity.phoneAreaCodeText.setVisibility(View.GONE);
					this.activity.ipAddressText.setText("IP归属地："+country);
					this.activity.ipCompanyText.setText("描述："+local);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}
			break;
		// 1004 shows the server's tips text, stored above.
		case 1004:
			this.activity.showToast(this.activity.tips);
			break;
		}
	}
}
