/*
 * Reacts to connectivity broadcasts by reading the Wi-Fi and mobile network states and logging
 * which one is up. Only when Wi-Fi is connected does it show a dialog on the hosting LoginActivity
 * and ask NetworkManager to fetch the server time, passing that activity's handler.
 */
package com.talvitia.sududa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.talvitia.sududa.LoginActivity;
import com.talvitia.sududa.net.NetworkManager;

//广播接受者
public class ConnReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		//得到系统的连接管理者
		ConnectivityManager  manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		//有显示的网络信息使用NetworkInfo 
		//wifi打开  wifi连接的网络信息
		NetworkInfo.State state_wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); 
		// A state is null when the device has no network of that type. The first two branches need
		// both states, so with Wi-Fi down and no mobile state nothing is logged.
		NetworkInfo.State state_mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState(); 
		//wifi没有连接  手机网络连接
		if(null != state_wifi && null != state_mobile && NetworkInfo.State.CONNECTED != state_wifi && NetworkInfo.State.CONNECTED == state_mobile){
			Log.d("ConnReceiver", "onReceive:手机网络连接成功  ");
		}else if(null != state_wifi && null != state_mobile && NetworkInfo.State.CONNECTED != state_wifi && NetworkInfo.State.CONNECTED != state_mobile){
			Log.d("ConnReceiver", "onReceive:手机没有任何的网络    ");
		}else if(null != state_wifi && NetworkInfo.State.CONNECTED == state_wifi ){
			Log.d("ConnReceiver", "onReceive:无线网络连接成功     ");

			//fecth server time;
			/**
			 * Handler 是处理消息，比较方便
			 */
			Handler handler = ((LoginActivity)(context)).handler;
			((LoginActivity) context).showDialog();
			// The context is cast to LoginActivity, so this receiver must be registered by that
			// activity. The dialog is shown first, then the fetch starts with the same activity's
			// handler.
			NetworkManager.getInstance().fetchServerTime(handler);
		}
	}
}
