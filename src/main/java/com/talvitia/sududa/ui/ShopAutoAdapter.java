/*
 * Lists shop accounts with their hosting state and lets each row start, stop or delete hosting.
 * getView binds an account's platform, status and end time to the icon, status text and button
 * labels. It also attaches a swipe listener that swaps the hosting button for a delete button. The
 * row listeners call back into the adapter: buildShopEditParams signs a request, runShopRequest
 * posts message 12 and starts a TrusteeshipThread, and showConfirmDialog and launchTaobaoAuth
 * involve the user.
 */
package com.talvitia.sududa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.R;
import com.talvitia.sududa.TaobaoAuthActivity;
import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.bean.TaobaoAccount;
import com.talvitia.sududa.net.ApiUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class ShopAutoAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	Activity activity = null;
	SududaApplication application;
	Handler handler;

	public ShopAutoAdapter(Activity activity, Handler handler, ArrayList items) {
		this.activity = activity;
		this.application = (SududaApplication) activity.getApplication();
		this.handler = handler;
		this.items = items;
	}

	// Builds the signed request parameters for editing a shop seller entry
	static HashMap buildShopEditParams(ShopAutoAdapter adapter, String status,
			String seller, String action) {
		SududaApplication app = (SududaApplication) adapter.activity.getApplication();
		HashMap params = new HashMap();
		params.put("do", action);
		params.put("username", app.getUsername());
		// Status is added only when non-null; the delete path passes null, so its request carries
		// only do, username and seller before signing.
		if (status != null) {
			params.put("status", status);
		}
		params.put("seller", seller);
		// Signing uses the login password and the server time offset, so a stale offset can make the
		// request time disagree with the server.
		return ApiUtil.signParams("/exe/shop_seller_edit_2?", app.getPassword(), params,
				adapter.application.getTimeOffset());
	}

	/**
	 * Plays a 500 ms fade from opaque to transparent; callers set the visibility themselves.
	 */
	static void fadeOut(Button button) {
		AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(500L);
		button.startAnimation(animation);
	}

	static void slideInFromRight(Button button) {
		// The button slides from one own width to the right back into place over 500 ms.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		animation.setDuration(500L);
		button.startAnimation(animation);
	}

	/**
	 * The reverse of fadeOut: it fades from transparent to opaque over 500 ms.
	 */
	static void fadeIn(Button button) {
		AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setDuration(500L);
		button.startAnimation(animation);
	}

	protected final void showConfirmDialog(Activity activity, String title,
			String message, String buttonText) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				activity);
		// The dialog has a single positive button, handled by DismissDialogListener.
		builder.setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, new DismissDialogListener(this));
		builder.create().show();
	}

	final void launchTaobaoAuth(String account) {
		Intent intent = new Intent(this.activity, TaobaoAuthActivity.class);
		intent.putExtra("taobao_account", account);
		// Request code 1021 marks this result when it comes back to the activity; the push-left
		// animation pair is then passed to Coordinate.set.
		this.activity.startActivityForResult(intent, 1021);
		Coordinate.set(R.anim.push_left_in, R.anim.push_left_out);
	}

	final void runShopRequest(HashMap params) {
		// Message 12 is queued to the handler before the request thread starts.
		this.handler.sendEmptyMessage(12);
		(new TrusteeshipThread(this, params)).start();
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Log.d("getView", "getView");
		ShopAutoViewHolder holder;
		if (convertView == null) {
			holder = new ShopAutoViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.shop_auto_item, null);
			holder.shopImageView = (ImageView) convertView.findViewById(R.id.shop_img);
			holder.accountView = (TextView) convertView.findViewById(R.id.shop_account);
			holder.deleteButton = (Button) convertView.findViewById(R.id.del_shop_btn);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.shop_is_trusteeship);
			holder.trusteeshipButton = (Button) convertView.findViewById(R.id.trusteeship);
			convertView.setTag(holder);
		} else {
			holder = (ShopAutoViewHolder) convertView.getTag();
		}
		// A fresh touch listener on each bind resets the swipe state for a recycled row, but the
		// holder's button visibility stays as it was.
		convertView.setOnTouchListener(new ShopItemSwipeListener(this, holder));
		int iconRes = 0;
		String platform = ((TaobaoAccount) this.items.get(position)).getPlatform();
		String status = ((TaobaoAccount) this.items.get(position)).getStatus();
		// Status "10" or "-10" counts as hosting: online icon, bobbing animation, status text and
		// a stop button. Any other status gets the offline icon and a start button. Platform "1"
		// picks the first icon of each pair.
		if (!status.equals("10") && !status.equals("-10")) {
			iconRes = platform.equals("1") ? R.drawable.taobao_offline : R.drawable.paipai_offline;
			holder.shopImageView.setImageResource(iconRes);
			// A recycled row may still carry the bobbing animation of an online row, so it is
			// cleared here.
			holder.shopImageView.clearAnimation();
			holder.statusView.setText("未启动托管");
			holder.statusView.setTextColor(this.activity.getResources().getColor(
					R.color.gray));
			holder.trusteeshipButton.setText("开始");
		} else {
			iconRes = platform.equals("1") ? R.drawable.taobao_online : R.drawable.paipai_online;
			holder.shopImageView.setImageResource(iconRes);
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -10.0F, 10.0F);
			animation.setDuration(1000L);
			// The icon moves up and down between -10 and 10 px each second.
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.REVERSE);
			holder.shopImageView.setAnimation(animation);
			animation.start();

			String endTime = ((TaobaoAccount) this.items.get(position)).getEndTime();
			// This is the current time in server seconds: device seconds plus the application's
			// time offset.
			long remaining = System.currentTimeMillis() / 1000
					+ this.application.getTimeOffset();
			// parseLong throws NumberFormatException for any other non-numeric endTime.
			if (endTime != null && !"".equals(endTime) && !endTime.equals("null")) {
				System.out.println(endTime);
				remaining = Long.parseLong(endTime) - remaining;
			}

			// The seconds left until endTime are divided by 86400, truncating toward zero. For
			// example, 200000 s left shows 2, less than a day shows 0, and 100000 s past shows -1.
			remaining /= 86400L;
			if(platform.equals("1")) {
				holder.statusView.setText(remaining + "天后需重启");
			} else {
				holder.statusView.setText("正在离线托管");
			}
			holder.statusView.setTextColor(this.activity.getResources().getColor(R.color.black));
			holder.trusteeshipButton.setText("停止");
		}

		String account = ((TaobaoAccount) this.items.get(position)).getAccount();
		holder.accountView.setText(account);
		// getAutoFlag must not return null; only an exact "Y" sets the flag passed to the hosting
		// listener.
		boolean autoFlag = ((TaobaoAccount) this.items.get(position)).getAutoFlag().equals("Y");
		// Both listeners capture the values of this bind, so a click acts on the account as it was
		// when the row was bound.
		holder.deleteButton.setOnClickListener(new ShopDeleteClickListener(this, status, account));
		holder.trusteeshipButton.setOnClickListener(new TrusteeshipClickListener(this, account, status, platform, autoFlag));
		return convertView;
	}
}
