/*
 * Holds the product search criteria and paging for one query, with defaults following the JSON
 * shape shown below: every int filter starts at -1, requestPage at 1 and pageSize at 10, while
 * pd_name starts null. Setters assign without checks, so any int, including zero or negative page
 * values, is kept as given. Consumers read the values back through the getters.
 */
package com.bravivan.konkamobile.model;

/*
 * searchFilterJsonString == {"prod_type":-1,"pd_name":"","order_by_sale_num":-1,"order_by_price":-1,
 * "order_by_view":-1,"pd_type":-1,"price_type":-1,"pd_size_type":-1,"label_of_cate":-1}
 */
public class SearchFilter {
	
	/**
	 * -1 is the starting value of every int filter, so a fresh instance matches the all -1 JSON
	 * example, and what -1 means is decided by the code that reads the filter.
	 */
	private int prod_type=-1;
	private String pd_name;//product_name
	private int order_by_sale_num=-1;
	private int order_by_price=-1;//商品价格 -1 0 1
	private int order_by_view=-1;
	private int pd_type=-1;//-1 分类编号
	/**
	 * Defaults to 1, so a fresh filter asks for page 1, and nothing stops a caller from setting 0
	 * or a negative page.
	 */
	private int requestPage = 1;
	private int pd_size_type=-1;//尺码分类
	private int label_of_cate=-1;//标签筛选
	/**
	 * Holds one price range code at a time, and because it is separate from order_by_price, a
	 * range and a price sort can both be set.
	 */
	private int price_type=-1;//区间1-2 | price_type=3
	/**
	 * A fresh filter asks for 10 results per page, and setPageSize accepts 0 or negatives
	 * unchanged.
	 */
	private int pageSize =10;
	
	
	public int getOrder_by_sale_num() {
		return order_by_sale_num;
	}
	public void setOrder_by_sale_num(int order_by_sale_num) {
		this.order_by_sale_num = order_by_sale_num;
	}
	
	public int getOrder_by_price() {
		return order_by_price;
	}
	public void setOrder_by_price(int order_by_price) {
		this.order_by_price = order_by_price;
	}
	public int getOrder_by_view() {
		return order_by_view;
	}
	public void setOrder_by_view(int order_by_view) {
		this.order_by_view = order_by_view;
	}
	public int getProd_type() {
		return prod_type;
	}
	public void setProd_type(int prod_type) {
		this.prod_type = prod_type;
	}

	public int getRequestPage() {
		return requestPage;
	}
	/**
	 * A caller moving to the next page must read getRequestPage and set it plus one, since this
	 * class never advances the page itself.
	 */
	public void setRequestPage(int requestPage) {
		this.requestPage = requestPage;
	}
	
	
	public String getPd_name() {
		return pd_name;
	}
	/**
	 * An unset name reads as null, not as the empty string shown in the JSON example.
	 */
	public void setPd_name(String pd_name) {
		this.pd_name = pd_name;
	}
	
	
	public int getPd_type() {
		return pd_type;
	}
	public void setPd_type(int pd_type) {
		this.pd_type = pd_type;
	}
	public int getPd_size_type() {
		return pd_size_type;
	}
	public void setPd_size_type(int pd_size_type) {
		this.pd_size_type = pd_size_type;
	}
	public int getLabel_of_cate() {
		return label_of_cate;
	}
	public void setLabel_of_cate(int label_of_cate) {
		this.label_of_cate = label_of_cate;
	}
	public int getPrice_type() {
		return price_type;
	}
	public void setPrice_type(int price_type) {
		this.price_type = price_type;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
