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
	 * @param getLatitude
	 *            纬度
	 * @param getLongitude
	 *            经度
	 * @return
	 */
	public boolean postUrl(double getLatitude, double getLongitude) {
		boolean flag = false;
		try {
			HttpComm.postUrlData(mContext.getResources().getString(R.string.url_context) + methodURL, getParam(getLatitude, getLongitude));
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * @param getLatitude
	 * @param getLongitude
	 * @return
	 */
	public ArrayList<NameValuePair> getParam(double getLatitude, double getLongitude) {
		Date current = new Date();
		// 生成日期格式化对象，设置日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.format(current);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		String user = selfLocation.getInstance().user;
		params.add(new BasicNameValuePair("username", user));

		String pwd = selfLocation.getInstance().pwd;
		params.add(new BasicNameValuePair("userpass", pwd));

		params.add(new BasicNameValuePair("method", this.method));

		String x = getLatitude + "";
		params.add(new BasicNameValuePair("x", x));

		String y = getLongitude + "";
		params.add(new BasicNameValuePair("y", y));
		return params;
	}

}
