package com.welvemex.hualala.listener;

/**
 * 点菜数据变化时通知页面
 */
public interface OrderDataListener {

	void onOrderDataChanged();
}
