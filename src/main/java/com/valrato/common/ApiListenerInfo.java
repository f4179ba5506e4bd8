package com.valrato.common;

/**
 * Empty defaults, so callers override only what they need. VALRATO passes msg.obj to onSuccess and
 * its text to onFail.
 */
public class ApiListenerInfo {
	public void onSuccess(Object msg) {
	}

	public void onFail(String msg) {
	}
}
