/*
 * Records one sale as text fields covering date, store, product and size, buyer details, amount
 * and quantity, plus an attachment list whose entries map String keys to arbitrary values. Each
 * field has a direct getter and setter with no conversion, so amounts and quantities stay Strings,
 * and the attachment list is stored and returned as the same reference the caller passed in.
 */
package com.bravivan.konkamobile.model;

import java.util.List;
import java.util.Map;

public class SellInfo {

	private String id;
	private String gmrq;//购买日期
	private String storeid;//门店id
	private String storename;//门店名称
	private String famus;//主播名称
	private String product;//商品名称
	private String proSize;//商品尺码
	private String gmzxm;//购买者姓名
	private String gmzdh;//购买者电话
	private String gmzdz;//购买者地址
	/**
	 * The buyer's name, phone, address and ID number sit in plain fields with no masking, so
	 * whatever is set comes back unchanged from the getters.
	 */
	private String gmzsfz;//购买者身份证
	/**
	 * Amount and quantity are text, so a unit price needs parsing: gmjg "300" and gmsl "2" give
	 * 150 only after both are converted.
	 */
	private String gmjg;//购买金额
	private String gmsl;//购买数量
	private String bz;//备注
	private String productId;//product_id
	
	/**
	 * The keys and value types each map carries are decided by whoever fills the list, and the
	 * list itself is null until set.
	 */
	private List<Map<String,Object>> attachment ;

	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	/**
	 * Returns the stored list itself, so adding or removing entries through the result changes
	 * this object's attachments.
	 */
	public List<Map<String, Object>> getAttachment() {
		return attachment;
	}
	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here too.
	 */
	public void setAttachment(List<Map<String, Object>> attachment) {
		this.attachment = attachment;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGmrq() {
		return gmrq;
	}
	public void setGmrq(String gmrq) {
		this.gmrq = gmrq;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getStoreid() {
		return storeid;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	public String getStorename() {
		return storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
	}
	public String getFamus() {
		return famus;
	}
	public void setFamus(String famus) {
		this.famus = famus;
	}
	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public String getProSize() {
		return proSize;
	}
	public void setProSize(String proSize) {
		this.proSize = proSize;
	}
	public String getGmzxm() {
		return gmzxm;
	}
	public void setGmzxm(String gmzxm) {
		this.gmzxm = gmzxm;
	}
	public String getGmzdh() {
		return gmzdh;
	}
	public void setGmzdh(String gmzdh) {
		this.gmzdh = gmzdh;
	}
	public String getGmzdz() {
		return gmzdz;
	}
	public void setGmzdz(String gmzdz) {
		this.gmzdz = gmzdz;
	}
	public String getGmzsfz() {
		return gmzsfz;
	}
	public void setGmzsfz(String gmzsfz) {
		this.gmzsfz = gmzsfz;
	}
	public String getGmjg() {
		return gmjg;
	}
	public void setGmjg(String gmjg) {
		this.gmjg = gmjg;
	}
	public String getGmsl() {
		return gmsl;
	}
	public void setGmsl(String gmsl) {
		this.gmsl = gmsl;
	}

}
