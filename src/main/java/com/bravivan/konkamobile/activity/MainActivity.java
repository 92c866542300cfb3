/*
 * Shows a full-screen page that loads the configured access URL in a WebView with the
 * application's static sid added, plus buttons for a one-shot location request, the configuration
 * screen and the main menu. State is shared through the selfLocation application object.
 * accessUrl, sid and user are read from it, and the location click stores a vibrator and the
 * status TextView on it. Link navigation inside the WebView goes through a client that adds the
 * sid to same-host URLs before loading them itself.
 */
package com.bravivan.konkamobile.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravivan.konkaepp.R;
import com.bravivan.util.KonkaLog;

public class MainActivity extends Activity {
	private static final boolean TOGGLE_ON_CLICK = true;
	private LocationClient mLocClient;
	private Vibrator mVibrator01 = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call and the fullscreen
		// flag come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		final View contentView = findViewById(R.id.fullscreen_content);

		WebView webView1 = (WebView) findViewById(R.id.webView1);
		
		Button btnlocation = (Button) findViewById(R.id.btnCustom);
		btnlocation.setVisibility(View.VISIBLE);
		btnlocation.setText(R.string.location);
		btnlocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try{
					boolean mIsStart=false;
					
					// getApplication() must be a selfLocation or this cast throws
					// ClassCastException, which the catch below turns into the failure toast.
					selfLocation myApp= (selfLocation)getApplication();
					// -----------location config ------------
					mLocClient = myApp.mLocationClient;
					// The vibrator and the status TextView are stored on the application object,
					// so they live there rather than only in this activity.
					mVibrator01 =(Vibrator)myApp.getSystemService(Service.VIBRATOR_SERVICE);
					myApp.mVibrator01=mVibrator01;
					myApp.mTv = (TextView) findViewById(R.id.txtlocmode);
					
					
					// mIsStart is set to false just above, so this branch runs on every click. The
					// options are applied, then the client is started, asked for a location and
					// stopped, in that order.
					if(!mIsStart)
					{
						setLocationOption(mLocClient);
						mLocClient.start();
						mLocClient.requestLocation();
						mLocClient.stop();				
						
					}
					
					// The success toast only means that none of the calls above threw.
					Toast.makeText(getApplicationContext(), R.string.getlocationsuccess, Toast.LENGTH_SHORT).show();
				}catch (final Exception e)
				{
					 // String.valueOf turns a null exception message into the text "null".
					 Log.d("debug",String.valueOf(e.getMessage()));						
					Toast.makeText(getApplicationContext(), R.string.getlocationfail, Toast.LENGTH_SHORT).show();
				}
            Log.d("a", "... mStartBtn onClick... pid=" + android.os.Process.myPid() + " count=");
			
			
			}
		});
		
		
		
		Button btnset = (Button) findViewById(R.id.imgbset);
		btnset.setVisibility(View.VISIBLE);
		btnset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(MainActivity.this, ConfigActivity.class);
				startActivity(mainIntent);
			}
		});

		 Button btnMain = (Button) findViewById(R.id.btnMain);
		 btnMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Intent mainIntent = new Intent();
						mainIntent.setClass(MainActivity.this, MainMenuActivity.class);
						startActivity(mainIntent);
					}
			 });

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
			}
		});

		selfLocation myApp=(selfLocation)getApplication();
		 webView1.setWebViewClient(new WebViewClient(){
			 @Override   
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
					 selfLocation myApp=(selfLocation)getApplication();
					 KonkaLog.i("before Rewrite Url",url);
					 if(isAccessHost(url))
					 {
						 // A "?" at index 0 counts as no query here, so that URL takes the "?sid="
						 // branch.
						 if(url.indexOf("?")> 0)
							 url +="&sid="+myApp.sid;
						 else
							 url +="?sid="+myApp.sid;
					 }
					 KonkaLog.i("After Rewrite Url",url);
					 view.loadUrl(url);
	                return true;  
	            }
			 @Override
			 public void onPageStarted(WebView view ,String url,Bitmap favicon)
			 {
				 selfLocation myApp=(selfLocation)getApplication();
				 KonkaLog.i("before Rewrite Url",url);
				 if(url.indexOf("?")> 0)
					 url +="&sid="+myApp.sid;
				 else
					 url +="?sid="+myApp.sid;
				 KonkaLog.i("After Rewrite Url",url);
				 
				 
				 super.onPageStarted(view, url, favicon);
			 }
		 });
		 
		WebSettings webSet = webView1.getSettings();
		webSet.setJavaScriptEnabled(true);  

		// The sid is always joined with "&", so accessUrl is expected to already carry a query
		// string. sid is static, so selfLocation.sid here and myApp.sid in the client read the
		// same field.
		String url = myApp.accessUrl +"&sid="+selfLocation.sid;
		   
		webView1.loadUrl(url);
		TextView textView1 = (TextView) findViewById(R.id.txtlocmode);
		textView1.setText(selfLocation.user);
	}
	
	
	/**
	 * Compares hosts case-insensitively. It returns false when the access URL has no host, and
	 * also when url has none, because equalsIgnoreCase(null) returns false.
	 */
	private boolean isAccessHost(String url) {
		String base = Uri.parse(((selfLocation) getApplication()).accessUrl).getHost();
		String host = Uri.parse(url).getHost();
		return base != null && base.equalsIgnoreCase(host);
	}
	
	/**
	 * Builds the option from fixed local values: GPS on, no POI extra info and no address type
	 * because mIsAddrInfo is 0, a 3000 ms scan span, priority 2 because mPriority is 1, up to 10
	 * POIs, and no cached location.
	 */
	private void setLocationOption(LocationClient mLoc){
		int mGps = 1;
		String mCoor = "bd09ll";
		int mIsAddrInfo = 0;
		int mScanTime = 3000;
		int mPriority = 1;
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(mGps == 1);//设置是否使用gps
		option.setCoorType(mCoor);//设置返回的定位结果坐标系
		option.setServiceName("com.baidu.location.service_v2.9");//设置定位服务的名字
		option.setPoiExtraInfo(mIsAddrInfo == 1);//设置是否需要poi的电话和地址等详细信息
		
		if(mIsAddrInfo == 1){
			option.setAddrType("all");//设置为"all"后返回地址信息
		}
		
		option.setScanSpan(mScanTime);//按照所设置的间隔时间定位（毫秒）
		
		if(mPriority == 1){//设置定位优先级
			option.setPriority(2);
		}else{
			option.setPriority(1); 
		}
		option.setPoiNumber(10); 
		option.disableCache(true);//禁止启用缓存定位
		mLoc.setLocOption(option);
	}
	

}
