/*
 * Login details: user name, password, user id, whether to keep the password, and a data path
 * string.
 */
package com.bravivan.konkamobile.model;

public class UserInfo {

	private String user;
	private String pwd;
	private String user_id;
	/**
	 * A plain boolean, so it reads false until setSavePass(true) is called.
	 */
	private boolean savePass;
	private String dataPatch;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public boolean isSavePass() {
		return savePass;
	}

	public void setSavePass(boolean savePass) {
		this.savePass = savePass;
	}

	public void setDataPatch(String dataPatch) {
		this.dataPatch = dataPatch;
	}
}
