package com.welvemex.hualala.ui.widget;

/**
 * 下拉刷新的监听, TryRefreshableView 在松手刷新时调用
 */
public interface RefreshListener {
	void onRefresh();
}
