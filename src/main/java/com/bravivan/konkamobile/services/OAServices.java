/*
 * Returns the relative paths of the OA file pages as static strings and logs the current user name
 * with each request.
 */
package com.bravivan.konkamobile.services;

import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.util.KonkaLog;

import java.io.UnsupportedEncodingException;

public class OAServices {

	public static String oaFilePath = "/OaFiles.do";
	public static String oaXFFilePath = "/OaFileSearch.do";

	public static String getOAFileURL() {
		selfLocation app = selfLocation.getInstance();
		KonkaLog.i(oaFilePath + "?username=" + app.user);
		return oaFilePath;
	}

	public static String getOAXFFileURL() {
		selfLocation app = selfLocation.getInstance();
		KonkaLog.i(oaFilePath + "?username=" + app.user);
		return oaXFFilePath;
	}
	
	public static String getOAWJCXFileURL() {
		selfLocation app = selfLocation.getInstance();
		KonkaLog.i(oaFilePath + "?username=" + app.user);
		return oaXFFilePath;
	}

	/**
	 * Decodes the string's bytes, taken in the platform default charset, as ISO-8859-1, and
	 * returns the input unchanged if that charset is unsupported.
	 */
	public static String ToUTF8(String str) {
		String strresult = str;
		try {
			strresult = new String(str.getBytes(), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strresult;
	}
}
