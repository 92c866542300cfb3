/*
 * Splits a scanned code into fields and flags, through a static error code, whether enough fields
 * were found.
 */
package com.bravivan.konkamobile.util;

public class QRCodeComm {
	/**
	 * Shared by all callers: 300 after the latest split gave too few parts, otherwise 0. For
	 * example, "a,,b" through the instance method gives 2 parts, fewer than 7, so the code becomes
	 * 300.
	 */
	public static int errCode=0;
	private String splitChar=",,";
	public QRCodeComm()
	{
	}
	/*
	 * 对得到的二唯码进行处理
	 */
	public static String[] getQRCodeArray(String split,String QRCode,int DefalutQRCodeLength)
	{
		String[] arr = QRCode.split(split);
		if(arr.length<DefalutQRCodeLength)
		{
			errCode=300;
		}
		else
			errCode=0;
		return arr;
	}
	/*
	 * 对得到的二唯码进行处理
	 */
	public String[] getQRCodeArray(String QRCode)
	{
		return QRCodeComm.getQRCodeArray(splitChar,QRCode,7);
	}
}
