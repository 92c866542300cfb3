/*
 * Logs a user in by posting the name, password and a type code to the server's mobile login
 * endpoint, then parsing the JSON reply into an EcUser with its card level. On success it stores
 * the user object, name, password and id in the shared selfLocation instance, where other services
 * read them to sign their own requests. Any failure returns false.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.Context;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.model.EcBaseCardLevel;
import com.bravivan.konkamobile.model.EcUser;
import com.bravivan.util.HttpComm;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EppUserLogin extends BaseServices {
	private Context mContext;
	private selfLocation app = selfLocation.getInstance();
	private String methodURL = "/webservice/EcUserLoginForMobile.do";

	public EppUserLogin(Context mCxt, Activity act) {
		this.mContext = mCxt;
	}

	/**
	 * A null or blank type falls back to "1", so the request always carries a type field.
	 */
	private ArrayList<NameValuePair> getParam(String username, String userpass, String type) {
		if (type == null || "".equals(type)) {
			type = "1";
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("userpass", userpass));
		params.add(new BasicNameValuePair("type", type));
		return params;
	}

	/**
	 * 登录
	 * 
	 * @param username
	 * @param userpass
	 * @param type
	 * @return
	 */
	public boolean Login(String username, String userpass, String type) {
		boolean flag = false;
		// An empty type becomes "1" here as well, matching the default in getParam.
		if (type.equals("")) {
			type = "1";
		}
		EcUser ecuser = new EcUser();
		EcBaseCardLevel cardlevel = new EcBaseCardLevel();

		try {
			String strresult = HttpComm.postUrlData(mContext.getResources().getString(R.string.url_context) + methodURL, getParam(username, userpass, type));
			JSONObject obj = new JSONObject(strresult);
			// A reply counts as a login only when it carries an id other than "-1"; a reply with
			// no id leaves flag false.
			if (obj.has("id") && (obj.getString("id") == null || !obj.getString("id").equals("-1"))) {
				// A non-numeric id or user_type throws into the catch, so the method returns
				// false.
				ecuser.setId(Long.valueOf(obj.getString("id")));
				ecuser.setReal_name(super.getJSONString(obj, "real_name"));
				ecuser.setUser_name(super.getJSONString(obj, "user_name"));
				ecuser.setCard_no(super.getJSONString(obj, "card_no"));
				JSONObject objlevel = super.getJSONObject(obj, "ecBaseCardLevel");
				cardlevel.setCard_level_name(super.getJSONString(objlevel, "card_level_name"));
				ecuser.setEcBaseCardLevel(cardlevel);
				ecuser.setBank_account_name(super.getJSONString(obj, "bank_account_name"));
				ecuser.setBank_account(super.getJSONString(obj, "bank_account"));
				ecuser.setBank_name(super.getJSONString(obj, "bank_name"));
				ecuser.setUser_type(Integer.parseInt(super.getJSONString(obj, "user_type")));

				// The shared state is written only after every field has parsed, so a reply that
				// fails partway leaves any earlier session as it was.
				app.ecuser = ecuser;
				app.user = ecuser.getUser_name();
				app.pwd = userpass;
				app.user_id = ecuser.getId() + "";
				flag = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
}
