/*
 * Carries a single card level name, read and written through its getter and setter.
 */
package com.bravivan.konkamobile.model;

public class EcBaseCardLevel {

	private String card_level_name;

	public String getCard_level_name() {
		return card_level_name;
	}

	public void setCard_level_name(String card_level_name) {
		this.card_level_name = card_level_name;
	}
}
