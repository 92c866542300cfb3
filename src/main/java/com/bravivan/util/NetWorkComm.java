/*
 * Answers whether the device has a connected active network, using the ConnectivityManager of the
 * stored context.
 */
package com.bravivan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkComm {
	private Context mContext;

	public NetWorkComm(Context context) {
		this.mContext = context;
	}

	/**
	 * 是否有可用的网络连接
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
