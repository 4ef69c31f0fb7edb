package com.welvemex.hualala.util;

/**
 * ActivityHelper 执行的操作
 * <p>
 * ActivityHelper.execute calls onAction and ActivityHelper.startScan calls onScanStart;
 * onOrderSubmit is the same action under the name an order screen overrides. Each does
 * nothing unless overridden.
 */
public interface MainActionCallback {

	default void onAction() {
		onOrderSubmit();
	}

	default void onScanStart() {
		onAction();
	}

	default void onOrderSubmit() {
	}
}
