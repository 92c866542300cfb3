/*
 * Number formatting helpers built on DecimalFormat; both parse the text as a double first, so null
 * or non-numeric input throws.
 */
package com.bravivan.util;

import java.text.DecimalFormat;

public class Common {

	/**
	 * 金额格式化：千分位，两位小数，如 1234.5 -> 1,234.50
	 */
	public static String fmtMicrometrRmb(String text) {
		return new DecimalFormat("#,##0.00").format(Double.parseDouble(text));
	}

	/**
	 * 数字格式化：千分位，如 12345 -> 12,345
	 */
	public static String fmtMicrometer(String text) {
		// Up to three decimals are kept, so 1234.5678 gives 1,234.568.
		return new DecimalFormat("#,##0.###").format(Double.parseDouble(text));
	}
}
