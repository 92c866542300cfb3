/*
 * Keeps everything from LandScapeWebViewActivity but swaps its landscape layout for the portrait
 * one and stops the screen following the orientation sensor.
 */
package com.bravivan.konkamobile.activity;

import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.bravivan.konkaepp.R;

/**
 * 竖屏的网页界面：同 LandScapeWebViewActivity，并清除启动它的通知（extra "id"）
 */
public class WebViewActivity extends LandScapeWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Without an "id" extra, the default 0 is cancelled.
		nm.cancel(getIntent().getIntExtra("id", 0));
	}

	@Override
	public void setContentView(int layoutResID) {
		// Only the landscape layout id is swapped; any other id passes through unchanged.
		super.setContentView(layoutResID == R.layout.activity_web_view_landscape ? R.layout.activity_web_view : layoutResID);
	}
}
