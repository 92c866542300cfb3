/*
 * Shows a web page in landscape inside a WebView with a custom title bar. It loads access_url from
 * the starting intent by POSTing the user info that WebViewServices builds for method_name, and
 * falls back to a plain GET if building that body throws. pageLevel counts in-app page loads:
 * every link followed inside the view raises it, and a load error resets it to 1. The back button
 * and back key step back through history while it is above 1 and close the screen otherwise. The
 * "资讯平台" model name skips history and always closes.
 */
package com.bravivan.konkamobile.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.services.WebViewServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.KonkaLog;

import org.apache.http.util.EncodingUtils;

public class LandScapeWebViewActivity extends BaseFullActivity implements
		View.OnClickListener {
	private WebView webView;
	private TextView mTitle;
	private LinearLayout lntopbg;
	String model_name;
	private Button btnSave;
	private Button btnBack;
	String access_URL;
	String method_name;
	String access_URLGet;
	private String method = "/manager/admin/KonkaPeArticleInfo.do?method=view&id=12862&pager.requestPage=1&method=list&mod_id=401010&tree_param=&title=&st_pub_date=&en_pub_date=&states=&receive_user_type=1&public_target=0";
	ProgressBar barLoading;
	final Activity activity = this;
	/**
	 * Starts at 1 for the first page; after two followed links it is 3, two backs bring it to 1,
	 * and the next back closes the screen.
	 */
	int pageLevel = 1;// 页面等级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		nosensor=true;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_view_landscape);
		// init must come before setTitle below, because setTitle writes into mTitle, which init
		// looks up.
		init();

		try {
			// Clears the notification with the fixed id 1212; any failure is ignored.
			NotificationManager nm = (NotificationManager) this
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			nm.cancel(1212);
		} catch (Exception e) {

		}
		try {
			pageLevel = 1;
			// If the intent has no extras, the outer catch only logs it and the rest of the setup
			// is skipped.
			Bundle buddle = this.getIntent().getExtras();
			access_URL = buddle.getString("access_url");
			model_name = buddle.getString("model_name");
			method_name = buddle.getString("method_name");
			setTitle(model_name);
			// 取得WebView的实例
			webView = (WebView) findViewById(R.id.webView);
			WebSettings settings = webView.getSettings();
			settings.setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setUserAgentString(
					"Mozilla/5.0 (Windows NT 5.1; rv:9.0.1) Gecko/20100101 Firefox/9.0.1");

			webView.getSettings().setJavaScriptEnabled(true);// 设置支持Javascript
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置弹框的使用
			webView.getSettings().setSupportMultipleWindows(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存使用

			webView.setWebChromeClient(new WebChromeClient() {

				// 设置进度
				public void onProgressChanged(WebView view, int newProgress) {
					barLoading.setVisibility(View.VISIBLE);
					barLoading.setProgress(newProgress * 100);
					if (newProgress == 100) {
						barLoading.setVisibility(View.GONE);
					}
				}

				// Pop-up windows get a new WebView added as a child of the main one; handing it
				// back through the transport message is what lets the new window load into it.
				public boolean onCreateWindow(WebView view,
						boolean isDialog, boolean isUserGesture,
						Message resultMsg) {

					WebView newWebView = new WebView(
							LandScapeWebViewActivity.this);

					webView.addView(newWebView);

					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

					transport.setWebView(newWebView);

					resultMsg.sendToTarget();

					return true;

				}

			});

			webView.setWebViewClient(new WebViewClient() {

				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Replaces the page with a fixed message and resets pageLevel, so the next
					// back closes the screen instead of stepping into history.
					view.clearView();
					view.loadDataWithBaseURL(
							null,
							"网络连接错误，请稍后再尝试操作",
							"text/html", "utf-8", null);
					pageLevel = 1;
				}

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					KonkaLog.i("Loading"+url);
					// Every link stays in this view and counts as one level deeper.
					pageLevel++;
					// 点击页面不调用系统浏览器，返回到当前页面
					view.loadUrl(url);
					return true;
				}

			});

			// Downloads are not fetched here; the URL is passed to whatever app handles
			// ACTION_VIEW for it.
			webView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			try{
				// the user's fields go in the posted body, never in the URL
				String param = WebViewServices.getPostUserInfo(method_name) + "&" + WebViewServices.getPostUserInfo1(method_name);
				webView.postUrl(access_URL, EncodingUtils.getBytes(param,
						"BASE64"));
			}catch(Exception e){
				// If building the body throws, the same URL is loaded by GET without the user
				// fields.
				webView.loadUrl(access_URL);
			}finally
			{
				KonkaLog.i("access_URL = " + access_URL);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// The "资讯平台" model always closes on back, whatever the page depth.
			if (this.model_name != null
					&& this.model_name.equals("资讯平台"))
				finish();
			else if (pageLevel > 1) {
				webView.goBack();
				pageLevel--;
			} else {
				finish();
			}

			break;

		}
	}

	/**
	 * Takes a String, so it overloads Activity.setTitle(CharSequence) rather than replacing it. It
	 * writes only into the custom title view and does nothing until init has found mTitle, or when
	 * title is null.
	 */
	public void setTitle(String title) {
		if (null != mTitle && null != title)
			mTitle.setText(title);
	}

	public void init() {
		try {
			
			mTitle = (TextView) findViewById(R.id.tvTitle);
			btnBack = (Button) findViewById(R.id.btnBack);
			btnSave = (Button) findViewById(R.id.btnCustom);
			btnBack.setOnClickListener(this);
			btnSave.setOnClickListener(this);
			barLoading = (ProgressBar) findViewById(R.id.barLoading);
			// Default title, replaced by model_name in onCreate when one is given; the width of
			// 331 is in pixels.
			mTitle.setText(getResources().getString(
					R.string.title_activity_news_list));
			mTitle.setWidth(331);
			StyleComm styleComm = new StyleComm(this);
			styleComm.setViewStyle(btnSave);
			styleComm.setViewStyle(btnBack);
			lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
			styleComm.setLinerBGStyle(lntopbg);
			styleComm.setLogoStyle(mTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors onClick for the back key. It reports the key as handled only when it closes the
	 * screen, and every other key returns false.
	 */
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if (this.model_name != null
					&& this.model_name.equals("资讯平台")) {
				finish();
				return true;
			} else if (pageLevel <= 1) {
				finish();
				return true;
			} else {
				webView.goBack();
				pageLevel--;
			}

		}
		return false;
	}

}
