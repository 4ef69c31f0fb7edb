package com.welvemex.hualala.listener;

/**
 * 点菜数据变化时通知页面
 * <p>
 * Does nothing unless overridden, so a screen that implements it without a refresh of its own
 * (OrderConfirmationActivity) still compiles.
 */
public interface OrderDataListener {

	default void onOrderDataChanged() {
	}
}
