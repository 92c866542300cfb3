/*
 * Application object that lives for the whole process. It records itself as the shared instance,
 * reads the installed version, and owns the location client. That client's listener stores each
 * fix, shows it on an optional TextView and sends it to the server on a background thread. Static
 * fields hold the logged-in session for every screen. The JSON arrays hold base data lists, three
 * of which are built here from fixed name and id pairs.
 */
package com.bravivan.konkamobile.activity;

import android.app.Application;
import android.os.Vibrator;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bravivan.konkamobile.model.EcUser;
import com.bravivan.konkamobile.model.Version;
import com.bravivan.konkamobile.services.LocationServices;
import com.bravivan.util.VersionComm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序：登录用户、会话、基础数据列表和定位
 */
public class selfLocation extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static selfLocation instance;

	public static String user;
	public static String pwd;
	public static String user_id;
	public static String dept_id;
	public static String sid;

	public String accessUrl;
	public String mobile_user_type;
	public Version version;
	public EcUser ecuser;

	public JSONArray plArray = new JSONArray();
	public JSONArray productArray = new JSONArray();
	public JSONArray proSizeArray = new JSONArray();
	public JSONArray otherProductArray = new JSONArray();
	public JSONArray famusArray = new JSONArray();
	public JSONArray storeArray = new JSONArray();
	// 退货原因、物料项目、反馈类型
	public JSONArray rejectArray = newArray("质量问题", "1", "顾客退货", "2", "其他", "3");
	public JSONArray adjunctArray = newArray("挂架", "1", "座架", "2", "遥控器", "3");
	public JSONArray feedBackArray = newArray("产品质量", "1", "售后服务", "2", "其他建议", "3");

	public LocationClient mLocationClient;
	public TextView mTv;
	public Vibrator mVibrator01;
	public double getLongitude;
	public double getLatitude;

	public static selfLocation getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		version = VersionComm.getAppVersionName(this);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	/**
	 * 收到定位：记下经纬度，显示并提交到服务器
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			getLatitude = location.getLatitude();
			getLongitude = location.getLongitude();
			final String text = getLatitude + "," + getLongitude;
			// mTv is copied into a local so the posted update uses the view present now; View.post
			// runs setText on that view's UI thread.
			final TextView tv = mTv;
			if (tv != null) {
				tv.post(new Runnable() {
					public void run() {
						tv.setText(text);
					}
				});
			}
			new Thread() {
				public void run() {
					// The thread reads the latitude and longitude fields when it runs, so it sends
					// whichever fix is newest by then.
					new LocationServices(null, selfLocation.this).postUrl(getLatitude, getLongitude);
				}
			}.start();
		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}
	}

	/**
	 * Arguments come in name, id pairs, so ("x", "1") becomes {storename: x, storeid: 1}; a
	 * JSONException leaves the array holding the pairs added so far.
	 */
	private static JSONArray newArray(String... nameAndIds) {
		JSONArray arr = new JSONArray();
		try {
			for (int i = 0; i < nameAndIds.length; i += 2) {
				arr.put(new JSONObject().put("storename", nameAndIds[i]).put("storeid", nameAndIds[i + 1]));
			}
		} catch (JSONException e) {
		}
		return arr;
	}
}
