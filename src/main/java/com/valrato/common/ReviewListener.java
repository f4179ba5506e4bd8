/*
 * Receives the outcome of VALRATO.showGoogleReview: "success", or the failure message.
 */
package com.valrato.common;

public interface ReviewListener {
	void success(String result);
	void failed(String failMsg);
}
