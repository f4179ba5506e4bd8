package com.valrato.common;

/**
 * ExitSuccess receives "exit" when the VALRATO handler gets message 20 or 11.
 */
public interface ExitListener {
	public void ExitSuccess(String message);

	public void fail(String message);
}
