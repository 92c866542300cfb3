/*
 * Fetches notices of one type from the OA mobile endpoint under url_context and returns them as
 * Notication objects with title, type and date. getNotication builds its form through getParam.
 * When the user name is missing, getParam first restores the shared static credentials in
 * selfLocation from ConfigComm. Failures are logged, and whatever was parsed before them is
 * returned.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.Context;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.model.Notication;
import com.bravivan.konkamobile.model.UserInfo;
import com.bravivan.konkamobile.util.ConfigComm;
import com.bravivan.util.HttpComm;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NoticationServices {

	private Context mContext;
	private selfLocation app = selfLocation.getInstance();
	private String methodURL = "/webservice/KonkaOaMobileInterface.do";

	public NoticationServices(Context mCxt, Activity act) {
		mContext = mCxt;
	}	

	/**
	 * A null or empty type becomes 1. If selfLocation.user is null or empty, user, user_id and pwd
	 * are all overwritten from the stored UserInfo, so every other class that reads those static
	 * fields sees the restored values.
	 */
	private ArrayList<NameValuePair> getParam(String type) {
		
		if(type == null || "".equals(type)){
			type = "1";
		}
		
		if(selfLocation.user==null || selfLocation.user.equals("")){
			ConfigComm config = new ConfigComm(mContext);
			UserInfo userInfo = config.getUserInfo();
			selfLocation.user = userInfo.getUser();
			selfLocation.user_id = userInfo.getUser_id();
			selfLocation.pwd = userInfo.getPwd();
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(); // 调用的参数
		BasicNameValuePair baseValuePair1 = new BasicNameValuePair("username",
				selfLocation.user);
		params.add(baseValuePair1);
		BasicNameValuePair baseValuePair2 = new BasicNameValuePair("userpass",
				selfLocation.pwd);
		params.add(baseValuePair2);
		BasicNameValuePair baseValuePair3 = new BasicNameValuePair("user_id",
				selfLocation.user_id);
		params.add(baseValuePair3);
		BasicNameValuePair baseValuePair4 = new BasicNameValuePair("type", type);
		params.add(baseValuePair4);
		return params;
	}

	/**
	 * An empty type becomes 1 here, while a null type throws before any request is sent. Each
	 * notice takes its type from the request, not from the reply.
	 */
	public List<Notication> getNotication(String type) {
		if(type.equals(""))
		{
			type="1";
		}
		List<Notication> list = new ArrayList<Notication>();
		try {
			String strresult = HttpComm.postUrlData(mContext.getResources()
					.getString(R.string.url_context)
					+ methodURL,getParam(type));
			JSONArray arr = new JSONArray(strresult);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Notication nc = new Notication();
				nc.setTitle(obj.getString("title"));
				nc.setType(type);
				// add_date is optional; without it the notice has no date but is still listed.
				try {
					nc.setDate(obj.getString("add_date"));
				} catch (Exception ex) {
				}
				list.add(nc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
