/*
 * A notice made of title, type and date strings, each null until set.
 */
package com.bravivan.konkamobile.model;

public class Notication {

	private String title;
	private String type;
	private String date;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
