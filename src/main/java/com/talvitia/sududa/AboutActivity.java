/*
 * Shows a static about screen with a title and a back button. The back key stores the push_right
 * animation pair in Coordinate before the framework finishes the activity. finish() then plays the
 * stored pair and resets it.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;

public class AboutActivity extends SududaActivity implements OnClickListener {

    private TextView titleView;
    private ImageView leftButton;

    /**
     * Every close goes through here, whether from the back key or the left button, so the
     * transition comes from whatever Coordinate holds at that moment.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(Coordinate.x, Coordinate.y);
        Coordinate.reset();
    }
    
    @Override
    public void onBackPressed() {
        // This is set before super.onBackPressed because the default back handling calls finish(),
        // which reads these values.
        Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_about);
        titleView = (TextView) findViewById(R.id.top_bar_title);
        leftButton = (ImageView) findViewById(R.id.btn_left);

        titleView.setText(getStr(R.string.about));
        leftButton.setOnClickListener(this);
    }
}
