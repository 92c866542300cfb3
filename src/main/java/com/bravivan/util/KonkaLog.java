/*
 * Thin wrappers over android.util.Log that write info and error messages only while isShowPrintLog
 * is true.
 */
package com.bravivan.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class KonkaLog {
	//是否开启Log输出
	static boolean isShowPrintLog=true;
	
	public static void i(String logtitle,String logstr) {
		if(isShowPrintLog){
			Log.i(logtitle,logstr);
		}	      
	}
	
	/**
	 * Logs under the "info" tag with a timestamp prefix that includes the weekday, formatted in
	 * the default locale.
	 */
	public static void printDate(String title){
		Calendar cal=Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");
		i(sdf.format(cal.getTime())+":"+title);
	}
	
	public static void loading(String logstr){
		if(isShowPrintLog){
			// Logs with an empty tag; no space is added between logstr and "is loading".
			Log.i("",logstr+"is loading"+CalendarComm.getDateFromDefaultFromat());
		}
	}
	
	public static void i(String logstr) {
		if(isShowPrintLog){
			Log.i("info",logstr);
		}	
	}
	
	public static void e(String logtitle,String logstr) {
		if(isShowPrintLog){
			Log.e(logtitle,logstr);		
		}	
	}
	
	public static void e(String logstr) {
		if(isShowPrintLog){
			Log.e("error",logstr);
		}
	}
}
