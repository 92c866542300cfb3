/*
 * Holds one customer's profile and trading figures as a mutable JavaBean in which every field is a
 * String, including counts, money totals, averages and dates, so nothing here parses, formats or
 * validates a value and callers must convert text to numbers themselves. Each field has one getter
 * and one setter that read or assign it directly. The fields are package-private, so other classes
 * in this package can also read and write them without the accessors. Every field is null until
 * set, and only the implicit no-argument constructor exists.
 */
package com.bravivan.konkamobile.model;

public class CustomerInfo {
	
	/**
	 * Kept as text with no date type or format enforced, so sorting by this value compares
	 * characters in whatever format the caller stored.
	 */
	String add_day;//建档日期
	/**
	 * The counts and money values from here down are Strings too, so summing or comparing them
	 * needs parsing first, and an unset one reads as null, not as "0".
	 */
	String total_counts_of_sale;//销售数量累计
	String total_money_of_sale;//销售数量总额（可销售余额）
	String total_counts_of_buy;//上月打款累计(进货总量)
	String total_money_of_buy;//进货总金额（已回款）
	String cur_month_real_backmoney;//本期实进（返款）
	String c_name;//地区
	String dept_name;//区域公司
	String ywy_name;//业务员 
	String back_money;//回款
	String r3_code;
	String customer_name;//客户名称
	String category_name;//客户种类
	/**
	 * The pd_ group and the tb_ group below are parallel sets of four values (total money, count,
	 * margin and unit price) but are separate fields, so updating one group never changes the
	 * other.
	 */
	String pd_total_money;//进销存总金额
	String pd_count;//进销存总数量
	String pj_ml_money;//进销存平均毛利额
	String pj_unitprice;//进销存平均单价
	String tb_pd_total_money;//按天进销存总金额
	String tb_pd_count;//按天进销存数量
	String tb_ml_money;//按天进销存毛利额
	String tb_unitprice;//按天进销存单价
	String credit;
	/**
	 * The link_man_ fields and the host_ fields are independent strings, and nothing keeps a
	 * contact's phone, mobile, address and postcode consistent with one another.
	 */
	String link_man_name;//行政联系人姓名
	String link_man_tel;//行政联系人电话
	String link_man_mobile;//行政联系人手机号码
	String link_man_addr;//行政联系人地址
	String link_man_post;//行政联系人邮编
	String host_name;//法人负责人姓名
	String host_tel;//法人负责人电话
	
	
		/**
		 * The accessors keep the underscore field names, so under JavaBeans naming
		 * getLink_man_name maps to the property link_man_name and getC_name to c_name, matching
		 * each field one to one.
		 */
		public String getCredit() {
		return credit;
	}
	/**
	 * Stores the reference as given, null included, with no check on content or length.
	 */
	public void setCredit(String credit) {
		this.credit = credit;
	}
		
	
	public String getLink_man_name() {
		return link_man_name;
	}
	public void setLink_man_name(String link_man_name) {
		this.link_man_name = link_man_name;
	}
	public String getLink_man_tel() {
		return link_man_tel;
	}
	public void setLink_man_tel(String link_man_tel) {
		this.link_man_tel = link_man_tel;
	}
	public String getLink_man_mobile() {
		return link_man_mobile;
	}
	public void setLink_man_mobile(String link_man_mobile) {
		this.link_man_mobile = link_man_mobile;
	}
	public String getLink_man_addr() {
		return link_man_addr;
	}
	public void setLink_man_addr(String link_man_addr) {
		this.link_man_addr = link_man_addr;
	}
	public String getLink_man_post() {
		return link_man_post;
	}
	public void setLink_man_post(String link_man_post) {
		this.link_man_post = link_man_post;
	}
		
	
	public String getHost_name() {
		return host_name;
	}
	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}
	public String getHost_tel() {
		return host_tel;
	}
	public void setHost_tel(String host_tel) {
		this.host_tel = host_tel;
	}
	
	public String getAdd_day() {
		return add_day;
	}
	public void setAdd_day(String add_day) {
		this.add_day = add_day;
	}
		
	public String getTotal_counts_of_sale() {
		return total_counts_of_sale;
	}
	public void setTotal_counts_of_sale(String total_counts_of_sale) {
		this.total_counts_of_sale = total_counts_of_sale;
	}
	public String getTotal_money_of_sale() {
		return total_money_of_sale;
	}
	/**
	 * Replaces the value outright with no accumulation, so a running total has to be computed by
	 * the caller before it is set.
	 */
	public void setTotal_money_of_sale(String total_money_of_sale) {
		this.total_money_of_sale = total_money_of_sale;
	}
	public String getTotal_counts_of_buy() {
		return total_counts_of_buy;
	}
	public void setTotal_counts_of_buy(String total_counts_of_buy) {
		this.total_counts_of_buy = total_counts_of_buy;
	}
	public String getTotal_money_of_buy() {
		return total_money_of_buy;
	}
	public void setTotal_money_of_buy(String total_money_of_buy) {
		this.total_money_of_buy = total_money_of_buy;
	}
	public String getCur_month_real_backmoney() {
		return cur_month_real_backmoney;
	}
	public void setCur_month_real_backmoney(String cur_month_real_backmoney) {
		this.cur_month_real_backmoney = cur_month_real_backmoney;
	}

		
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public String getDept_name() {
		return dept_name;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public String getYwy_name() {
		return ywy_name;
	}
	public void setYwy_name(String ywy_name) {
		this.ywy_name = ywy_name;
	}
	public String getBack_money() {
		return back_money;
	}
	public void setBack_money(String back_money) {
		this.back_money = back_money;
	}
	public String getR3_code() {
		return r3_code;
	}
	public void setR3_code(String r3_code) {
		this.r3_code = r3_code;
	}
	public String getCustomer_name() {
		return customer_name;
	}
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	public String getCategory_name() {
		return category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	/**
	 * Returns the stored text unchanged: "1200.50" comes back exactly as "1200.50", with no
	 * rounding or locale formatting.
	 */
	public String getPd_total_money() {
		return pd_total_money;
	}
	public void setPd_total_money(String pd_total_money) {
		this.pd_total_money = pd_total_money;
	}
	public String getPd_count() {
		return pd_count;
	}
	public void setPd_count(String pd_count) {
		this.pd_count = pd_count;
	}
	public String getPj_ml_money() {
		return pj_ml_money;
	}
	public void setPj_ml_money(String pj_ml_money) {
		this.pj_ml_money = pj_ml_money;
	}
	public String getPj_unitprice() {
		return pj_unitprice;
	}
	public void setPj_unitprice(String pj_unitprice) {
		this.pj_unitprice = pj_unitprice;
	}
	/**
	 * Read independently of getPd_total_money, because this class computes no difference or ratio
	 * between the two groups.
	 */
	public String getTb_pd_total_money() {
		return tb_pd_total_money;
	}
	public void setTb_pd_total_money(String tb_pd_total_money) {
		this.tb_pd_total_money = tb_pd_total_money;
	}
	public String getTb_pd_count() {
		return tb_pd_count;
	}
	public void setTb_pd_count(String tb_pd_count) {
		this.tb_pd_count = tb_pd_count;
	}
	public String getTb_ml_money() {
		return tb_ml_money;
	}
	public void setTb_ml_money(String tb_ml_money) {
		this.tb_ml_money = tb_ml_money;
	}
	public String getTb_unitprice() {
		return tb_unitprice;
	}
	/**
	 * Like every other setter it assigns directly and returns void, so setter calls cannot be
	 * chained.
	 */
	public void setTb_unitprice(String tb_unitprice) {
		this.tb_unitprice = tb_unitprice;
	}
}
