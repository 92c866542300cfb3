/*
 * Shows a web page in a WebView, taking the URL, title and method name from the starting intent.
 * User info from WebViewServices is appended to the URL and also posted as the request body. Links
 * and pop-up windows stay inside the app, and downloads go to other apps. initControl calls init
 * before configuring the WebView so barLoading exists when progress callbacks arrive. pageLevel is
 * 1 after setup and after a load error, and 2 after a followed link. Leaving the app takes two
 * back presses within two seconds.
 */
package com.bravivan.konkamobile.epp;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.BaseFullActivity;
import com.bravivan.konkamobile.services.WebViewServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.KonkaLog;

import org.apache.http.util.EncodingUtils;

public class EppShopCartActivity extends BaseFullActivity {
	private TextView mTitle;
	private LinearLayout lntopbg;
	private Button btnSave;
	private long exitTime;

	ProgressBar barLoading;
	private WebView webView; // 网页对象
	private Button btnBack;
	final Activity activity = this;
	int pageLevel = 1; // 页面访问层次
	/**
	 * Read from the intent extras in initControl; loadURL extends access_URL in place.
	 */
	String access_URL, model_name, access_URLGet, method_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_epp_shop_cart);
		initControl();

	}

	private void initControl() {

		mTitle = (TextView) findViewById(R.id.tvTitle);

		if (mTitle != null) {
			mTitle.setWidth(331);
			mTitle.setText(R.string.title_activity_epp_shop_cart);
		}

		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);

		btnBack.setVisibility(View.GONE); // 为隐藏返回图标
		btnSave.setVisibility(View.GONE); // 无保存按钮
		btnSave.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.btn_set_red));
		btnBack.setText(R.string.back);
		LinearLayout lnlMenu = (LinearLayout) findViewById(R.id.menu_shopcart);
		setMenu(lnlMenu);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// init runs first so barLoading and the styled title bar exist before the WebView
		// callbacks below use them.
		init();
		try {
			pageLevel = 1;
			// getExtras returns null when the intent carries no extras; the next line then throws
			// and the outer catch skips the whole WebView setup.
			Bundle buddle = this.getIntent().getExtras();
			access_URL = buddle.getString("access_url");
			model_name = buddle.getString("model_name");
			method_name = buddle.getString("method_name");
			setTitle(model_name);

			try {
				NotificationManager manager = (NotificationManager) this
						.getSystemService(NOTIFICATION_SERVICE);
				// getInt returns 0 when there is no id extra; a failed cancel is swallowed so
				// setup continues.
				manager.cancel(buddle.getInt("id"));
			} catch (Exception e) {
			}

			webView = (WebView) findViewById(R.id.webView01); // 获取WebView控件
			// 设置WebView属性，能够执行Javascript脚本
			final WebSettings settings = webView.getSettings();
			settings.setPluginState(PluginState.ON);
			settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
			webView.getSettings()
					.setUserAgentString(
							"Mozilla/5.0 (Windows NT 5.1; rv:9.0.1) Gecko/20100101 Firefox/9.0.1");
			webView.getSettings().setJavaScriptEnabled(true); // 启用JavaScript
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// Multiple-window support works with onCreateWindow below, which answers pages that
			// open a new window.
			webView.getSettings().setSupportMultipleWindows(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置 缓存模式
			webView.getSettings().setSupportZoom(false);

			webView.getSettings().setBuiltInZoomControls(true); // 加入页面缩放控制

			// 进度条加载
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {

					// The bar is shown on every progress update and hidden once loading reaches
					// 100.
					barLoading.setVisibility(View.VISIBLE);
					barLoading.setProgress(progress * 100);

					if (progress == 100) {
						barLoading.setVisibility(View.GONE);
					}
				}

				@Override
				public boolean onCreateWindow(WebView view,
						boolean isDialog, boolean isUserGesture,
						Message resultMsg) {
					// A child WebView is added inside webView and handed back through the
					// transport in resultMsg; sendToTarget delivers it so the new window loads
					// there.
					WebView newWebView = new WebView(EppShopCartActivity.this);

					webView.addView(newWebView);
					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					transport.setWebView(newWebView);
					resultMsg.sendToTarget();

					return true;
				}
			});

			// 设置访问客户端
			webView.setWebViewClient(new WebViewClient() {
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// 以提示文字替换出错页面
					view.clearView();
					// Replaces the failed page with an inline message and resets pageLevel to 1.
					view.loadDataWithBaseURL(null, "网络连接错误，请稍后再尝试操作",
							"text/html", "utf-8", null);
					pageLevel = 1;
				}

				// 启用后，加载 URL 由本应用程序处理取得对应的网页内容
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loads every link in this same WebView and returns true so no outside app
					// opens it; pageLevel becomes 2.
					KonkaLog.i("Loading" + url);
					pageLevel = 2;
					view.loadUrl(url);
					return true;
				}
			});

			// 本 activity 监听 webView 里面的 downloadListener
			webView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// Downloads go to whatever app handles ACTION_VIEW for the download URL.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});

			// An empty postStr keeps the access_url extra as the target.
			loadURL("");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds the user info with "?" when access_URL has no query yet and "&" when it has one, then
	 * posts the same info as the body. If postUrl throws, it falls back to a plain GET of the
	 * extended URL. access_URL keeps the appended text, so another call appends it again. A null
	 * access_URL throws at indexOf.
	 */
	public void loadURL(String postStr) {
		if (!"".equals(postStr)) {
			access_URL = postStr;
		}

		if (access_URL.indexOf("?") >= 0) {
			access_URL += "&" + WebViewServices.getPostUserInfo(method_name);
		} else {
			access_URL += "?" + WebViewServices.getPostUserInfo(method_name);
		}

		try {
			webView.postUrl(access_URL, EncodingUtils.getBytes(
					WebViewServices.getPostUserInfo(method_name), "BASE64"));
		} catch (Exception e) {
			webView.loadUrl(access_URL);
		} finally {
			KonkaLog.i("access_URL = " + access_URL);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.epp_shop_cart, menu);
		return true;
	}

	// 初始化界面设计
	public void init() {

		// Finds the header views and progress bar and applies StyleComm styling to the top
		// background and title; any failure is printed and the default look remains.
		try {
			mTitle = (TextView) findViewById(R.id.tvTitle);
			btnBack = (Button) findViewById(R.id.btnBack);
			btnSave = (Button) findViewById(R.id.btnCustom);
			barLoading = (ProgressBar) findViewById(R.id.barLoading);
			mTitle.setWidth(331);
			StyleComm styleComm = new StyleComm(this);

			// 顶部背景
			lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
			styleComm.setLinerBGStyle(lntopbg);
			// 名称
			styleComm.setLogoStyle(mTitle);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press shows the exit toast; a second within 2000 ms goes to the home screen
		// and ends the process. The back key is always consumed, and other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.exit_title,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				try {
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
				} catch (Exception e) {
				}

				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
