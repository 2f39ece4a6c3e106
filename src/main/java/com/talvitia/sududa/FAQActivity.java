/*
 * Shows a static FAQ page with a title and a back button that closes it with a slide-right
 * animation.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;

public class FAQActivity extends SududaActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	private TextView mobileText;
	private Activity activity;
	private TextView unicomText;
	private TextView dianxinText;
	
	@Override
	public void onBackPressed() {
		// Stores the slide-right pair before super.onBackPressed, which finishes the activity.
		Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is the only view handled; other ids fall through and do nothing.
		case R.id.btn_left:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_faq);
		activity = this;

		mobileText = (TextView) findViewById(R.id.moblie_message);
		unicomText = (TextView) findViewById(R.id.unicom_message);
		dianxinText = (TextView) findViewById(R.id.dianxin_message);
		findViewById(R.id.moblie_title);

		int densityDpi = mApplication.getDensityDpi();

		Log.d("CheckPhoneBalance", String.valueOf(densityDpi));

		backButton = (ImageView) findViewById(R.id.btn_left);
		titleView = (TextView) findViewById(R.id.top_bar_title);
		titleView.setText(R.string.faq_title);
		backButton.setOnClickListener(this);
		
	}
	
	
	
}
