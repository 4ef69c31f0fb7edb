package com.welvemex.hualala.waterfall;

/**
 * 瀑布流列表的滚动监听, 参数同 AbsListView.OnScrollListener
 */
public interface ScrollListener {

	/** scrollState 取 AbsListView.OnScrollListener 的 SCROLL_STATE_* 值 */
	void onScrollStateChanged(PLA_AbsListView view, int scrollState);

	void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
