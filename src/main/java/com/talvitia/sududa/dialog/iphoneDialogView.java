/*
 * Custom RelativeLayout that, once its XML children have been inflated, finds a title text, a
 * message text and yes, no and cancel buttons by id and keeps them in fields.
 */
package com.talvitia.sududa.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvitia.sududa.R;

public class iphoneDialogView extends RelativeLayout {

	private Button yesButton;
	private Button noButton;
	private Button cancelButton;
	private TextView titleView;
	private TextView messageView;

	public iphoneDialogView(Context context) {
		super(context);
	}

	public iphoneDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// These lookups can only find the children after inflation has attached them, so they live
		// here rather than in the constructors; an id missing from the layout leaves its field
		// null.
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		yesButton = (Button) findViewById(R.id.dialog_yes);
		noButton = (Button) findViewById(R.id.dialog_no);
		cancelButton = (Button)findViewById(R.id.dialog_cancel);
		
		super.onFinishInflate();
	}
}
