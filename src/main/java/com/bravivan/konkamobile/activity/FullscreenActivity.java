/*
 * Shows a full-screen splash that fetches a list of news items on a Timer thread one second after
 * creation. A main-thread Handler then fills the loading area with one tappable image per item.
 * The worker stores the list in ImgNews before posting message 20, so initFliperImage reads it
 * only after it is set. A delayed runnable moves on to LoginActivity after SPLASH_DISPLAY_TIME
 * unless isSkip is already true. The skip button and onDestroy both set that flag, so this path
 * opens the login screen at most once.
 */
package com.bravivan.konkamobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.model.NewsInfo;
import com.bravivan.konkamobile.services.NewListServices;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.KonkaLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

public class FullscreenActivity extends BaseFullActivity {
	private static final boolean AUTO_HIDE = true;

	private static final int AUTO_HIDE_DELAY_MILLIS = 1000;

	private static final boolean TOGGLE_ON_CLICK = true;

	private static final int SPLASH_DISPLAY_TIME = 10000; // 延迟十秒
	ImageView ImgLoading;
	/**
	 * Shared by the skip button, onDestroy and the delayed runnable; once it is true, the delayed
	 * runnable does nothing.
	 */
	public boolean isSkip = false;
	Timer newsTimer = new Timer();
	/**
	 * Runs once on the Timer's own thread, which keeps the fetch off the main thread. It may not
	 * touch views, so it only posts message 20 and leaves the drawing to the handler.
	 */
	TimerTask newsTask = new TimerTask() {
		public void run() {

			NewListServices services = new NewListServices(getBaseContext(), FullscreenActivity.this);
			ImgNews = services.getData_Img("9103");
			Message msg = new Message();
			msg.what = 20;
			handler.sendMessage(msg);
			KonkaLog.i("I am Running!");
		}
	};

	/**
	 * Created during field initialisation on the thread that builds the activity, which is the
	 * main thread, so handleMessage may add views; only what 20 is acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				initFliperImage();
				break;
			}

		}
	};

	FinalBitmap finaBitmap;
	private LinearLayout lnlaoding;
	/**
	 * Written by newsTask and read by initFliperImage and the image click handlers; it may be null
	 * or empty when the fetch returns nothing.
	 */
	private List<NewsInfo> ImgNews;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_fullscreen);
		lnlaoding = (LinearLayout) findViewById(R.id.lnloading);
		// One-shot: the task runs once, one second after onCreate, independently of the ten-second
		// login timer.
		newsTimer.schedule(newsTask, 1000);

		findViewById(R.id.fullscreen_content_controls);
		findViewById(R.id.fullscreen_content);

		ImageView ImgSkip = (ImageView) findViewById(R.id.ImgSkip);
		finaBitmap = FinalBitmap.create(this);
		finaBitmap.configBitmapLoadThreadSize(3);
		KonkaLog.i(this.getFilesDir().toString());
		finaBitmap.configDiskCachePath(this.getFilesDir().toString());
		// 10 * 1024 * 1024 = 10485760 bytes of disk cache under the app's files directory, filled
		// by up to three loader threads, with news_default shown while an image loads.
		finaBitmap.configDiskCacheSize(10 * 1024 * 1024);
		finaBitmap.configLoadingImage(R.drawable.news_default);
		ImgSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSkip = true;
				Intent mainIntent = new Intent();
				mainIntent.setClass(FullscreenActivity.this, LoginActivity.class);
				FullscreenActivity.this.startActivity(mainIntent);
				FullscreenActivity.this.finish();
			}
		});
		// Fires SPLASH_DISPLAY_TIME (10000 ms) later on the main thread. The isSkip check keeps it
		// from opening a second login screen after the skip button or after the activity is gone.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!isSkip) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(FullscreenActivity.this, LoginActivity.class);
					FullscreenActivity.this.startActivity(mainIntent);
					overridePendingTransition(R.layout.mainfadein, R.layout.splashfadeout);
					FullscreenActivity.this.finish();
				}
			}
		}, SPLASH_DISPLAY_TIME);
	}

	@Override
	protected void onDestroy() {
		// the splash was left: the delayed hand-on to Login must not open it any more
		isSkip = true;
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	public void initFliperImage()

	{
		// For a null or empty list nothing is added, and the loading area keeps only its layout
		// content.
		if (null == ImgNews || ImgNews.size() == 0)

		{
			KonkaLog.i("imgnews is null");

		} else

		{
			if (null == ImgNews || ImgNews.size() == 0) {
				ImageView image = new ImageView(this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);

			}
			for (int i = 0; i < ImgNews.size(); i++) {
				final NewsInfo info = ImgNews.get(i);
				ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				try {
					loadImage(info.getImageUrl(), img);
					// Height 0 with weight 1 splits the area evenly; with three news items, each
					// image gets a third of the height.
					lnlaoding.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

					// the view id encodes the news index
					img.setId(100000000 + i);
					img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Reverses the offset, so the view with id 100000002 maps back to
							// index 2; the size check keeps the lookup inside the current list.
							int id = v.getId() - 100000000;
							if (ImgNews.size() > id) {

								NewsInfo newsinfo = ImgNews.get(id);

								Bundle buddle = new Bundle();
								buddle.putString("access_url", newsinfo.getLinkUrl());
								buddle.putString("model_name", "资讯平台");
								Intent mainIntent = new Intent(FullscreenActivity.this, WebViewActivity.class);
								mainIntent.putExtras(buddle);
								startActivity(mainIntent);
								new overridePendingTransitionComm(FullscreenActivity.this);
							}
						}

					});
				} catch (Exception e) {
					// A failing item is only logged, and the loop goes on with the next one.
					e.printStackTrace();

				}

				KonkaLog.i("imgnews is null" + i + info.getImageUrl());
			}
		}

	}
}
