/*
 * Builds URL-encoded form strings carrying the logged-in user's name, id and password, read from
 * selfLocation's static fields.
 */
package com.bravivan.konkamobile.services;

import com.bravivan.konkamobile.activity.selfLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * WEBVIEW辅助类.
 */
public class WebViewServices {
	/**
	 * Each field is added only when non-null; if user is null but a later field is set, the string
	 * starts with an ampersand. method_name is appended without encoding.
	 */
	public static String getPostUserInfo1( String method_name ){
		selfLocation.getInstance();
		String param = "";
		try {
			if( selfLocation.user != null ){
				param = "user_name="+URLEncoder.encode(selfLocation.user,"UTF-8");
			}
			if( selfLocation.user_id != null ){
				param += "&user_id="+URLEncoder.encode(selfLocation.user_id,"UTF-8");
			}
			if( selfLocation.pwd  != null ){
				param += "&password="+URLEncoder.encode(selfLocation.pwd,"UTF-8");
			}
			
			if( method_name != null ){
				param += "&method="+method_name;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return param;
	}
	
	/**
	 * Sends the name and the password each under two keys, username and __username, then userpass
	 * and __password, with the same null-skipping as getPostUserInfo1.
	 */
	public static String getPostUserInfo( String method_name ){
		selfLocation.getInstance();
		String param = "";
		try {
			if( selfLocation.user != null ){
				param = "username="+URLEncoder.encode(selfLocation.user,"UTF-8");
				param = param + "&__username="+URLEncoder.encode(selfLocation.user,"UTF-8");
			}
			if( selfLocation.user_id != null ){
				param += "&user_id="+URLEncoder.encode(selfLocation.user_id,"UTF-8");
			}
			if( selfLocation.pwd  != null ){
				param = param + "&userpass="+URLEncoder.encode(selfLocation.pwd,"UTF-8");
				param = param + "&__password="+URLEncoder.encode(selfLocation.pwd,"UTF-8");
			}
			if( method_name != null ){
				param = param + "&method="+method_name;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return param;
	}
}
