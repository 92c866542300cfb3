/*
 * Declares an empty class with no fields or methods.
 */
package com.bravivan.util;

public class MemoryCache {
}
