/*
 * Sends the device's latitude and longitude to the server's SaveGPSInfo method. The request is
 * signed with the user name and password that the login stored in the shared selfLocation
 * instance.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.Context;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.util.HttpComm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LocationServices {
	selfLocation selfApp;
	Context mContext;
	Activity mAct;
	private String methodURL = "/MobileSubmit.do";
	private String method = "SaveGPSInfo";

	/**
	 * @param act
	 *            Activity
	 * @param context
	 */
	public LocationServices(Activity act, Context context) {
		this.mContext = context;
		this.mAct = act;
	}

	/**
	 * 提交经纬度
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @return
	 */
	public boolean postUrl(double latitude, double longitude) {
		boolean flag = false;
		try {
			// The reply is not read. true means only that the post did not throw, and any
			// exception gives false.
			HttpComm.postUrlData(mContext.getResources().getString(R.string.url_context) + methodURL, getParam(latitude, longitude));
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	public ArrayList<NameValuePair> getParam(double latitude, double longitude) {
		Date current = new Date();
		// 生成日期格式化对象，设置日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.format(current);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// The credentials are read from the shared instance, where EppUserLogin.Login stores them
		// on success.
		String user = selfLocation.getInstance().user;
		params.add(new BasicNameValuePair("username", user));

		String pwd = selfLocation.getInstance().pwd;
		params.add(new BasicNameValuePair("userpass", pwd));

		params.add(new BasicNameValuePair("method", this.method));

		// Doubles use Java's default text form; for example, 22.5 becomes "22.5" and 0.0001
		// becomes "1.0E-4".
		String x = latitude + "";
		params.add(new BasicNameValuePair("x", x));

		String y = longitude + "";
		params.add(new BasicNameValuePair("y", y));
		return params;
	}

}
