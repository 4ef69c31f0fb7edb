/*
 * Single-method callback that signals a flow such as the API test dialog has finished.
 */
package com.welvemex.hualala.util;

public interface ApiCallback {
	void onComplete();
}
