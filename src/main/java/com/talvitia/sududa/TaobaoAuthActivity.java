/*
 * Shows a shop authorization web page in a WebView for the account string passed in the starting
 * Intent, and returns the page's answer to the caller. The page reports back by calling Msg on the
 * object exposed to JavaScript as "android". Msg puts the JSON text into the result Intent under
 * "shou_quan_json", sets RESULT_OK and finishes. Before loading, cookies, cache, form data,
 * history, find matches and SSL choices are cleared so that no earlier session carries over.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TaobaoAuthActivity extends SududaActivity {
	ProgressBar progressBar;
	
	private TextView titleView;
	private ImageView backButton;
	public String logTag="auth";

	static class JavaScriptInterface {
		JavaScriptInterface(TaobaoAuthActivity activity) {
			this.activity = activity;
		}

		final TaobaoAuthActivity activity;
		@JavascriptInterface
		public void Msg(String json) {

			System.out.println("JavaScriptInterface");
			Intent intent = new Intent(activity, ShopTrusteeshipActivity_.class);
			try {
				// The JSON is parsed only to be logged; the raw string is returned even if parsing
				// fails.
				JSONObject jo = new JSONObject(json);
				System.out.println(jo.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("shou_quan_json", json);
			this.activity.setResult(RESULT_OK, intent);
			this.activity.finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		titleView = (TextView) findViewById(R.id.top_bar_title);
		titleView.setText("淘宝授权");
		backButton = (ImageView) findViewById(R.id.btn_left);
		
		progressBar = (ProgressBar) findViewById(R.id.progress);
		System.out.println("onCreate");
		WebView webView = (WebView) findViewById(R.id.wvTicketOne);
		WebSettings settings = webView.getSettings();
		// JavaScript must be enabled for the page to call the bridge.
		settings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.d("onProgressChanged", newProgress + "");
				// WebView progress runs from 0 to 100 and the window progress scale runs to 10000,
				// hence the factor of 100.
				TaobaoAuthActivity.this.setProgress(newProgress * 100);
				// The bar is shown from 10 to 99 percent and hidden at 100; below 10 its
				// visibility is left as it is.
				if (newProgress >= 10 && newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
				}
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
				// The error text is only shown as a toast; loading is not retried.
				showToast(description+"");
				 
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书有误时中止加载
			}

		});

		// Session cookies are removed here and all cookies below, so the page starts without a
		// previous login.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();

		// 对账号进行URL编码
		String account = getIntent().getStringExtra("taobao_account");
		try {
			Log.d(logTag, "account:" + account);
			// Encoded so that the account can be appended as a query value.
			account = URLEncoder.encode(account, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		CookieManager.getInstance().removeAllCookie();
		webView.clearCache(true);
		webView.clearFormData();
		webView.clearHistory();
		webView.clearMatches();
		webView.clearSslPreferences();
		
		String url = "https://www.payportal.example/inc/taobao.jsp?do=get&client=13"+
		"&seller="+account;
		webView.loadUrl(url);
		Log.d(logTag, "account:" + account);
		// Registered under the name "android", which the page uses to call Msg.
		webView.addJavascriptInterface(new JavaScriptInterface(this), "android");
		webView.setVisibility(View.VISIBLE);
		webView.requestFocus();
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Closes without setting a result, so the caller gets RESULT_CANCELED.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
	}
}
