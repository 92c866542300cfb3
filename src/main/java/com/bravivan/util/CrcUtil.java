/*
 * Builds and checks a verification code made of one order digit and an eight-digit CRC32 hex
 * string. CheckVerifyCode takes four digits, the last three of z and the first of idc, ranks them
 * with transArr, and uses the ranks to choose the order in which getVerifyCode joins no, x, y and
 * the first 19 characters of z before hashing. The code matches when that CRC equals the last
 * eight characters of idc. getRand yields distinct digits that suit transArr.
 */
package com.bravivan.util;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class CrcUtil {
	/**
	 * Upper bound of the digits drawn and ranked; also serves as transArr's starting minimum, so
	 * ranked values must be below it.
	 */
	private static final int RAND_MAX = 10;	
	/**
	 * Returns true when num is not yet in arr; unfilled null slots never match.
	 */
	public static boolean checkNum(Integer arr[], int num){
	        for(int i = 0; i < arr.length; i++){
	            if(new Integer(num).equals(arr[i])){
	                return false;
	            }
	        }
	        return true;
	}	
	/**
	 * count must be at most RAND_MAX, since only that many distinct values from 0 to RAND_MAX-1
	 * exist to fill the array.
	 */
	public static Integer[] getRand(int count){
		Integer arr[] = new Integer[ count];
		int num,i=0;
        while(i< count){
    	 num = new Random().nextInt(RAND_MAX);
        if(!checkNum(arr,num)){
            continue;
        }else{
            arr[i++] = num;
        }
    }
        return arr;
    } 
	/**
	 * Replaces each value by its rank, 0 for the smallest: [7,0,2,9] becomes [2,0,1,3]; of equal
	 * values, the earlier position gets the lower rank.
	 */
	public static Integer[] transArr(Integer[] arr){
        Integer trArr[] = new Integer[arr.length];
        Integer max;
        int index = 0;
        for(int len = 0,i;len<arr.length;len++){
        	max = RAND_MAX; 
            for( i = 0; i < arr.length; i++)
            	//不在trArr中、小于max的
                if(trArr[i] == null && arr[i] < max)
                { max = arr[i];
                  index = i;
                 }
            trArr[index] = len;
        }         
        return trArr;
    }
	public static String getCRC32Code(String srcString) throws Exception{
		ByteArrayInputStream bais = new ByteArrayInputStream(srcString.getBytes("UTF-8"));

		  CRC32 crc32 = new CRC32();

		 CheckedInputStream cis = new CheckedInputStream(bais, crc32);

		  byte [] buf = new byte [128];

		   // Reading to the end pushes every byte through the checksum.
		   while (cis.read(buf) >= 0) {}
		  
		  String crcCode = Long.toHexString(crc32.getValue());
		  // left-pad the hex code with zeros to 8 characters
		  String fillStr = "00000000";
		  // Pads the lowercase hex to eight characters, so a four-digit code "1a2b" becomes
		  // "00001a2b".
		  return fillStr.substring(crcCode.length()) + crcCode;
	}	
	public static String convertTimeToStr(Date time, String format) throws Exception{
		SimpleDateFormat sdf = new SimpleDateFormat(format);  
		return sdf.format(time);
	}
	/**
	 * tranArr entries must be 0 to 3; ranks [2,0,1,3] join y, no, x, z in that order.
	 */
	public static String getVerifyCode(String no, String x, String y,String z,Integer[] tranArr) throws Exception{
        String[] arrs = new String[] {no, x, y, z};
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < tranArr.length; i++)
            sb.append(arrs[tranArr[i]]);        
		return getCRC32Code(sb.toString()); 
	}	
	public static boolean CheckVerifyCode(String no, String x, String y,String z,String idc) throws Exception{
        // z must be 23 characters and idc 9: one order digit followed by eight hex characters.
        if(z.length() != 23 || idc.length() != 9) 
        	return false;
        
        String randStr = z.substring(20) + idc.substring(0, 1);
        String crc = idc.substring(1);
        Integer trArr[],tmpArr[];
       //将Z的后3位和idc的第一位组成一个数字字符串
        tmpArr = new Integer[randStr.length()];
        for(int i = 0; i < randStr.length(); i++)
        	tmpArr[i] = Character.getNumericValue(randStr.charAt(i));
         trArr = transArr(tmpArr);
         // The comparison is case-sensitive, so the CRC part of idc must use the lowercase hex
         // that getCRC32Code produces.
         if(!crc.equals(getVerifyCode(no,x,y,z.substring(0, 19),trArr)))
        	 return false;
         else
        	 return true;
	}	
	
	public static void main(String[] args) throws Exception{
	}

}
