/*
 * Builds login URLs that sign in the current selfLocation user through a GET request and then
 * redirect to one of four order pages. Each getter joins Loginurl, the encoded user name, and a
 * return URL made by appending its page path to the base passed in. If encoding fails, the getter
 * returns an empty string.
 */
package com.bravivan.konkamobile.services;

import com.bravivan.konkamobile.activity.selfLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderServices {
	static String ddsh = "/KonkaOrderAudit.do?method=list";
	static String ddcx = "/KonkaOrderAudit.do?method=listorder";
	static String wddd = "/customer/manager/JxcKonkaOrderRegister.do?method=listInMobile";
	static String Loginurl = "/slogin.do?method=loginOnGet";
	public static String zxxd = "/customer/manager/JxcKonkaOrderRegister.do?method=addInMobile";

	/**
	 * The user name is URL-encoded twice, first as UTF-8 and then with the platform default
	 * charset, so a space becomes + and then %2B. The return URL, which is the base plus ddsh, is
	 * encoded once, so its ?, & and = are escaped and the whole return URL travels as the single
	 * __return_url value.
	 */
	public static String getDDSHURL(String url) {
		selfLocation app = selfLocation.getInstance();
		String accessurl = "";
		try {
			accessurl = Loginurl + "&__username="
					+ URLEncoder.encode(URLEncoder.encode(app.user ,"UTF-8")) + "&__return_url="
					+ URLEncoder.encode(url + ddsh);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return accessurl;
	}

	public static String getDDCXURL(String url) {
		selfLocation app = selfLocation.getInstance();
		String accessurl = "";
		try {
			accessurl = Loginurl + "&__username="
					+ URLEncoder.encode(URLEncoder.encode(app.user ,"UTF-8")) + "&__return_url="
					+ URLEncoder.encode(url + ddcx);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return accessurl;
	}

	public static String getWDDDURL(String url) {
		selfLocation app = selfLocation.getInstance();
		String accessurl = "";
		try {
			accessurl = Loginurl + "&__username="
					+ URLEncoder.encode(URLEncoder.encode(app.user ,"UTF-8")) + "&__return_url="
					+ URLEncoder.encode(url + wddd);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return accessurl;
	}
	public static String getZXXDURL(String url) {
		selfLocation app = selfLocation.getInstance();
		String accessurl = "";
		try {
			accessurl = Loginurl + "&__username="
					+ URLEncoder.encode(URLEncoder.encode(app.user ,"UTF-8")) + "&__return_url="
					+ URLEncoder.encode(url + zxxd);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return accessurl;
	}
}
