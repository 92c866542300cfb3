package com.bravivan.konkaepp;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
