/*
 * Holds a barcode string plus three ID-and-description pairs as plain text, one getter and setter
 * per field, with no parsing of the IDs.
 */
package com.bravivan.konkamobile.model;

/**
 *  二维码识别后的对象
 *
 */
public class QrCodeInfo {
	
	private String sptm;//商品条码
	/**
	 * Each ID is a String, so it keeps leading zeros and compares as text, and its description
	 * twin is set separately rather than looked up from the ID.
	 */
	private String plid;//品类ID
	private String plms;//品类描述
	private String czid;//材质ID
	private String czms;//材资描述
	private String xhid;//款式ID
	private String xhms;//款式描述
	
	public String getSptm() {
		return sptm;
	}
	public void setSptm(String sptm) {
		this.sptm = sptm;
	}
	public String getPlid() {
		return plid;
	}
	public void setPlid(String plid) {
		this.plid = plid;
	}
	public String getPlms() {
		return plms;
	}
	public void setPlms(String plms) {
		this.plms = plms;
	}
	public String getCzid() {
		return czid;
	}
	public void setCzid(String czid) {
		this.czid = czid;
	}
	public String getCzms() {
		return czms;
	}
	public void setCzms(String czms) {
		this.czms = czms;
	}
	public String getXhid() {
		return xhid;
	}
	public void setXhid(String xhid) {
		this.xhid = xhid;
	}
	public String getXhms() {
		return xhms;
	}
	public void setXhms(String xhms) {
		this.xhms = xhms;
	}
}
