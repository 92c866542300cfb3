/*
 * Appends the fields every request carries: a data source of "0", the app version, the screen size
 * when an activity is given, and the Android release.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bravivan.konkamobile.activity.selfLocation;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GlobalServices {

	/**
	 * 所有HTTPGET或者POST都添加这个参数
	 * 
	 * @return
	 */
	public static ArrayList<NameValuePair> AddGlobalValuePair(Activity act, ArrayList<NameValuePair> params) {
		selfLocation app = selfLocation.getInstance();

		params.add(new BasicNameValuePair("data_source", "0"));
		params.add(new BasicNameValuePair("SoftVersion", app.version.getVersion() + ""));

		// The same list is changed and returned. Without an activity the screen fields are left
		// out; with one, a 1080x1920 screen adds heightPixels "1920" and widthPixels "1080".
		if (act != null) {
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			params.add(new BasicNameValuePair("heightPixels", dm.heightPixels + ""));
			params.add(new BasicNameValuePair("widthPixels", dm.widthPixels + ""));
		}

		params.add(new BasicNameValuePair("AndroidVersion", Build.VERSION.RELEASE + ""));
		return params;
	}
}
