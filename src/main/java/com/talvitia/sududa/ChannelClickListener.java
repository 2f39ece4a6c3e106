/*
 * Opens the channel picker for one of five phone rows. The clicked view's id picks a row index
 * from 0 to 4, and that row's province and channel text go to initChannelWheel. The activity's
 * channelDialog is shown only when that call returns true.
 */
package com.talvitia.sududa;

import android.view.View;

final class ChannelClickListener implements View.OnClickListener {
	final PhoneBatRechargeDoneActivity activity;

	ChannelClickListener(final PhoneBatRechargeDoneActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Index starts at 0 for the first row. A view id outside the five cases leaves isShow
		// false, so no dialog opens.
		int index = 0;
		int viewId = view.getId();
		boolean isShow = false;
		switch (viewId) {
		case R.id.channel_one:
			isShow = activity.initChannelWheel(index,
					activity.provinceOne.getText().toString(),
					activity.channelOne.getText().toString());
			break;
		case R.id.channel_two:
			index = 1;
			isShow = activity.initChannelWheel(index,
					activity.provinceTwo.getText().toString(),
					activity.channelTwo.getText().toString());
			break;
		case R.id.channel_three:
			index = 2;
			isShow = activity.initChannelWheel(index,
					activity.provinceThree.getText().toString(),
					activity.channelThree.getText().toString());
			break;
		case R.id.channel_four:
			index = 3;
			isShow = activity.initChannelWheel(index,
					activity.provinceFour.getText().toString(),
					activity.channelFour.getText().toString());
			break;
		case R.id.channel_five:
			index = 4;
			isShow = activity.initChannelWheel(index,
					activity.provinceFive.getText().toString(),
					activity.channelFive.getText().toString());
			break;
		}
		if(isShow){
			activity.channelDialog.show();
		}
	}
}
