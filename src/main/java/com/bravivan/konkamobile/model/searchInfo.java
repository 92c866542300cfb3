/*
 * Declares an empty class with no fields or methods.
 */
package com.bravivan.konkamobile.model;

public class searchInfo {
}
