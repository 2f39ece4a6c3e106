/*
 * Base activity for the app's screens. In onCreate it fetches the SududaApplication, restores it
 * from the saved bundle when the activity is recreated, and keeps the resources, one reusable
 * Toast and one ProgressDialog for subclasses. onSaveInstanceState stores the application under
 * the key "application" that onCreate reads back. onBackPressed records the push-right animations
 * in Coordinate, and finish applies whatever Coordinate holds and then resets it. The post helpers
 * show the progress dialog and hand a parameter map and handler to NetworkManager.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.GuideStore;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.net.NetworkManager;

import java.util.HashMap;

/**
 * 基类Activity
 * 
 */
public class SududaActivity extends Activity {
	/** Application */
	protected SududaApplication mApplication;
	/** 资源 */
	protected Resources mResources;
	/** 土司 */
	protected Toast mToast;
	/** 等待 */
	protected ProgressDialog mSududaDialog;

	/**
	 * 向导图片
	 */
	int guideResourceId;

	/**
	 * Sududa Handler
	 */
	Handler mSududaHandler = new SududaHandler(this);

	/**
	 * 检查余额是否非负
	 * 
	 * @param balanceStr
	 * @return
	 */
	private boolean checkBalance(String balanceStr) {
		// Float.parseFloat throws NumberFormatException for non-numeric text; "0" passes and
		// "-0.5" fails.
		return Float.parseFloat(balanceStr) >= 0;
	}

