/*
 * Installed version: an integer code for numeric comparison, a display name and a package name.
 */
package com.bravivan.konkamobile.model;

public class Version {

	private int version;
	private String versionName;
	private String packageName;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
