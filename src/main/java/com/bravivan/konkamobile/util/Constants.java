/*
 * Shared constants for config file names, statistics request fields and type codes, and HTTP post
 * field names.
 */
package com.bravivan.konkamobile.util;

/*
 * 定义类常量
 */
public class Constants {
	
	/**
	 * Both file names begin with a slash because ConfigComm appends them directly to the files
	 * directory path.
	 */
	public static final String PROFILE_NAME = "/userinfo.properties";
	public static final String PROFILE_BASEDATA_CONFFILE = "/baseData.properties";
	
	public static final String STATICS_METHOD_NAME = "GetStatistic";
	public static final String STATICS_TYPE_FIELDNAME = "type";
	public static final String STATICS_METHOD_FIELDNAME = "method";
	
	/**
	 * Distinct integer codes, sent as the statistics type field.
	 */
	public static final int STATIC_TYPE_MODEL=1;
	public static final int STATIC_TYPE_SIZE=2;
	public static final int STATIC_TYPE_MONTHS=3;
	
	public static final String HTTP_POST_USER_FIELDNAME = "username";
	public static final String HTTP_POST_PASS_FIELDNAME = "userpass";
	public static final String HTTP_POST_STARTTIME_FIELDNAME = "startime";
	public static final String HTTP_POST_ENDTIME_FIELDNAME = "endtime";
}
