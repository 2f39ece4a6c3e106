/*
 * Binds a list of ActivationCode items to rows that show a level icon and the code text. getView
 * reuses recycled rows through the ProductItemHolder kept in each row's tag and attaches an
 * ItemSelectClickListener for each position. showSelectDialog offers two choices for one code,
 * which ActivationDialogListener handles.
 */
package com.talvitia.sududa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.R;
import com.talvitia.sududa.bean.ActivationCode;

import java.util.ArrayList;

public final class ActivationCodeAdapter extends BaseAdapter {
	Activity activity = null;
	private Handler handler;
	ArrayList items;
	private Resources resources;

	public ActivationCodeAdapter(Activity activity, Handler handler, ArrayList items) {
		this.activity = activity;
		this.handler = handler;
		this.items = items;
		this.resources = activity.getResources();
	}
	
	/**
	 * Uses the older text ClipboardManager and strips leading and trailing whitespace before
	 * setting the text.
	 */
	public static void copyToClipboard(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text.trim());
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * Row ids are the positions, so they shift when items are inserted or removed.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ProductItemHolder holder;
		// A view is inflated only when no recycled row is given; otherwise the holder from the tag
		// saves repeated findViewById calls.
		if (convertView == null) {
			holder = new ProductItemHolder();
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.activationcode_result_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.power_img);
			holder.text = (TextView) convertView.findViewById(R.id.activation_code);
			holder.badge = (ImageView) convertView.findViewById(R.id.goto_use_img);
			convertView.setTag(holder);
		} else {
			holder = (ProductItemHolder) convertView.getTag();
		}
		// The power string picks the icon: "15", "16" and "17" each have their own drawable, while
		// "13" and any other value, null included, fall back to normal_version.
		String power = ((ActivationCode) this.items.get(position)).getPower();
		if(!"13".equals(power)) {
			if("15".equals(power)) {
				holder.icon.setImageDrawable(this.resources.getDrawable(R.drawable.profesion_version));
			} else if("16".equals(power)) {
				holder.icon.setImageDrawable(this.resources.getDrawable(R.drawable.regal_version));
			}else if("17".equals(power)) {
				holder.icon.setImageDrawable(this.resources.getDrawable(R.drawable.flagship_version));
			} else {
				holder.icon.setImageDrawable(this.resources.getDrawable(R.drawable.normal_version));
			}
			
		} else {
			holder.icon.setImageDrawable(this.resources.getDrawable(R.drawable.normal_version));
		}
		Log.d("adapter",((ActivationCode) this.items.get(position)).getCode());
		holder.text.setText(((ActivationCode) this.items.get(position)).getCode());
		// A new listener is made on each bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		convertView.setOnClickListener(new ItemSelectClickListener(this, position));
		return convertView;
	}

	/**
	 * Item indexes 0 and 1 reach ActivationDialogListener together with the code and the used
	 * value; the negative button goes to DismissListener.
	 */
	public final void showSelectDialog(String code, String used) {
		(new AlertDialog.Builder(activity)).
				setTitle("请选择")
				.setItems(new String[]{"复制","刮用"}, new ActivationDialogListener(this, code, used))
				.setNegativeButton("取消", new DismissListener(this))
				.show();
	}
}
