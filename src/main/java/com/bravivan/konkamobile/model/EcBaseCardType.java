/*
 * Describes one card type record as a serializable bean: a Long key, a name, a memo, creator and
 * department strings, and two creation Date fields, each reached through a plain getter and
 * setter.
 */
package com.bravivan.konkamobile.model;

import java.io.Serializable;
import java.util.Date;

public class EcBaseCardType implements Serializable {

	/**
	 * Instances serialized with this value deserialize only while it stays the same; changing it
	 * makes existing serialized data fail to load.
	 */
	private static final long serialVersionUID = -1L;

	private String card_type_name;//卡类型名称
	private String card_type_add_man;//卡类型创建人
	/**
	 * card_type_add_date and card_type_adddate are two separate Date fields, as are
	 * card_type_add_man and card_type_addman, so setting one of a pair leaves the other untouched.
	 */
	private Date card_type_add_date;//卡类型创建时间
	private String card_type_memo;//卡类型说明
	private String card_type_addman;//卡类型创建人ID
	private Date card_type_adddate;//卡类型创建时间
	private String card_type_add_dept;//机构名称
	/**
	 * Boxed Long, so an unset type reads as null rather than 0, and unboxing it in arithmetic
	 * would throw.
	 */
	private Long card_type;
	public void setCard_type(Long card_type) {
		this.card_type = card_type;
	}
	public Long getCard_type() {
		return card_type;
	}
	
	public String getCard_type_name() {
		return card_type_name;
	}
	public void setCard_type_name(String card_type_name) {
		this.card_type_name = card_type_name;
	}
	public String getCard_type_add_man() {
		return card_type_add_man;
	}
	public void setCard_type_add_man(String card_type_add_man) {
		this.card_type_add_man = card_type_add_man;
	}
	public Date getCard_type_add_date() {
		return card_type_add_date;
	}
	/**
	 * Keeps the caller's Date object itself, so a later setTime on that object also changes the
	 * value this bean holds.
	 */
	public void setCard_type_add_date(Date card_type_add_date) {
		this.card_type_add_date = card_type_add_date;
	}
	public String getCard_type_memo() {
		return card_type_memo;
	}
	public void setCard_type_memo(String card_type_memo) {
		this.card_type_memo = card_type_memo;
	}
	public String getCard_type_addman() {
		return card_type_addman;
	}
	public void setCard_type_addman(String card_type_addman) {
		this.card_type_addman = card_type_addman;
	}
	public Date getCard_type_adddate() {
		return card_type_adddate;
	}
	public void setCard_type_adddate(Date card_type_adddate) {
		this.card_type_adddate = card_type_adddate;
	}
	public String getCard_type_add_dept() {
		return card_type_add_dept;
	}
	public void setCard_type_add_dept(String card_type_add_dept) {
		this.card_type_add_dept = card_type_add_dept;
	}
}
