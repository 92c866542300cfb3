/*
 * Holds one organisation's order summary with mixed value types: the money amounts as String, the
 * order count as BigDecimal and the ratio as Double, each with a direct getter and setter.
 */
package com.bravivan.konkamobile.model;

import java.math.BigDecimal;

public class R3OrderInfo {
	
	String dept_id;//机构编号   
	String dept_name;//机构名称
	/**
	 * The amounts stay as text, unlike all_num, so combining them with the count needs parsing
	 * first.
	 */
	String all_price;//金额
	/**
	 * BigDecimal keeps the quantity as an exact decimal; compare values with compareTo, since
	 * equals treats 2 and 2.0 as different.
	 */
	BigDecimal all_num;//订单数量
	/**
	 * Boxed Double, so it is null when unset and stored in binary floating point, where a ratio
	 * such as 0.1 is only approximate.
	 */
	Double fgs_ratio;//分公司比例
	String rw_money;//任务金额
	String sale;//可销售金额
	
	
	
	public String getDept_id() {
		return dept_id;
	}
	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}
	public String getDept_name() {
		return dept_name;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public String getAll_price() {
		return all_price;
	}
	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}
	public BigDecimal getAll_num() {
		return all_num;
	}
	public void setAll_num(BigDecimal all_num) {
		this.all_num = all_num;
	}
	public Double getFgs_ratio() {
		return fgs_ratio;
	}
	public void setFgs_ratio(Double fgs_ratio) {
		this.fgs_ratio = fgs_ratio;
	}
	public String getRw_money() {
		return rw_money;
	}
	public void setRw_money(String rw_money) {
		this.rw_money = rw_money;
	}
	public String getSale() {
		return sale;
	}
	public void setSale(String sale) {
		this.sale = sale;
	}

}
