/*
 * Regex checks on text, and null is always rejected.
 */
package com.bravivan.util;

public class Validate {

	/**
	 * 是否为整数，如 "12"
	 */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("[0-9]+");
	}

	/**
	 * 是否为数字（可带符号和小数），如 "-1299.50"
	 */
	public static boolean isDouble(String text) {
		// Accepts forms like "5", "5." and ".5", but not "" or a lone sign.
		return text != null && text.matches("[-+]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)");
	}
}
