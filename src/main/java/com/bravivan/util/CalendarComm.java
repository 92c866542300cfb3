/*
 * Formats and compares calendar dates written as "yyyy-MM-dd" strings. String overloads parse
 * their input and hand the Date to the matching Date overload; they return "" for null or empty
 * input and return the input unchanged when it cannot be parsed. The getNow methods share getDays,
 * which reads one field of the current date. Every call builds its own SimpleDateFormat, so no
 * formatter is shared between threads.
 */
package com.bravivan.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarComm {
	/**
	 * These three values serve only as distinct switch keys for getDays.
	 */
	private static final int NOW_YEAR = 9999;
	private static final int NOW_MONTH = 8888;
	private static final int NOW_DAY = 7777;

    private static String default_date_split = "-";
	public static String firstDayOfMonth(String strDate){

		if (strDate == null || strDate.equals("") ){
			return "";
		}
		try{	
			SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(strDate);
			return firstDayOfMonth(date);
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return strDate;
	}
	/**
	 * A null date uses today; for example day 17 of a month becomes day 1 of the same month and
	 * year.
	 */
	public static String firstDayOfMonth(Date date){
		Calendar cal = Calendar.getInstance();
        if(date != null){
            cal.setTime(date);
        }
		// Adding zero months leaves the calendar unchanged.
		cal.add(Calendar.MONTH, 0);  
	    cal.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天 
	    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
	    String first = dateFormater.format(cal.getTime()); 
	    return first;
	}
	public static String lastDayOfMonth(String strDate){
		if (strDate == null || strDate.equals("") ){
			return "";
		}

		try{	
			SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(strDate);
			return lastDayOfMonth(date);
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return strDate;
		
	}
	/**
	 * getActualMaximum follows the month's real length, so a February gives 28 or 29 depending on
	 * the year.
	 */
	public static String lastDayOfMonth(Date date){
		Calendar cal = Calendar.getInstance();
        if(date != null){
            cal.setTime(date);
        }
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH)); 
	    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
	    String last = dateFormater.format(cal.getTime()); 
	    return last;
	}
	
	public static int getNowYear(){
		return getDays(NOW_YEAR);
	}
	public static int getNowMonth(){
		return getDays(NOW_MONTH);
	}
	public static int getNowDay(){
		return getDays(NOW_DAY);
	}
	/**
	 * Month is shifted by one because Calendar counts months from 0; an unknown type returns 0.
	 */
	public static int getDays(int type){
		Calendar calc = Calendar.getInstance();
		int iResult = 0;
		switch (type){
		case NOW_DAY:
			iResult = calc.get(Calendar.DAY_OF_MONTH);
			break;
		case NOW_MONTH:
			iResult = calc.get(Calendar.MONTH)+1;
			
			break;
		case NOW_YEAR:
			iResult = calc.get(Calendar.YEAR);
			break;
		}
		return iResult;
	}
	
	/**
	 * Returns 1, -1 or 0 when DATE1 is after, before or equal to DATE2; a parse failure also gives
	 * 0, the same as equal dates.
	 */
	public static int compareDate(String DATE1, String DATE2) {
	    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    int returnCode = 0;
	    try {
	        Date dt1 = df.parse(DATE1);
	        Date dt2 = df.parse(DATE2);
	        if (dt1.getTime() > dt2.getTime()) {
	        	returnCode = 1;
	        } else if (dt1.getTime() < dt2.getTime()) {
	        	returnCode = -1;
	        } else {
	        	returnCode = 0;
	        }
	    } catch (Exception exception) {
	        exception.printStackTrace();
	    }
	    KonkaLog.i(DATE1 + "VS" + DATE2 + ":" + returnCode);
	    return returnCode;
	}    
	public static long diffDate(String diffData){
		
		long l = 0;
		try{
	        Date curDate = new Date(System.currentTimeMillis());//获取当前时间  
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date Datadiff = formatter.parse(diffData);
            // whole days from the given date to now
            l = (curDate.getTime() - Datadiff.getTime()) / (24 * 60 * 60 * 1000);
            KonkaLog.i(curDate + "-" + Datadiff + " diff=" + l);
		} catch (Exception e){
			// An unparsable or null input gives 0, the same as today.
			l = 0;
		}
		return l;
		
	}
	/**
	 * Gives today's date with "-" separators.
	 */
	public static String getDateFromDefaultFromat(){

		return getDateFromFromat(default_date_split, 0);
	}
	
	/** 取系统日期
	 * @param split_char   分割符
	 * @param decreaseDay  减号，表示减的天数
	 */
	public static String getDateFromFromat(String split_char, int decreaseDay){//得到系统日期
   	   
		  Calendar c = Calendar.getInstance();
	        // A negative decreaseDay moves forward; rolling into another month or year is handled
	        // by Calendar.
	        c.add(Calendar.DAY_OF_MONTH, -decreaseDay);
	        int mYear = c.get(Calendar.YEAR); // 获取当前年份
	        int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
	        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
	        // Fields are not zero-padded, so the 5th day of month 3 becomes "year-3-5" rather than
	        // "year-03-05".
	        return mYear + split_char + mMonth + split_char + mDay ;
	   }
}
