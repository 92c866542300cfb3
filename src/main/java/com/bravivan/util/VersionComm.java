/*
 * Reads this app's own version code, version name and package name from the PackageManager into a
 * Version. On any exception it logs the exception and returns the Version with those fields left
 * unset.
 */
package com.bravivan.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bravivan.konkamobile.model.Version;

public class VersionComm {

	/**
	 * 获取相对应的本地应用版本
	 * 
	 * @return 应用版本
	 */
	public static Version getAppVersionName(Context context) {
		
		// 版本号
		Version ver = new Version();
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 asks for the basic PackageInfo only, which is all that the three setters
			// read.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			ver.setVersion(pi.versionCode);
			ver.setVersionName(pi.versionName);
			ver.setPackageName(pi.packageName);

		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return ver;

	}
}
