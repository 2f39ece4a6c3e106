/*
 * Lists the seller accounts for one shop type, taken from the "shop" extra ("1" or otherwise), and
 * lets the user add more. onCreate posts a signed seller-list request through NetworkManager, with
 * replies going to the handler. parseSellerList rebuilds accounts from such a reply, and
 * showAccounts binds a list to the pull-to-refresh view. Adding an account takes one of two paths.
 * For shop type "1" it goes through TaobaoAuthActivity, and onActivityResult sends the result on.
 * For any other type, a dialog collects the number and addShopSeller is called directly.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.bean.TaobaoAccount;
import com.talvitia.sududa.list.PullToRefreshListView;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.Base64Encoder;
import com.talvitia.sududa.net.InputValidator;
import com.talvitia.sududa.net.NetworkManager;
import com.talvitia.sududa.net.SessionUtil;
import com.talvitia.sududa.ui.ShopAutoAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopTrusteeshipActivity_ extends SududaActivity implements View.OnClickListener {
	
	private ImageView backButton;
	private ImageView queryButton;
	private TextView titleView;
	ImageView rightButton;
	Drawable tipsDrawable;
	ProgressDialog progressDialog;
	Dialog dialog;
	private EditText accountInput;
	PopupWindow popupWindow;
	private ApiUtil netHelper;
	JSONObject responseJson;
	Activity activity;
	private SududaApplication app;
	PullToRefreshListView refreshList;
	private String shopType;
	private Bundle arguments;
	ArrayList accounts = new ArrayList();
	String tips;
	ProgressBar progressBar;
	boolean needsRefresh;
	ShopAutoAdapter adapter;
	String[] sampleNames = { 
			"Aaaaaa", "Bbbbbb", "Cccccc", "Dddddd", "Eeeeee", "Ffffff",
			"Gggggg", "Hhhhhh", "Iiiiii", "Jjjjjj", "Kkkkkk", "Llllll", 
			"Mmmmmm", "Nnnnnn" };

	Handler handler = new ShopTrusteeshipHandler(this);
	
	/**
	 * Signs only the username and shop type, so the seller list is scoped to this screen's shop
	 * type.
	 */
	final HashMap buildSellerListParams() {
		HashMap rootMap = new HashMap();
		rootMap.put("username", app.getUsername());
		rootMap.put("shop", shopType);
		return ApiUtil.signParams("/exe/shop_seller_list?", app.getPassword(), rootMap, app.getTimeOffset());
	}

	/**
	 * Each call builds a fresh ShopAutoAdapter over the list passed in and replaces the list
	 * view's adapter, rather than updating the old one.
	 */
	static void showAccounts(ShopTrusteeshipActivity_ activity, ArrayList list) {
		ListView listView = (ListView) activity.refreshList.getRefreshableView();
		// The divider header is added only once
		if (activity.showHeader) {
			ImageView divider = new ImageView(activity);
			divider.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cut_off_line));
			listView.addHeaderView(divider);
			activity.showHeader = false;
		}
		activity.adapter = new ShopAutoAdapter(activity.activity, activity.handler, list);
		listView.setAdapter(activity.adapter);
		activity.adapter.notifyDataSetChanged();
	}

	/**
	 * Static bridge that lets other classes reach the private sendRequest.
	 */
	static void dispatchRequest(ShopTrusteeshipActivity_ activity, HashMap methodParams) {
		activity.sendRequest(methodParams);
	}

	/**
	 * The add button passes an empty account here; the dialog path passes the typed key. The
	 * push-left animation pair is recorded in Coordinate after the activity starts.
	 */
	private void startTaobaoAuth(String account) {
		Intent intent = new Intent(activity, TaobaoAuthActivity.class);
		intent.putExtra("taobao_account", account);
		// Request code 101 is handled in onActivityResult by URL-decoding the returned nick and
		// calling addShopSeller.
		activity.startActivityForResult(intent, 101);
		Coordinate.set(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	private void sendRequest(HashMap methodParams) {
		NetworkManager.getInstance().queryProduct(methodParams, handler);
	}

	static void notifyAccountsChanged(ShopTrusteeshipActivity_ activity) {
		activity.adapter.notifyDataSetChanged();
	}
	
	/**
	 * The "list" field is first read as a string, so an empty string means no sellers. Otherwise
	 * the field is parsed as an object whose "l" array holds one entry per seller.
	 */
	final void parseSellerList(JSONObject sellerList) {
		try {
			String list = sellerList.getString("list");
			Log.d("TaobaoAuthorizeActivity", list + "");
			if (!list.equals("")) {
				JSONObject listJson = sellerList.getJSONObject("list");
				JSONArray sellerJsonArray = listJson.getJSONArray("l");
				Log.d("TaobaoAuthorizeActivity", accounts.size() + "");
				// Clearing before the loop makes each reply replace the accounts rather than
				// append to them. If a later entry lacks a field, the JSONException leaves only
				// the entries read so far, and 102 is sent.
				if (accounts.size() != 0)
				accounts.clear();
				Log.d("TaobaoAuthorizeActivity", accounts.size() + "");
				int count = 0;
				for (int j = 0; j < sellerJsonArray.length(); j++) {
					JSONObject item = sellerJsonArray.getJSONObject(j);
					String account = item.getString("seller");
					String status = item.getString("status");
					String expiredDate = item.getString("expire");
					// Only statuses "10" and "-10" are counted; for statuses "10", "-10", "0" the
					// count is 2.
					if(status.equals("10") || status.equals("-10")) {
						count ++;
					}
					String shop = item.getString("shop");
					String authorize = item.getString("session");
					TaobaoAccount mAccount = new TaobaoAccount(account,status,shop,expiredDate,authorize);
					accounts.add(mAccount);
				}
				System.out.println("******************" + count);
				// The count is stored as a string under the taobao count for shop type "1" and the
				// paipai count for any other type.
				if(shopType.equals("1")){
					app.setTaobaoCount(count+"");
				}else{
					app.setPaipaiCount(count+"");
				}
				if(count > 0) {
					// With at least one counted account, the service is started by action if no
					// service of that class name is running, and otherwise notified by broadcast.
					// With none, only the shopcount broadcast is sent.
					if (!netHelper.isServiceRunning(activity, "com.talvitia.sududa.server.GetOrderResultService")) {
						Intent server = new Intent(
								"com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE");
						startService(server);
					}else {
						sendBroadcast(new Intent("com.talvitia.sududa.tuoguan"));
					}
				}else {
					sendBroadcast(new Intent("com.talvitia.sududa.shopcount"));
				}
				Log.d("TaobaoAuthorizeActivity", accounts.size() + "");	
			} else {
				// Message 13 is suppressed while the tips popup is showing, so an empty list does
				// not trigger it twice.
				if(!popupWindow.isShowing()) {
					handler.sendEmptyMessage(13);
				}
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}
	
	/**
	 * Cleared by showAccounts after it adds the divider header.
	 */
	boolean showHeader = true;
	/**
	 * Compared in the 1021 branch against the returned nick, both raw and UTF-8 URL-encoded.
	 */
	public String mCurrentTaobaoNick = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. The reply is the JSON in the "shou_quan_json" extra, and
		// parse or encoding failures are only printed.
		if (resultCode == Activity.RESULT_OK) {
			JSONObject responseJson = null;
			try {
				String json = data.getStringExtra("shou_quan_json");
				responseJson = new JSONObject(json);
				String nickName = responseJson.getString("taobao_user_nick");
				// Request 1021 re-authorizes an existing seller. A returned nick that matches
				// neither form of mCurrentTaobaoNick only shows an error toast.
				if(requestCode == 1021) {
					if (!(nickName.equals(mCurrentTaobaoNick) || nickName
							.equals(URLEncoder.encode(mCurrentTaobaoNick,
									"utf-8")))) {
						Log.d("TaobaoAuthorizeActivity", "taobaoNick:"
								+ nickName + "mCurrentTaobaoNick:"
								+ mCurrentTaobaoNick + "    "
								+ URLEncoder.encode(mCurrentTaobaoNick, "utf-8"));
						showToast(R.string.tuoguan_error_tips);
					} else {
						showDialog();
						NetworkManager networkManager = NetworkManager
								.getInstance();
						SessionUtil.getInstance();
						String accessToken = responseJson
								.getString("access_token");
						// The token data is assembled as a query string and then Base64-encoded
						// into the "session" parameter.
						String accessInfo = "key=YOUR_APP_KEY&session="
								+ accessToken;
						int currentSeconds = (int) (System.currentTimeMillis() / 1000);
						String expiresIn = responseJson
								.getString("expires_in");
						// Expiry is the current epoch seconds plus the lifetime plus the app's
						// time offset. For example, 1000 + "3600" + 5 gives 4605.
						int expiresAt = currentSeconds
								+ Integer.parseInt(expiresIn) + app.getTimeOffset();
						accessInfo = accessInfo + "&expires_at=" + expiresAt;
						String reExpiresIn = responseJson
								.getString("re_expires_in");
						int reExpiresAt = currentSeconds
								+ Integer.parseInt(reExpiresIn) + app.getTimeOffset();
						accessInfo = accessInfo + "&re_expires_at="
								+ reExpiresAt;
						String refreshToken = responseJson
								.getString("refresh_token");
						accessInfo = accessInfo + "&refresh_token="
								+ refreshToken;
						String encodeMessageString = Base64Encoder
								.encode(accessInfo.getBytes());
						HashMap map = new HashMap();
						map.put("do", "edit");
						map.put("expire", reExpiresAt + "");
						map.put("username", app.getUsername());
						// Status "-10" is one of the two values parseSellerList counts as an
						// active account.
						map.put("status", "-10");
						map.put("seller", mCurrentTaobaoNick);
						map.put("session", encodeMessageString);
						networkManager.sendInBackground(
								ApiUtil.signParams(
										"/exe/shop_seller_edit_2?",
										app.getPassword(), map, app.getTimeOffset()),
								handler);
					}
				}else if(requestCode == 101) {
					// Request 101 comes from startTaobaoAuth, where a new seller is added under
					// this screen's shop type.
					showDialog();
					Log.d("TaobaoAuthorizeActivity", "taobaoNick:"
							+ nickName + "mCurrentTaobaoNick:"
							+ mCurrentTaobaoNick + "    "
							+ URLEncoder.encode(mCurrentTaobaoNick, "utf-8"));
					// The nick is URL-decoded before it is passed to addShopSeller.
					String decodeName = URLDecoder.decode(nickName, "utf-8");
					NetworkManager.getInstance().addShopSeller(decodeName, shopType, app, handler);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_taobao_authorize);
		app = (SududaApplication) getApplication();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		activity = this;
		arguments = getIntent().getExtras();
		titleView = (TextView) findViewById(R.id.top_bar_title);
		backButton = (ImageView) findViewById(R.id.btn_left);
		queryButton = (ImageView) findViewById(R.id.query_msg_list);
		rightButton = (ImageView)findViewById(R.id.btn_right);
		rightButton.setBackgroundResource(R.drawable.btn_style_add_shop);
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// A pull starts a reload through ShopTrusteeshipLoadStarter, outside the initial request
		// below.
		refreshList.setOnRefreshListener(new ShopTrusteeshipLoadStarter(this));
		shopType = arguments.getString("shop");
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("请稍候...");
		if(shopType.equals("1")) {
			titleView.setText("淘宝托管");
		}else {
			titleView.setText("拍拍托管");
		}
		backButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// popupWindow must exist before the first reply arrives, because parseSellerList reads
		// popupWindow.isShowing().
		tipsDrawable = mResources.getDrawable(R.drawable.tips_shop);
		popupWindow = initPopuWindow(tipsDrawable);
		netHelper = ApiUtil.getInstance();
		progressBar.setVisibility(View.VISIBLE);
		// The first list request is sent last, after shopType, popupWindow and netHelper are set,
		// since the reply path uses all three.
		sendRequest(buildSellerListParams());
	}

	private String selectedAccount = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		// Shop type "1" goes straight to authorization with no account typed. Other types get an
		// input dialog restricted to numbers.
		case R.id.btn_right:
			if(shopType.equals("1")) {
				startTaobaoAuth("");
			}else {
				dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(R.layout.dialog_iphone);
				dialog.setCanceledOnTouchOutside(true);
				Button yesButton = (Button) dialog.findViewById(R.id.dialog_yes);
				Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
				accountInput = (EditText) dialog.findViewById(R.id.dialog_edit);
				TextView tv = (TextView) dialog.findViewById(R.id.dialog_title);
				if(shopType.equals("1")) {
					tv.setText("添加淘宝账号");
				}else {
					tv.setText("添加拍拍账号");
					accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
				dialog.show();
				// Both dialog buttons route back into this same onClick via their ids.
				yesButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
			}
			break;
		case R.id.dialog_yes:
			String key = accountInput.getText().toString();
			Log.d("TaobaoAuthorizeActivity", key + "**");
			// An empty key keeps the dialog open. Any other key closes it before validation, so a
			// rejected key also closes the dialog.
			if ("".equals(key)) {
				Toast.makeText(activity, "请输入托管账号！", Toast.LENGTH_LONG).show();
			} else {
				dialog.cancel();
				if(shopType.equals("2")) {
					// A key containing Chinese characters is dropped with no message.
					if (InputValidator.containsChinese(key)) {
						break;
					}
					// Lengths 5 to 11 inclusive pass. For example, "1234" is rejected and "12345"
					// is accepted.
					if(key.length() < 5 || key.length() >11) {
						Toast.makeText(activity, "请输入正确的拍拍账号！", Toast.LENGTH_LONG).show();
						break;
					}
				}
				// The limit is checked against the currently loaded accounts, so a fifth entry
				// blocks any further adds.
				if (accounts.size() == 5) {
					Toast.makeText(activity, "最多添加5个托管账号，可登录PC版进行删除管理托管账号", Toast.LENGTH_LONG).show();
				}else{
					// Exact, case-sensitive match against every loaded account. Any single hit
					// marks the key as already added.
					boolean added = false;
					for (int i = 0; i < accounts.size(); i++) {
						added |= key.equals(((TaobaoAccount) accounts.get(i)).getAccount());
					}
					if(added) {
						Toast.makeText(activity, "已添加 \"" + key + "\"", Toast.LENGTH_LONG).show();
					}else if(shopType.equals("1")) {
						selectedAccount = key;
						startTaobaoAuth(key);
					}else {
						NetworkManager.getInstance().addShopSeller(key, shopType, app, handler);
					}
				}
			}
			break;
		case R.id.dialog_cancel:
			dialog.cancel();
			break;
		case R.id.query_msg_list:
			// Opens the failed-order message list for the same shop type.
			Intent it = new Intent(activity,FaildOrderMessageActivity.class);
			it.putExtra("shop", shopType);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

}
