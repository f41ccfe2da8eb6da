package com.vellavo.com.egame;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
