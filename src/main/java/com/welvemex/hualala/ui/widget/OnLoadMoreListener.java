/*
 * Takes no arguments, so the implementer keeps track of which page comes next.
 */
package com.welvemex.hualala.ui.widget;

/**
 * 列表滚到底部时加载下一页
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
