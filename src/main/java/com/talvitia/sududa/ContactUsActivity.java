/*
 * Shows the contact page and carries the actions its rows trigger. onCreate binds the rows and the
 * back button, dims each row's background, and gives all of them one shared ContactClickListener.
 * The public helpers are called back from elsewhere: copy puts text on the clipboard, and the two
 * dialog builders pass the chosen number to their item listeners. exitAccount updates the stored
 * login through DataHelper, then leaves. startActivity(Class) and exitAccount store an animation
 * pair in Coordinate, which FaildOrderMessageActivity.finish applies and resets.
 */
package com.talvitia.sududa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.database.DataHelper;
import com.tencent.tauth.Tencent;

public class ContactUsActivity extends SududaActivity {

	private ImageView mBack;
	private TextView mTitle;
	private View mQQ;
	private View mWebSite;
	View mWorkTime;
	View mShare;
	private DataHelper dbHelper;
	private View mWeibo;
	ContactUsActivity mContext;
	public Tencent mTencent;
	View mManagerCert;
	View mSupport;
	private View mBeforeSale;
	private View mQingMove;
	private View mAboutSududa;
	private View mMovie;

	/**
	 * Drawable alpha runs from 0 to 255, so 120 leaves each row background a little under half
	 * opaque.
	 */
	private static final int ALPHA = 120;

	/**
	 * A single listener serves every row and the back button; it is built with this activity so it
	 * can call back into it.
	 */
	View.OnClickListener mOnclikListener = new ContactClickListener(this);

	private Handler mHandler = new ContactMessageHandler(this);

	/**
	 * Uses the older android.text.ClipboardManager; the text is trimmed, so " 123 " is stored as
	 * "123".
	 */
	public void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	/**
	 * The DataHelper update runs first, so the stored entry changes on both exit paths.
	 */
	public void exitAccount(View v) {
		dbHelper = new DataHelper(this);
		dbHelper.updateLoginPassword(mApplication.getUsername(), null, "2");
		// If a login screen instance already exists, finishing returns to it; otherwise a new one
		// is started with the username prefilled.
		if (LoginActivity.instance != null) {
			this.finish();
		} else {
			Intent intent = new Intent(ContactUsActivity.this,
					LoginActivity.class);
			// 将账号填入登录表格
			intent.putExtra("username", mApplication.getUsername());
			startActivity(intent);
			this.finish();
		}
		// Set after finish so the stored pair is the slide-right one, matching a backward move.
		Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
	}

	public void onClickStartWPA() {
		String TencentAppID = "YOUR_TENCENT_APP_ID"; // 替换成APP注册的AppID。
		// Uses mContext, so this only works after onCreate has assigned it.
		mTencent = Tencent.createInstance(TencentAppID, mContext);
		String PCQQ = "10000001"; // 目标QQ号
		String SIG = "";

		// A return code of 0 means the conversation started; any other value is shown to the user
		// in a long toast.
		int retCode = Tencent.startWPAConversation(mContext, PCQQ, SIG);

		if (retCode != 0) {
			Toast.makeText(getApplicationContext(),
					"start WPA conversation failed. error:" + retCode,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_contact_us);
		mTitle = (TextView) findViewById(R.id.top_bar_title);
		mTitle.setText("联系我们");
		mBack = (ImageView) findViewById(R.id.btn_left);
		mWorkTime = findViewById(R.id.work_time);
		mQQ = findViewById(R.id.sududa_qq);
		mShare = findViewById(R.id.share);
		mBeforeSale = findViewById(R.id.before_sale);
		mSupport = findViewById(R.id.support);
		mWebSite = findViewById(R.id.web_site);
		mWeibo = findViewById(R.id.weibo);
		mManagerCert = findViewById(R.id.cert);
		mMovie = findViewById(R.id.movie);
		mQingMove = findViewById(R.id.qing_movie);
		mAboutSududa = findViewById(R.id.about_sududa);

		mWebSite.getBackground().setAlpha(ALPHA);
		mWorkTime.getBackground().setAlpha(ALPHA);
		mQQ.getBackground().setAlpha(ALPHA);
		mShare.getBackground().setAlpha(ALPHA);
		mBeforeSale.getBackground().setAlpha(ALPHA);
		mSupport.getBackground().setAlpha(ALPHA);
		mWeibo.getBackground().setAlpha(ALPHA);
		mManagerCert.getBackground().setAlpha(ALPHA);
		mMovie.getBackground().setAlpha(ALPHA);
		mQingMove.getBackground().setAlpha(ALPHA);
		mAboutSududa.getBackground().setAlpha(ALPHA);
		// The views registered here all go to the same listener, which tells them apart itself.
		mQQ.setOnClickListener(mOnclikListener);
		mWebSite.setOnClickListener(mOnclikListener);
		mWorkTime.setOnClickListener(mOnclikListener);
		mShare.setOnClickListener(mOnclikListener);
		mManagerCert.setOnClickListener(mOnclikListener);
		mBack.setOnClickListener(mOnclikListener);
		mWeibo.setOnClickListener(mOnclikListener);
		mMovie.setOnClickListener(mOnclikListener);
		mQingMove.setOnClickListener(mOnclikListener);
		mAboutSududa.setOnClickListener(mOnclikListener);
		mBeforeSale.setOnClickListener(mOnclikListener);
		mSupport.setOnClickListener(mOnclikListener);


	}

	public void showCopyDialog(final String number) {

		// One item, "复制 <number>"; ContactUsCopyListener receives the number to act on when it is
		// tapped.
		new AlertDialog.Builder(this).setTitle("请选择")
				.setItems(new String[] { "复制 " + number },
						new ContactUsCopyListener(this, number))
				.setNegativeButton("取消", new ContactUsDismissListener(this)).show();
	}

	public void showSelectDialog(String number) {

		// AlertDialog reports a tapped item by its index, so CopyOrCallListener sees copy as
		// position 0 and dialing as position 1.
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setItems(new String[] { "复制电话号码", "拨打：" + number },
						new CopyOrCallListener(this, number))
				.setNegativeButton("取消", new DialogDismissListener(this))
				.show();
	}

	/**
	 * Unlike the framework's startActivity(Intent), this overload also finishes the current screen
	 * and stores the slide-left pair in Coordinate.
	 */
	public void startActivity(Class activityClass) {
		startActivity(new Intent(this, activityClass));
		this.finish();
		Coordinate.set(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Applies the slide-left animation at once rather than storing it in Coordinate.
	 */
	public void transition() {
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
