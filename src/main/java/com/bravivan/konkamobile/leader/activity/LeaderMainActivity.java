/*
 * Home screen that picks a layout from the screen type and the app's mobile_user_type, and opens
 * other activities from its image buttons. It also runs background timers. The news timer fetches
 * carousel images and push news every ten minutes, then posts what=20 so the handler rebuilds the
 * ViewFlipper on the UI thread. It raises a notification for the newest pushed item. A second
 * timer starts location once, five minutes after creation. Touches pass through a GestureDetector
 * so horizontal flings flip the carousel, and isFling keeps a fling from also opening an image.
 * onDestroy cancels the timers and stops the location client.
 */
package com.bravivan.konkamobile.leader.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.BaseFullActivity;
import com.bravivan.konkamobile.activity.CustomerManagerActivity;
import com.bravivan.konkamobile.activity.DarAnalysisActivity;
import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.activity.NewsListActivity;
import com.bravivan.konkamobile.activity.OAMainActivity;
import com.bravivan.konkamobile.activity.OrderManagerActivity;
import com.bravivan.konkamobile.activity.SysConfActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.epp.EppMainActivity;
import com.bravivan.konkamobile.model.LocationInfo;
import com.bravivan.konkamobile.model.NewsInfo;
import com.bravivan.konkamobile.services.KonkaServices;
import com.bravivan.konkamobile.services.NewListServices;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.DrawBtnComm;
import com.bravivan.util.KonkaLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

