/*
 * Shows a short toast from either a plain string or a string resource id.
 */
package com.bravivan.util;

import android.content.Context;
import android.widget.Toast;

public class ToastComm {

	public static void ToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void ToastShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
