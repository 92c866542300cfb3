/*
 * Declares an empty class with no fields or methods.
 */
package com.bravivan.konkamobile.services;

public class Column3DServices {
}
