/*
 * Reads and writes the saved login and the base-data version as properties files in the app's
 * private files directory. getUserInfo builds a UserInfo from both files. SaveUserInfo and
 * saveDataPatch write them back through ProperitesComm.
 */
package com.bravivan.konkamobile.util;

import android.content.Context;

import com.bravivan.konkamobile.model.UserInfo;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.ProperitesComm;

import java.io.File;
import java.util.Properties;

public class ConfigComm {

	private UserInfo userInfo;
	private Context mContext;

	public ConfigComm(Context context) {
		this.mContext = context;
	}

	public UserInfo getUserInfo() {
		// A new object on each call, so changes to a returned UserInfo are not seen by later
		// calls.
		userInfo = new UserInfo();
		userInfo.setDataPatch(readDataPatch());
		readSaveUserInfo();
		return userInfo;
	}

	/**
	 * Leaves the UserInfo login fields untouched when the file is absent. Exceptions are printed
	 * and swallowed.
	 */
	private void readSaveUserInfo() {
		ProperitesComm prorw = new ProperitesComm();
		try {
			File fil = new File(mContext.getFilesDir().getPath().toString()
					+ Constants.PROFILE_NAME);
			if (fil.exists()) {
				Properties pro = prorw.loadConfig(mContext, mContext
						.getFilesDir().getPath().toString()
						+ Constants.PROFILE_NAME);
				userInfo.setUser(pro.getProperty("username", ""));
				userInfo.setPwd(pro.getProperty("pwd", ""));
				userInfo.setUser_id(pro.getProperty("user_id", ""));
				// Only the exact string "true" turns on the saved password, and a missing key
				// reads as false.
				userInfo.setSavePass(pro.getProperty("isSavePwd", "false")
						.equals("true"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			KonkaLog.i("login", "读取配置文件错误");
		}
	}

	public boolean SaveUserInfo(String username, String pwd, String user_id,
			boolean savePwd) {
		// Properties is a Hashtable, so a null username, pwd or user_id throws
		// NullPointerException here.
		Properties props = new Properties();
		props.put("username", username);
		props.put("pwd", pwd);
		props.put("user_id", user_id);
		ProperitesComm prorw = new ProperitesComm();
		if (savePwd) {// 保存密码
			props.put("isSavePwd", "true");
		} else {
			props.put("isSavePwd", "false");
		}
		prorw.saveConfig(mContext, mContext.getFilesDir().getPath().toString()
				+ Constants.PROFILE_NAME, props);
		KonkaLog.i("login", "保存用户登录信息");
		return true;
	}

	public boolean saveDataPatch(String version) {
		ProperitesComm prorw = new ProperitesComm();
		File fil = new File(mContext.getFilesDir().getPath().toString()
				+ Constants.PROFILE_NAME);
		// The version is written only if the user info file already exists, and the method returns
		// true either way.
		if (fil.exists()) {
			Properties props = new Properties();
			props.put("dataPatch", version);// 基础数据版本号
			prorw.saveConfig(mContext, mContext.getFilesDir().getPath()
					.toString() + Constants.PROFILE_BASEDATA_CONFFILE, props);
		}
		KonkaLog.i("save datapatch", version);
		return true;
	}

	public String readDataPatch() {
		ProperitesComm prorw = new ProperitesComm();
		// Fixed default returned when the base-data file or its dataPatch key is missing.
		String strResult="20130513";
		File fil = new File(mContext.getFilesDir().getPath().toString()
				+ Constants.PROFILE_BASEDATA_CONFFILE);
		if (fil.exists()) {
		 strResult = prorw.loadConfig(mContext,
				mContext.getFilesDir().getPath().toString()
						+ Constants.PROFILE_BASEDATA_CONFFILE).getProperty(
				"dataPatch", "20130513");
		}
		KonkaLog.i("get datapatch", strResult);
		return strResult;
	}
}