public class LeaderMainActivity extends BaseFullActivity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
	public String oaFilePath = "/OaFile.do?username=admin&userpass=YOUR_PASSWORD";
	/**
	 * Replaced by newsTask on the timer thread and read on the UI thread by initFliperImage and
	 * the image click listeners.
	 */
	private List<NewsInfo> ImgNews;
	private LayoutInflater mInflater;
	private Button btnSave, btnBack;
	private ImageButton imgbcustom, imgbsell, imgbbi, imgbonlinesell, imgboa,
			imgbagent, imgbnews, imgbset, imgbleadere;
	private TextView mTitle;
	private long exitTime;
	FinalBitmap finalBitmap;
	ViewFlipper flipper;
	GestureDetector detector; // 声明手势识别器
	boolean isfling ; // 声明布尔类型
	float x1;
	float x2;
	private LocationClient mLocClient;
	private Vibrator mVibrator01 = null;
	
	/**
	 * Cleared by onDown and set by onFling, so a click that ends a swipe over a carousel image is
	 * ignored.
	 */
	boolean isFling = false;

	Timer timer1 = new Timer();
	TimerTask task1 = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 120;
			handler.sendMessage(message);
		}
	};
	Timer timer = new Timer();
	/**
	 * Scheduled once, five minutes after onCreate, and runs getLocation on the timer's own thread.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			getLocation();
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	Timer newsTimer = new Timer();
	/**
	 * Runs on the timer thread one second after onCreate and then every ten minutes. The network
	 * calls stay here, and only the flipper rebuild is handed to the UI thread through the
	 * handler.
	 */
	TimerTask newsTask = new TimerTask() {
		public void run() {

			NewListServices Service = new NewListServices(getBaseContext(),
					LeaderMainActivity.this);
			// Set before what=20 is posted, so initFliperImage reads the list fetched in this run.
			LeaderMainActivity.this.ImgNews = Service.getData_Img("1100");

			Message msg = new Message();
			msg.what = 20;
			handler.sendMessage(msg);
			KonkaLog.i("I am Running!");
			SharedPreferences sharePreferences = LeaderMainActivity.this
					.getSharedPreferences("konka_mobile",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreferences.edit();
			// Empty on first run. It then moves forward to the pub date of the newest item
			// notified, and the next poll passes it back to getPushData.
			String last_date = sharePreferences.getString("last_news_date", "");
			String newsTitle = "";
			String newsContent = "";
			String acessURL = "";
			try {
				List<NewsInfo> pushNews = Service.getPushData("", last_date);
				if (pushNews.size() > 0) {
					// Only the last element is notified: with three new items, one notification
					// shows index 2 and last_date becomes that item's pub date.
					NewsInfo newInfo = pushNews.get(pushNews.size() - 1);
					newsTitle = newInfo.getTitle();
					newsContent = newInfo.getContent();
					acessURL = newInfo.getLinkUrl();
					Bundle buddle = new Bundle();
					buddle.putString("access_url", acessURL);
					notityMe(newsTitle, newsContent, buddle);
					last_date = newInfo.getPub_date();
					KonkaLog.i("I am Running!");
				}
				// Stored even when nothing new arrived, which writes the same date back. If
				// getPushData throws, this is skipped and the old date is kept for the next poll.
				editor.putString("last_news_date", last_date);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds a notification that opens WebViewActivity with the bundle's access_url. Because the
	 * same id 1212 is passed to notify each time, a new push replaces the earlier notification
	 * instead of stacking. FLAG_UPDATE_CURRENT refreshes the extras of the existing PendingIntent.
	 */
	private void notityMe(String str_title, String str_content, Bundle buddle) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
		Intent mainIntent = new Intent(this, WebViewActivity.class);

		buddle.putInt("id", 1212);
		mainIntent.putExtras(buddle);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Notification mNotification = new Notification(R.drawable.ico_26dp,
				"资讯平台", System.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.setLatestEventInfo(this, str_title, str_content,
				contentIntent);
		notificationManager.notify(1212, mNotification);
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there; only what=20 is
	 * acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				initFliperImage();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	public void initFliperImage() {
		detector = new GestureDetector(this, this);
		flipper = (ViewFlipper) findViewById(R.id.flipperGuid);
		flipper.setOnTouchListener(this);
		flipper.setLongClickable(true);
		// Returning here leaves the loading background from initControl and any images from an
		// earlier poll in place.
		if (ImgNews == null || ImgNews.size() == 0) {
			KonkaLog.i("imgnews is null");
			return;
		}
		// a later poll replaces the images the last one added
		flipper.removeAllViews();
		if (ImgNews == null || ImgNews.size() == 0) {
			ImageView imageViewNull = new ImageView(this);// 设置图片显示容器
			imageViewNull.setImageResource(R.drawable.sys_lunboloading);
			imageViewNull.setScaleType(ImageView.ScaleType.FIT_XY);

			flipper.addView(imageViewNull);
		}
		for (int i = 0; i < ImgNews.size(); i++) {
			NewsInfo newsinfo = ImgNews.get(i);

			ImageView imageView = new ImageView(this);// 设置图片显示容器
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 图片的URL地址
			try {
				imageView.setImageResource(R.drawable.sys_lunboloading); // 设置加载中的图片
				// finalBitmap is created in onCreate before the news timer is scheduled, so it
				// exists on the first rebuild.
				finalBitmap.display(imageView, newsinfo.getImageUrl()); // 显示图片
				imageView.setId(100000000 + i);// 给容器设置一个ID，点击时通过容器ID来区分是哪个图
				imageView.setOnClickListener(new View.OnClickListener() // 设置图片的监听器
				{
					public void onClick(View v) {
						if(!LeaderMainActivity.this.isFling)
						{
							int netid = v.getId() - 100000000;
							
							// Checked against the list as it is at click time, since a later poll
							// may have replaced ImgNews with a shorter one.
							if (ImgNews.size() > netid) {
								NewsInfo newsinfo = ImgNews.get(netid);
								Bundle buddle = new Bundle();
								buddle.putString("access_url", newsinfo.getLinkUrl()); // 放url地址
								buddle.putString("model_name", "资讯平台");
								Intent mainIntent = new Intent(
										LeaderMainActivity.this,
										WebViewActivity.class);
								mainIntent.putExtras(buddle);
								startActivity(mainIntent);
								new overridePendingTransitionComm(
										LeaderMainActivity.this);
							}
						}
						
					}
				});
			} catch (Exception e) {
				imageView.setImageResource(R.drawable.sys_lunboloading);
				e.printStackTrace();
			}			
			KonkaLog.i("imgnews is null" + i+ newsinfo.getImageUrl());
			flipper.addView(imageView);
		
		}

		// Clears the loading background now that real images fill the flipper. The flipper then
		// auto-advances every 10,000 ms with the leftward animations.
		flipper.setBackgroundDrawable(null);
		flipper.setFlipInterval(10000);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.setAutoStart(true);
		flipper.startFlipping();
	}

	@Override
	public void onDestroy() {
		// Cancelling all three timers stops tasks from posting to this activity after it is
		// destroyed. The stop call is wrapped because mLocClient stays null until getLocation has
		// run.
		timer.cancel();
		newsTimer.cancel();
		timer1.cancel();
		try {
			mLocClient.stop();
		} catch (Exception e) {

		}

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfLocation myApp = selfLocation.getInstance();
		// Screen type 1 and every other value choose separate layout sets, and within each set the
		// user type picks one layout; types 10 and 40 share a layout. A user type other than 10,
		// 20, 30 or 40 sets no content view.
		if (getScreenType() == 1)
		{
			//不同分辨率切换布局
			if(("10".equals(myApp.mobile_user_type) || "40".equals(myApp.mobile_user_type)) )
				setContentView(R.layout.activity_leader_main);
			if("20".equals(myApp.mobile_user_type))
				setContentView(R.layout.activity_leader_main_kh);
			if("30".equals(myApp.mobile_user_type))
				setContentView(R.layout.activity_leader_main_cxy);
			KonkaLog.i("loading layout:1280720");
		} else {
			//不同分辨率切换布局
			if(("10".equals(myApp.mobile_user_type) || "40".equals(myApp.mobile_user_type)) )
				setContentView(R.layout.activity_leader_main1280720);
			if("20".equals(myApp.mobile_user_type))
				setContentView(R.layout.activity_leader_main_kh_1280720);
			if("30".equals(myApp.mobile_user_type))
				setContentView(R.layout.activity_leader_main_cxy_1280720);
			KonkaLog .i("loading layout:800*480");
		}
		KonkaLog.i("classname" + this.getClass().toString());
		// Must follow setContentView, because initControl looks up views in the chosen layout.
		init();

		// Image loader for the carousel: three loader threads, and a 10 MB (1024*1024*10 bytes)
		// disk cache in the app's files directory. It shows the loading drawable until each bitmap
		// arrives.
		finalBitmap = FinalBitmap.create(this.getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		KonkaLog.i(this.getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCachePath(this.getApplicationContext()
				.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(R.drawable.sys_lunboloading);

		// Location runs once after 300,000 ms. News runs after 1,000 ms and then every 600,000 ms.
		// timer1 runs after 1,000 ms and then every 20,000 ms.
		timer.schedule(task, 1000 * 60 * 5);// 5分钟后执行一次该任务
		newsTimer.schedule(newsTask, 1000, 1000 * 60 * 10);
		timer1.schedule(task1, 1000, 1000 * 20);
		
		Intent main = new Intent(this, KonkaServices.class);
		startService(main);
	}

	private void init() {
		initControl();
	}

	private void initControl() {
		mTitle = (TextView) findViewById(R.id.tvTitle);
		if (mTitle != null) {
			mTitle.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.leader_top));
			mTitle.setWidth(331);
		}
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		// On this screen back is hidden and btnCustom is shown with btn_set_red; onClick sends
		// btnCustom to SysConfActivity.
		btnBack.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.btn_set_red));
		btnBack.setText(R.string.back);
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		imgbsell = (ImageButton) findViewById(R.id.imgbsell);
		imgbsell.setOnClickListener(this);

		imgbcustom = (ImageButton) findViewById(R.id.imgbcustom);
		imgbcustom.setOnClickListener(this);

		imgbbi = (ImageButton) findViewById(R.id.imgbbi);
		imgbbi.setOnClickListener(this);

		imgbonlinesell = (ImageButton) findViewById(R.id.imgbonlinesell);
		imgbonlinesell.setOnClickListener(this);
		
		imgboa = (ImageButton) findViewById(R.id.imgboa);
		imgboa.setOnClickListener(this);
		
		imgbagent = (ImageButton) findViewById(R.id.imgbagent);
		imgbagent.setOnClickListener(this);

		imgbnews = (ImageButton) findViewById(R.id.imgbnews);
		imgbnews.setOnClickListener(this);

		imgbset = (ImageButton) findViewById(R.id.imgbset);
		imgbset.setOnClickListener(this);
		
		imgbleadere = (ImageButton) findViewById(R.id.imgbleadere);
		imgbleadere.setOnClickListener(this);
		

		DrawBtnComm.setButtonFocusChanged(imgbsell);
		DrawBtnComm.setButtonFocusChanged(btnSave);
		DrawBtnComm.setButtonFocusChanged(imgbset);
		DrawBtnComm.setButtonFocusChanged(btnBack);

		flipper = (ViewFlipper) findViewById(R.id.flipperGuid);

		// Shown behind the flipper until initFliperImage clears it after images are added.
		flipper.setBackgroundResource(R.drawable.sys_lunboloading);
	}

	/**
	 * Drops saturation to 0 to make the drawable grey, then scales the channels by red 1, green
	 * 0.95, blue 0.82 and alpha 1. setConcat(m2, cm) applies cm first and m2 second, so a grey
	 * level of 200 becomes about (200, 190, 164). A null drawable is left alone.
	 */
	public void setSepiaColorFilter(Drawable drawable) {
		if (drawable != null) {
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);

			ColorMatrix m2 = new ColorMatrix();
			m2.setScale(1, .95f, .82f, 1.0f);

			cm.setConcat(m2, cm);

			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
			drawable.setColorFilter(filter);
		}
	}

	/**
	 * super.Animation runs for every click before the switch. Each listed id then opens one
	 * activity and applies the shared transition; btnCustom and imgbset both open SysConfActivity.
	 * An id with no case only gets the animation.
	 */
	public void onClick(View v) {
		super.Animation(v);

		switch (v.getId()) {
		case R.id.btnCustom:
			Intent mainIntent = new Intent(this, SysConfActivity.class);
			startActivity(mainIntent);
			new overridePendingTransitionComm(
					this);
			break;
		case R.id.imgbcustom:
			mainIntent = new Intent(this, CustomerManagerActivity.class);
			startActivity(mainIntent);
			new overridePendingTransitionComm(this);
			break;
		case R.id.imgbbi:
			mainIntent = new Intent(this, DarAnalysisActivity.class);
			startActivity(mainIntent);
			new overridePendingTransitionComm(this);
			break;
		case R.id.imgbonlinesell: // 订单管理

			mainIntent = new Intent(this, OrderManagerActivity.class);
			startActivity(mainIntent);
			new overridePendingTransitionComm(this);
			break;
		case R.id.imgbsell:
			mainIntent = new Intent(this, MainMenuActivity.class);
			startActivity(mainIntent);
			new overridePendingTransitionComm(this);
			break;
		case R.id.imgboa:
			mainIntent = new Intent(this, OAMainActivity.class);
			startActivity(mainIntent);
			new overridePendingTransitionComm(this);

			break;
		case R.id.imgbnews:
			mainIntent = new Intent(this, NewsListActivity.class);
			startActivity(mainIntent);
			new overridePendingTransitionComm(this);
			break;
		case R.id.imgbset:
			mainIntent = new Intent(this, SysConfActivity.class);
			startActivity(mainIntent);
			new overridePendingTransitionComm(this);
			break;
		case R.id.imgbleadere:
			mainIntent = new Intent(this, EppMainActivity.class);
			startActivity(mainIntent);
			new overridePendingTransitionComm(this);
			break;
		}
	}

	/**
	 * Double-back exit. exitTime starts at 0, so the first back press, or one more than 2000 ms
	 * after the last, shows a toast and records the time. A second press within 2000 ms goes to
	 * the home screen and ends the process with System.exit. For example, presses at t=0 and
	 * t=1500 exit, while t=0 and t=2500 give two toasts. A back key-down is consumed either way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) // 如果两次按键时间间隔大于2秒，则不退出
			{
				Toast.makeText(getApplicationContext(), R.string.exit_title,
						Toast.LENGTH_SHORT).show();// 提示用户退出

				exitTime = System.currentTimeMillis();
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);

				} catch (Exception ex) {
				}
				System.exit(0); // 否则退出程序
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 设置定位相关属性，放在start（）之前
	private void setLocationOption(LocationClient mLoc) {
		int mGps = 1;
		String mCoor = "bd09ll";
		int mIsAddrInfo = 0;
		int mScanTime = 1000 * 60 * 60;
		int mPriority = 1;

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(mGps == 1); // 打开gps

		option.setCoorType(mCoor); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");

		option.setPoiExtraInfo(mIsAddrInfo == 1);
		if (mIsAddrInfo == 1) {
			option.setAddrType("all");
		}

		option.setScanSpan(mScanTime);

		if (mPriority == 1) { // 设置网络优先
			option.setPriority(LocationClientOption.NetWorkFirst);
		} else { // 设置GPS优先
			option.setPriority(LocationClientOption.GpsFirst);
		}

		option.setPoiNumber(10); // 最多返回POI个数
		option.disableCache(true); // 禁止启用缓存定位

		mLoc.setLocOption(option);
	}

	/**
	 * Takes the application's location client and hands the application the vibrator and the
	 * txtlocmode view. It then applies the options, starts the client and requests a fix. X and Y
	 * are copied from whatever longitude and latitude the application object holds at that moment.
	 * The result is null if any step throws.
	 */
	private LocationInfo getLocation() {
		boolean mIsStart = false;
		LocationInfo Info = new LocationInfo();
		try {
			selfLocation myApp = (selfLocation) getApplication();
			mLocClient = myApp.mLocationClient;
			mVibrator01 = (Vibrator) myApp
					.getSystemService(this.VIBRATOR_SERVICE);
			myApp.mVibrator01 = mVibrator01;
			myApp.mTv = (TextView) findViewById(R.id.txtlocmode);
			if (!mIsStart) { // 开始定位
				setLocationOption(mLocClient);
				mLocClient.start();

				if (mLocClient != null && mLocClient.isStarted()) {
					mLocClient.requestLocation();
					Info.setX(myApp.getLongitude);
					Info.setY(myApp.getLatitude);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Info = null;
		}
		return Info;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gives touches that reach the activity itself to the gesture detector and returns its
		// answer.
		super.onTouchEvent(event);
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the detector before normal dispatch, so flings over the clickable
		// images still reach onFling. Touches are always reported handled. Until the first news
		// load there is no detector, and touches go straight to the views.
		try {
			if (detector != null)
				detector.onTouchEvent(ev);
			super.dispatchTouchEvent(ev);
		} catch (Exception ex) {
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		flipper.setClickable(true);
		isFling=false;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		boolean flag = true;
		isFling=true;
		flipper.setClickable(false);
		KonkaLog.i("onTouchEvent 1");
		if (arg0.getX() - arg1.getX() > 50) { // 从右向左滑动
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.showNext();
		} else if (arg0.getX() - arg1.getX() < -50) { // 从左向右滑动
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_rigth_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper.showPrevious();
		} else {
			flag = false;
		}

		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		KonkaLog.i("Tag", "singletagup");
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;

		if (v.getId() == R.id.flipperGuid) {
			super.onTouchEvent(event);
			flag = detector.onTouchEvent(event);
		}
		return flag;
	}

}
