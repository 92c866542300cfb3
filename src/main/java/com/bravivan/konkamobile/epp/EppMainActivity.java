/*
 * Home screen of the shopping section, picking one of two layouts by whether the application's
 * current user has user type 1. On create, a background thread fetches seven product sections,
 * pads each to its fixed size and joins them into 15 products. It then posts message 10 so the
 * main thread can fill 15 fixed image, price and name slots. A Timer polls carousel news images
 * (first after 1 s, then every 10 minutes) and posts message 20 so the main thread can rebuild the
 * ViewFlipper. Touches go through a GestureDetector, and a fling flips the carousel and blocks the
 * click that would follow. Product containers carry goods ids as tags, which ProductClick turns
 * into a detail page in WebViewActivity.
 */
package com.bravivan.konkamobile.epp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.location.LocationClient;
import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.BaseFullActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.model.NewsInfo;
import com.bravivan.konkamobile.model.Product;
import com.bravivan.konkamobile.model.SearchFilter;
import com.bravivan.konkamobile.services.EppProductServices;
import com.bravivan.konkamobile.services.NewListServices;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.KonkaLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

public class EppMainActivity extends BaseFullActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

	private TextView mTitle;

	private Button btnBack, btnSave;

	private long exitTime;// 记录第一次点击时的时间

	private LayoutInflater mInflater;

	public String oaFilePath = "/OaFile.do?username=admin&userpass=YOUR_PASSWORD";

	private LocationClient mLocClient;

	private Vibrator mVibrator01 = null;

	ViewFlipper flipper;

	GestureDetector detector;

	/**
	 * Runs newsTask on its own thread. It is cancelled in onDestroy so no poll posts to the
	 * handler after the activity is gone.
	 */
	Timer newsTimer = new Timer();

	/**
	 * Written by the timer thread and read on the main thread by initFliperImage and the carousel
	 * click listeners. A later poll may replace it with a shorter list.
	 */
	private List<NewsInfo> ImgNews;

	/**
	 * Created and configured in onCreate before any display call. Shared by the 15 product slots
	 * and the carousel images.
	 */
	FinalBitmap finalBitmap;

	float x1, x2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The same user-type test (ecuser present, user type non-null and equal to 1) also picks
		// the news category in newsTask, so layout and carousel content match.
		selfLocation myapp = (selfLocation) this.getApplication();
		if (myapp != null && myapp.ecuser != null&&myapp.ecuser.getUser_type()!=null&&myapp.ecuser.getUser_type()==1){
			setContentView(R.layout.activity_epp_main);
		}
		else
		{
			setContentView(R.layout.activity_epp_main_touch);
		}
		// Must follow setContentView, because initControl looks up views in whichever layout was
		// just set.
		initControl();
		finalBitmap = FinalBitmap.create(this.getApplicationContext());
		// Three threads load images in parallel. The disk cache goes under the app's files
		// directory and is capped at 1024*1024*10 = 10485760 bytes.
		finalBitmap.configBitmapLoadThreadSize(3);
		KonkaLog.i(this.getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir()
				.toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		// Views show this placeholder while an image is still loading.
		finalBitmap.configLoadingImage(R.drawable.sys_lunboloading);
		// 启动定时器
		newsTimer.schedule(newsTask, 1000, 600 * 1000);
		EditText cond = (EditText) findViewById(R.id.ProductCond);
		// Makes the keyboard show a send action, which the listener below treats as "search".
		cond.setImeOptions(EditorInfo.IME_ACTION_SEND);
		cond.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// && binds tighter than ||, so this fires on the send action or on an Enter key
				// press (its release is not a second search). Returning true consumes every
				// editor action, not only these two.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					Intent mainIntent = new Intent();
					// The search text goes to the product list as pd_name with prod_type -1. If
					// the field is not found, only the type is sent.
					EditText edt = (EditText) findViewById(R.id.ProductCond);
					mainIntent.setClass(EppMainActivity.this,
							EppProductListActivity.class);
					Bundle buddle = new Bundle();
					if (edt != null) {
						buddle.putString("pd_name", edt.getText().toString());
					}
					buddle.putInt("prod_type", -1);
					mainIntent.putExtras(buddle);
					startActivity(mainIntent);
				}
				return true;
			}
		});

		// Called last, after finalBitmap and the controls are ready, because the loaded data is
		// drawn with both.
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Double-back exit. exitTime starts at 0, so the first press always shows the toast.
		// Example: a press at t, then another at t+1.5 s, exits; a second press at t+3 s only
		// shows the toast again and restarts the 2-second window.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.exit_title,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				try {
					// Sends the home screen to the front before ending the process. Any failure to
					// start it is ignored, so System.exit still runs.
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
				} catch (Exception e) {
				}
				// 退出程序的完全操作
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initControl() {
		mTitle = (TextView) this.findViewById(R.id.tvTitle);
		if (mTitle != null) {
			// Fixed width of 331 pixels for the title.
			mTitle.setWidth(331);
			mTitle.setText(R.string.title_activity_epp_main);
		}
		btnBack = (Button) this.findViewById(R.id.btnBack);
		btnSave = (Button) this.findViewById(R.id.btnCustom);
		// Both header buttons are hidden on this screen, though they are still styled and wired to
		// onClick.
		btnBack.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnSave.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.btn_set_red));
		btnBack.setText(R.string.back);

		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		flipper = (ViewFlipper) this.findViewById(R.id.flipperGuid);
		// Placeholder background until initFliperImage adds images and clears it.
		flipper.setBackgroundResource(R.drawable.sys_lunboloading);
	}

	/**
	 * Asks EppProductServices for the detail URL of the given id and opens it in WebViewActivity
	 * as access_url with a fixed title. The overridePendingTransitionComm object is built only for
	 * its effect on the screen transition.
	 */
	public void openProductDetail(String product_id) {
		Bundle buddle = new Bundle();
		KonkaLog.i(product_id + "");
		EppProductServices epp = new EppProductServices(this.getBaseContext(),
				this);
		buddle.putString("access_url",
				epp.getProductDetail(product_id + ""));
		buddle.putString("model_name", "产品详情");

		Intent mainIntent = new Intent(EppMainActivity.this,
				WebViewActivity.class);
		mainIntent.putExtras(buddle);
		startActivity(mainIntent);
		new overridePendingTransitionComm(EppMainActivity.this);
	}

	/**
	 * Reads the goods id that refreshListView stored as the view's tag. A view with no tag (slot
	 * never filled) does nothing.
	 */
	public void ProductClick(View v) {
		if (v.getTag() != null)
			openProductDetail(v.getTag() + "");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.epp_main, menu);
		return true;
	}

	/**
	 * Maps list position i to fixed slot i+1: image, price, name, and a goods-id tag on the
	 * matching container. Positions past 14 match no case and are ignored, and a null list leaves
	 * every slot unchanged.
	 */
	private void refreshListView(List<Product> list) {
		ImageView image01 = (ImageView) this.findViewById(R.id.ImageView001);
		ImageView image02 = (ImageView) this.findViewById(R.id.ImageView002);
		ImageView image03 = (ImageView) this.findViewById(R.id.ImageView003);
		ImageView image04 = (ImageView) this.findViewById(R.id.ImageView004);

		ImageView image05 = (ImageView) this.findViewById(R.id.ImageView005);
		ImageView image06 = (ImageView) this.findViewById(R.id.ImageView006);
		ImageView image07 = (ImageView) this.findViewById(R.id.ImageView007);
		ImageView image08 = (ImageView) this.findViewById(R.id.ImageView008);
		ImageView image09 = (ImageView) this.findViewById(R.id.ImageView009);
		ImageView image10 = (ImageView) this.findViewById(R.id.ImageView010);
		ImageView image11 = (ImageView) this.findViewById(R.id.ImageView011);
		ImageView image12 = (ImageView) this.findViewById(R.id.ImageView012);
		ImageView image13 = (ImageView) this.findViewById(R.id.ImageView013);
		ImageView image14 = (ImageView) this.findViewById(R.id.ImageView014);
		ImageView image15 = (ImageView) this.findViewById(R.id.ImageView015);

		TextView text01 = (TextView) this.findViewById(R.id.TextView001);
		TextView text02 = (TextView) this.findViewById(R.id.TextView002);
		TextView text03 = (TextView) this.findViewById(R.id.TextView003);
		TextView text04 = (TextView) this.findViewById(R.id.TextView004);

		TextView text05 = (TextView) this.findViewById(R.id.TextView005);
		TextView text06 = (TextView) this.findViewById(R.id.TextView006);
		TextView text07 = (TextView) this.findViewById(R.id.TextView007);
		TextView text08 = (TextView) this.findViewById(R.id.TextView008);
		TextView text09 = (TextView) this.findViewById(R.id.TextView009);
		TextView text10 = (TextView) this.findViewById(R.id.TextView010);
		TextView text11 = (TextView) this.findViewById(R.id.TextView011);
		TextView text12 = (TextView) this.findViewById(R.id.TextView012);
		TextView text13 = (TextView) this.findViewById(R.id.TextView013);
		TextView text14 = (TextView) this.findViewById(R.id.TextView014);
		TextView text15 = (TextView) this.findViewById(R.id.TextView015);

		TextView pdTextView001 = (TextView) this
				.findViewById(R.id.pdTextView001);
		TextView pdTextView002 = (TextView) this
				.findViewById(R.id.pdTextView002);
		TextView pdTextView003 = (TextView) this
				.findViewById(R.id.pdTextView003);
		TextView pdTextView004 = (TextView) this
				.findViewById(R.id.pdTextView004);

		TextView pdTextView005 = (TextView) this
				.findViewById(R.id.pdTextView005);
		TextView pdTextView006 = (TextView) this
				.findViewById(R.id.pdTextView006);
		TextView pdTextView007 = (TextView) this
				.findViewById(R.id.pdTextView007);
		TextView pdTextView008 = (TextView) this
				.findViewById(R.id.pdTextView008);
		TextView pdTextView009 = (TextView) this
				.findViewById(R.id.pdTextView009);
		TextView pdTextView010 = (TextView) this
				.findViewById(R.id.pdTextView010);
		TextView pdTextView011 = (TextView) this
				.findViewById(R.id.pdTextView011);
		TextView pdTextView012 = (TextView) this
				.findViewById(R.id.pdTextView012);
		TextView pdTextView013 = (TextView) this
				.findViewById(R.id.pdTextView013);
		TextView pdTextView014 = (TextView) this
				.findViewById(R.id.pdTextView014);
		TextView pdTextView015 = (TextView) this
				.findViewById(R.id.pdTextView015);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				final Product p1 = list.get(i);
				// Uses only the first comma-separated entry of main_pic after the fixed base
				// address. Example: "a.jpg,b.jpg" loads a.jpg. A null main_pic, or one like ","
				// whose split is empty, leaves the URL as "".
				String imgurl = "";
				if (p1.getMain_pic() != null
						&& p1.getMain_pic().split(",").length > 0) {
					imgurl = "http://shop.example/"
							+ p1.getMain_pic().split(",")[0];
				}
				switch (i) {
				case 0: {

					finalBitmap.display(image01, imgurl);
					text01.setText(p1.getPrice());
					pdTextView001.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.hotproduct);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 1: {

					finalBitmap.display(image02, imgurl);
					text02.setText(p1.getPrice());
					pdTextView002.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.newproduct);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 2: {
					finalBitmap.display(image03, imgurl);
					text03.setText(p1.getPrice());
					pdTextView003.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.jpproduct01);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 3: {
					finalBitmap.display(image04, imgurl);
					text04.setText(p1.getPrice());
					pdTextView004.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.jpproduct02);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 4: {
					finalBitmap.display(image05, imgurl);
					text05.setText(p1.getPrice());
					pdTextView005.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.rmproduct01);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 5: {
					finalBitmap.display(image06, imgurl);
					text06.setText(p1.getPrice());
					pdTextView006.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.rmproduct02);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 6: {
					finalBitmap.display(image07, imgurl);
					text07.setText(p1.getPrice());
					pdTextView007.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.thproduct01);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 7: {
					finalBitmap.display(image08, imgurl);
					text08.setText(p1.getPrice());
					pdTextView008.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.thproduct02);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 8: {
					finalBitmap.display(image09, imgurl);
					text09.setText(p1.getPrice());
					pdTextView009.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.thproduct03);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 9: {
					finalBitmap.display(image10, imgurl);
					text10.setText(p1.getPrice());
					pdTextView010.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.thproduct04);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 10: {
					finalBitmap.display(image11, imgurl);
					text11.setText(p1.getPrice());
					pdTextView011.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.thproduct05);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 11: {
					finalBitmap.display(image12, imgurl);
					text12.setText(p1.getPrice());
					pdTextView012.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.thproduct06);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 12: {
					finalBitmap.display(image13, imgurl);
					text13.setText(p1.getPrice());
					pdTextView013.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.thproduct07);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 13: {
					finalBitmap.display(image14, imgurl);
					text14.setText(p1.getPrice());
					pdTextView014.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.thproduct08);
					ln.setTag(p1.getGoods_id());
					break;
				}
				case 14: {
					finalBitmap.display(image15, imgurl);
					text15.setText(p1.getPrice());
					pdTextView015.setText(p1.getPd_name());
					LinearLayout ln = (LinearLayout) findViewById(R.id.thproduct09);
					ln.setTag(p1.getGoods_id());
					break;
				}

				}

			}
		}
	}

	/**
	 * list gathers all sections in slot order. list1 holds each section's result before it is
	 * appended.
	 */
	List<Product> list;
	List<Product> list1;
	List<Product> list2;
	List<Product> list3;
	List<Product> list4;

	/**
	 * Guards against starting a second load while one is running. It is cleared at the end of the
	 * worker thread whether the load succeeded or threw.
	 */
	boolean isInitDating = false;

	/**
	 * 加载数据
	 */
	private void initData() {
		if (isInitDating) {
			return;
		}
		isInitDating = true;
		// The dialog is shown on the calling (main) thread. It is dismissed by progressHandler on
		// success, or in the catch block on any exception.
		this.dialog = ProgressDialog.show(this, this.getResources()
				.getString(R.string.app_name), this.getResources().getString(
				R.string.loading), true);
		this.dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// One filter object is reused for every section. Each section sets page size,
					// product type and category label before its call, so no value carries over
					// from the previous one.
					SearchFilter searchfilter = new SearchFilter();
					EppProductServices epp = new EppProductServices(EppMainActivity.this.getBaseContext(),EppMainActivity.this);
					searchfilter.setLabel_of_cate(0);
					searchfilter.setProd_type(0);
					searchfilter.setPageSize(2);					
					list = epp.getData("1", searchfilter);

					// pad each section with empty products up to its page size
					for (int i = list.size(); i < 2; i++) {
						Product prod1 = new Product();
						list.add(prod1);
					}

					searchfilter.setPageSize(2);
					searchfilter.setProd_type(0);
					searchfilter.setLabel_of_cate(7);
					list1 = epp.getData("1", searchfilter);
					// Padding keeps slot positions fixed. Example: if this call returns 1 product,
					// one empty Product is added, so the next section still starts at index 4.
					// Sections of 2,2,2,2,2,2,3 give exactly the 15 slots of refreshListView.
					for (int i = list1.size(); i < 2; i++) {
						Product prod1 = new Product();
						list1.add(prod1);
					}
					// addAll changes list in place, so getData must return a modifiable list. A
					// null result throws here and ends in the catch block.
					list.addAll(list1);
					searchfilter.setPageSize(2);
					searchfilter.setProd_type(0);
					searchfilter.setLabel_of_cate(2);
					list1 = epp.getData("1", searchfilter);
					for (int i = list1.size(); i < 2; i++) {
						Product prod1 = new Product();
						list1.add(prod1);
					}
					list.addAll(list1);

					searchfilter.setPageSize(2);
					searchfilter.setProd_type(0);
					searchfilter.setLabel_of_cate(3);
					list1 = epp.getData("1", searchfilter);
					for (int i = list1.size(); i < 2; i++) {
						Product prod1 = new Product();
						list1.add(prod1);
					}
					list.addAll(list1);

					searchfilter.setPageSize(2);
					searchfilter.setProd_type(-1);
					searchfilter.setLabel_of_cate(4);
					list1 = epp.getData("1", searchfilter);
					for (int i = list1.size(); i < 2; i++) {
						Product prod1 = new Product();
						list1.add(prod1);
					}
					list.addAll(list1);

					searchfilter.setPageSize(2);
					searchfilter.setProd_type(4);
					searchfilter.setLabel_of_cate(-1);
					list1 = epp.getData("1", searchfilter);
					for (int i = list1.size(); i < 2; i++) {
						Product prod1 = new Product();
						list1.add(prod1);
					}
					list.addAll(list1);

					searchfilter.setPageSize(3);
					searchfilter.setProd_type(-1);
					searchfilter.setLabel_of_cate(7);
					list1 = epp.getData("1", searchfilter);
					for (int i = list1.size(); i < 3; i++) {
						Product prod1 = new Product();
						list1.add(prod1);
					}
					list.addAll(list1);
					// Drawing is handed to the main thread through progressHandler, since views
					// must not be touched from this worker thread.
					progressHandler.sendEmptyMessage(10);

				} catch (Exception e) {
					EppMainActivity.this.dialog.dismiss();
				}
				isInitDating = false;
			}
		}).start();
	}

	// 得到网络数据
	TimerTask newsTask = new TimerTask() {
		// Runs on the Timer's thread, so it only fetches data. It always posts message 20, even
		// when the fetch returns null or nothing, and initFliperImage handles that case.
		@Override
		public void run() {
			NewListServices services = new NewListServices(getBaseContext(),EppMainActivity.this);
			selfLocation myapp = (selfLocation) EppMainActivity.this.getApplication();
			if (myapp != null && myapp.ecuser != null&&myapp.ecuser.getUser_type()!=null&&myapp.ecuser.getUser_type()==1)
				ImgNews = services.getData_Img("2100");
			else
				ImgNews = services.getData_Img("2111");
			Message msg = new Message();
			msg.what = 20;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Dialog进度条句柄
	 */
	private Handler progressHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10: {

				EppMainActivity.this.refreshListView(list);

				EppMainActivity.this.dialog.dismiss();
				break;
			}
			}
		}
	};

	/**
	 * Also bound to the main thread. Only message 20 is acted on, by rebuilding the carousel.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20: {
				initFliperImage();
				break;
			}
			}
		}
	};

	@SuppressLint("NewApi")
	public void initFliperImage() {
		// A new detector and touch listener are set on every poll. Only after this does
		// dispatchTouchEvent feed touches to the detector.
		detector = new GestureDetector(this, this);
		flipper = (ViewFlipper) findViewById(R.id.flipperGuid);
		flipper.setOnTouchListener(this);
		flipper.setLongClickable(true);

		// Returning before removeAllViews keeps the images from the previous poll when this poll
		// brought none.
		if (ImgNews == null || ImgNews.size() == 0) {
			KonkaLog.i("imgnews is null");
			return;
		}

		// a later poll replaces the images the last one added
		flipper.removeAllViews();
		if (ImgNews == null || ImgNews.size() == 0) {
			ImageView view = new ImageView(this);
			view.setImageResource(R.drawable.sys_lunboloading);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			flipper.addView(view);
		}

		for (int i = 0; i < ImgNews.size(); i++) {
			final NewsInfo newsinfoa = ImgNews.get(i);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			try {
				imageView.setImageResource(R.drawable.sys_lunboloading);
				finalBitmap.display(imageView, newsinfoa.getImageUrl());

				// the view id encodes the index into ImgNews
				imageView.setId(100000000 + i);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A fling sets isFling before the tap's click arrives, so swiping the
						// carousel does not also open the link.
						if (isFling == true) {
							return;
						}
						int curindex = v.getId() - 100000000;
						// The index is checked against the current ImgNews, which a later poll may
						// have replaced with fewer items.
						if (ImgNews.size() > curindex) {
							NewsInfo newsinfo = ImgNews.get(curindex);
							final Bundle buddle = new Bundle();
							buddle.putString("access_url", newsinfo
									.getLinkUrl());
							KonkaLog.i(newsinfo.getLinkUrl());
							KonkaLog.i(newsinfo.getLinkUrl().split("#") + "");
							// Product links are split on "%2C", the URL-encoded comma, and the
							// third piece is the product id. A link with fewer than three pieces
							// does nothing. Any other link opens as a page in WebViewActivity.
							if (newsinfo.getLinkUrl().indexOf("productDetail") >= 0) {
								if (newsinfo.getLinkUrl().split("%2C").length > 2) {
									openProductDetail(newsinfo.getLinkUrl()
											.split("%2C")[2]);
								}
							} else {
								buddle.putString("model_name", "资讯平台");
								Intent mainIntent = new Intent(
										EppMainActivity.this,
										WebViewActivity.class);
								mainIntent.putExtras(buddle);
								startActivity(mainIntent);
								new overridePendingTransitionComm(
										EppMainActivity.this);
							}

						}
					}
				});
			} catch (Exception e) {
				imageView.setImageResource(R.drawable.sys_lunboloading);
				e.printStackTrace();
			}

			KonkaLog.i("imgnews is null" + i + newsinfoa.getImageUrl());
			flipper.addView(imageView);
		}

		flipper.setBackgroundDrawable(null);

		// Auto-advances every 10000 ms (10 s) with left-push animations.
		flipper.setFlipInterval(10000);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.setAutoStart(true);
		flipper.startFlipping();
	}

	@Override
	protected void onDestroy() {
		// Stops further polls before the activity is torn down.
		newsTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		super.onTouchEvent(motionEvent);
		// The result reported for the touch is the one the gesture detector returns.
		return detector.onTouchEvent(motionEvent);
	}

	/**
	 * Every touch on the screen goes to the gesture detector first, so a fling anywhere flips the
	 * carousel. Before the detector exists, touches go straight to the views. Exceptions are
	 * swallowed, and the event is always reported as handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			if (this.detector != null)
				this.detector.onTouchEvent(ev);
			super.dispatchTouchEvent(ev);
		} catch (Exception e) {

		}
		return true;
	}

	boolean isfling;

	/**
	 * Called at the start of every gesture. It clears the fling flag so an ordinary tap can open a
	 * carousel link again. Returning false does not stop later fling detection.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		flipper.setClickable(true);

		isFling = false;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		KonkaLog
				.i("Tag", "singletagup");
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Set by onFling and cleared by onDown. Read by the carousel click listeners to ignore the
	 * click that ends a swipe.
	 */
	boolean isFling = false;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Set for every fling, even one too short to flip, so any fling blocks the click until the
		// next onDown.
		isFling = true;
		flipper.setClickable(false);
		// help the flipper flip the ViewFlipper
		boolean returnValue = false;
		
		KonkaLog
				.i("onTouchEvent 1");
		// A horizontal move of more than 50 pixels flips. Example: from x=300 to x=200 (difference
		// 100) shows the next image; from x=100 to x=200 (difference -100) shows the previous one;
		// a 30-pixel move flips nothing and returns false. The animations are set again on each
		// flip because the other direction replaces them.
		if (e1.getX() - e2.getX() > 50) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.showNext();
			returnValue = true;
		} else if (e1.getX() - e2.getX() < -50) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_rigth_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper.showPrevious();
			returnValue = true;
		}
		
		return returnValue;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;

		// Only touches on the carousel are passed to the activity's touch handling and the
		// detector. Touches on other views report false here.
		if (v.getId() == R.id.flipperGuid) {
			super.onTouchEvent(event);
			flag = this.detector.onTouchEvent(event);
		}

		return flag;
	}

	@Override
	public void onClick(View arg0) {
		
	}
}