	/**
	 * 添加向导图片
	 */
	public void addGuideImage() {
		System.out.println("addGuideImage");
		View view = getWindow().getDecorView().findViewById(
				R.id.sududa_content_view);
		System.out.println("view:" + view);
		if (view != null) {
			// The overlay is skipped once GuideStore reports this class, keyed by its full name,
			// as guided.
			if (GuideStore.hasGuided(this, this.getClass().getName())) {// 存在跳过
				System.out.println("is add grideImage: "
						+ GuideStore.hasGuided(this, this.getClass().getName()));
			} else {
				ViewParent vp = view.getParent();
				// The image can only be stacked on top when the content view's parent is a
				// FrameLayout; a zero guideResourceId also skips it.
				if (vp instanceof FrameLayout) {
					FrameLayout frameLayout = (FrameLayout) vp;
					if (guideResourceId != 0) {// 存在向导图片
						// 加入向导图
						ImageView guideImage = new ImageView(this);
						// 铺满父布局
						guideImage.setLayoutParams(new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT,
								FrameLayout.LayoutParams.FILL_PARENT));
						guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
						guideImage.setImageResource(guideResourceId);
						// The dismiss listener gets the frame and the image so that a tap can act
						// on the overlay.
						guideImage
								.setOnClickListener(new SududaTipDismissListener(
										this, frameLayout, guideImage));
						frameLayout.addView(guideImage);
					}

				}
			}
		}
	}

	/**
	 * Cancel Dialog
	 */
	protected void cancelDialog() {
		// The dialog is created when null so that isShowing cannot fail, and only a visible dialog
		// is dismissed.
		if (mSududaDialog == null) {
			mSududaDialog = new ProgressDialog(this);
		}
		if (mSududaDialog.isShowing())
			mSududaDialog.dismiss();
	}

	@Override
	public void finish() {
		super.finish();
		Log.d("sududaActivity", "finish()");
		// Applies the pair stored in Coordinate, such as the push-right pair set by onBackPressed,
		// then resets Coordinate.
		overridePendingTransition(Coordinate.x, Coordinate.y);
		// 复位
		Coordinate.reset();
	}

	/**
	 * 获取字符串
	 * 
	 * @param id
	 * @return
	 */
	protected String getStr(int id) {
		return mResources.getString(id);
	}

	/**
	 * 获取滚轮高度
	 * 
	 * @return
	 */
	public int getWheelSize() {
		// Text size by screen density: high 24, medium 18, extra-extra-high 60; any other density,
		// such as extra-high or low, keeps 46.
		int size = 46;
		int dpi = mApplication.getDensityDpi();
		Log.d("SududaApplication", "densitydpi:" + dpi);
		if (dpi == DisplayMetrics.DENSITY_HIGH) {
			size = 24;
		} else if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
			size = 18;
		} else if (dpi == DisplayMetrics.DENSITY_XXHIGH) {
			size = 60;
		}
		return size;
	}

	/**
	 * 初始化弹出窗
	 * 
	 * @param pic
	 * @return
	 */
	protected PopupWindow initPopuWindow(Drawable pic) {
		// 布局
		View layout = getLayoutInflater()
				.inflate(R.layout.basic_tips_window, null);
		layout.findViewById(R.id.basic_tips_view).setBackgroundDrawable(pic);
		PopupWindow pw = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setOutsideTouchable(true);
		// An empty BitmapDrawable background is set so that touches outside the popup can dismiss
		// it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		return pw;
	}
	
	/**
	 * 判断余额是否有效（"-1"视为无效）
	 * @param balanceStr
	 * @return
	 */
	protected boolean isValidBalance(String balanceStr) {
		// "-1" and "-1.0" are rejected before parsing; any other string must parse as a number.
		return balanceStr.equals("-1.0") || balanceStr.equals("-1") ? false
				: checkBalance(balanceStr);
	}

	void log(String logTag, String lg) {
		Log.d(logTag, lg);
	}

	@Override
	public void onBackPressed() {
		// Set before super, whose default handling calls finish, which then uses this pair.
		Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mApplication = (SududaApplication) this.getApplication();
		if (savedInstanceState != null) {
			// Copies the state saved by onSaveInstanceState back into the live application object.
			mApplication.restore((SududaApplication) savedInstanceState
					.getSerializable("application"));

		}
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mResources = getResources();
		// Taps outside do not close the progress dialog.
		mSududaDialog = new ProgressDialog(this);
		mSududaDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onResume() {
		if (mSududaDialog == null) {
			mSududaDialog = new ProgressDialog(this);
		}
		// Default message for showDialog(); showDialog(String) replaces it until the next
		// onResume.
		mSududaDialog.setMessage("请稍候...");
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存
		super.onSaveInstanceState(outState);
		outState.putSerializable("application", mApplication);
	}

	/**
	 * 发送签名
	 * 
	 * @param map
	 * @param handler
	 */
	void postSign(HashMap<String, String> map, Handler handler) {
		// The dialog is shown before the request and is not dismissed here.
		showDialog();
		NetworkManager.getInstance().submitOrder(map, handler);
	}

	/**
	 * 发送签名
	 * 
	 * @param map
	 * @param handler
	 */
	void postSignPass(HashMap<String, String> map, Handler handler) {
		showDialog();
		NetworkManager.getInstance().queryProduct(map, handler);
	}

	/**
	 * 发送签名
	 * 
	 * @param map
	 * @param handler
	 */
	void postSignPayment(HashMap<String, String> map, Handler handler) {
		showDialog();
		NetworkManager.getInstance().getOrderResult(map, handler);
	}

	/**
	 * 设置向导图片
	 * 
	 * @param resourceId
	 */
	protected void setGuideResId(int resourceId) {
		this.guideResourceId = resourceId;
	}

	/**
	 * 显示Dialog
	 */
	public void showDialog() {
		if (mSududaDialog == null) {
			mSududaDialog = new ProgressDialog(this);
		}
		mSududaDialog.show();
	}

	/**
	 * 显示Dialog
	 * 
	 * @param msg
	 */
	protected void showDialog(String msg) {
		if (mSududaDialog == null) {
			mSududaDialog = new ProgressDialog(this);
		}
		mSududaDialog.setMessage(msg);
		mSududaDialog.show();
	}

	/**
	 * 显示土司
	 * 
	 * @param msgId
	 */
	protected void showToast(int msgId) {
		// One Toast is reused, so a new short message replaces the text of one still on screen.
		if (mToast == null) {
			mToast = Toast.makeText(this, msgId, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msgId);
		}
		mToast.show();
	}

	/**
	 * 显示土司
	 * 
	 * @param msg
	 */
	protected void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * 显示长土司
	 * 
	 * @param msgId
	 */
	protected void showToastLong(int msgId) {
		// Long toasts are created fresh each time and are not kept in mToast.
		Toast.makeText(this, msgId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示长土司
	 * 
	 * @param msg
	 */
	protected void showToastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

}
