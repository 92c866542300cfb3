/*
 * One product sales row: model name, price, quantity, average price, store name and id, and report
 * date, each held as a string.
 */
package com.bravivan.konkamobile.model;

public class PDInfo {

	private String model_name;
	/**
	 * Price, quantity and average price are strings, so arithmetic or formatting with Common needs
	 * a Double.parseDouble first, which throws on empty or non-numeric text.
	 */
	private String price;
	private String num;
	private String avg_price;
	private String store_name;
	private String report_date;
	private String store_id;

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAvg_price() {
		return avg_price;
	}

	public void setAvg_price(String avg_price) {
		this.avg_price = avg_price;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getReport_date() {
		return report_date;
	}

	public void setReport_date(String report_date) {
		this.report_date = report_date;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
}
