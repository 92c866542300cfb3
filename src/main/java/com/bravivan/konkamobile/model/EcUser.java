/*
 * Holds one user's record: id, user type, card level, login and real names, card number and bank
 * account details. Each value is stored as given, with no checks.
 */
package com.bravivan.konkamobile.model;

public class EcUser {

	/**
	 * Id and user_type are boxed, so they stay null until set rather than defaulting to zero.
	 */
	private Long id;
	private Integer user_type;
	/**
	 * The card level is a nested EcBaseCardLevel object, so reading its name needs a null check
	 * when no level was set.
	 */
	private EcBaseCardLevel ecBaseCardLevel;
	private String user_name;
	private String real_name;
	private String card_no;
	private String bank_account_name;
	private String bank_account;
	private String bank_name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getUser_type() {
		return user_type;
	}

	public void setUser_type(Integer user_type) {
		this.user_type = user_type;
	}

	public EcBaseCardLevel getEcBaseCardLevel() {
		return ecBaseCardLevel;
	}

	public void setEcBaseCardLevel(EcBaseCardLevel ecBaseCardLevel) {
		this.ecBaseCardLevel = ecBaseCardLevel;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public void setBank_account_name(String bank_account_name) {
		this.bank_account_name = bank_account_name;
	}

	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}
