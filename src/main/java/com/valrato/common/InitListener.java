package com.valrato.common;

/**
 * initInterface hands this to InitData, or to Dalsabex in test mode.
 */
public interface InitListener {
	public void Success(String message);

	public void fail(String message);
}
