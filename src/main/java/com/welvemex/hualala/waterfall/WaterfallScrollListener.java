package com.welvemex.hualala.waterfall;

/**
 * 瀑布流的下拉刷新与上拉加载
 * <p>
 * XListView calls onRefresh when the list is pulled down at its top (after initPullDown) and
 * onLoadMore when it reaches its end (after initPullUp). Both do nothing unless overridden.
 */
public interface WaterfallScrollListener {

	default void onRefresh() {
	}

	default void onLoadMore() {
	}
}
