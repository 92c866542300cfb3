/*
 * Builds the relative login address that signs the current user in and then redirects to the
 * terminal-feedback list.
 */
package com.bravivan.konkamobile.services;

import com.bravivan.konkamobile.activity.selfLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackServices {
	static String Loginurl = "/slogin.do";// 登录路径
	public static String feedurl = "/manager/admin/TerminalFeedbackForSelf.do?method=listonmobile";// 终端反馈

	/**
	 * 根据URL得到查看终端反馈访问的完整地址
	 * 
	 * @param url
	 *            WEB服务首地址
	 * @return 访问地址
	 */
	public static String getFEEDURL(String url) {
		selfLocation app = selfLocation.getInstance();

		String accessurl = "";
		try {
			// The return URL is the base plus feedurl, percent-encoded so that its own ? and =
			// stay inside one parameter; on an encoding error the result stays empty.
			accessurl = Loginurl + "?__username=" + URLEncoder.encode(app.user, "UTF-8") + "&__return_url=" + URLEncoder.encode(url
					+ feedurl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return accessurl;
	}

}
