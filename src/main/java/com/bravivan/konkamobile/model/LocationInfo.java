/*
 * Stores an x and a y coordinate as doubles, set through setters.
 */
package com.bravivan.konkamobile.model;

public class LocationInfo {

	private double x;
	private double y;

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}
}
