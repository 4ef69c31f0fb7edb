/*
 * Adds pull-to-refresh and load-more to the waterfall list. Both stay off until initPullDown or
 * initPullUp is called, and both need a waterfall listener. The finger's starting Y, and whether
 * the view was at the top, are recorded at each press and checked at release. Load-more is judged
 * in onScrollChanged against the content height.
 */
package com.welvemex.hualala.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 瀑布流列表, 可下拉刷新、滚到底部加载更多
 * <p>
 * Pulling down at the top by at least PULL_DISTANCE_DP and releasing calls the waterfall
 * listener's onRefresh (after initPullDown). Reaching the end calls onLoadMore once per content
 * height (after initPullUp), so it is called again only after new rows have been added.
 */
public class XListView extends PLA_AbsListView {

	private static final int PULL_DISTANCE_DP = 60;

	private WaterfallScrollListener waterfallListener;
	private boolean pullDownEnabled;
	private boolean pullUpEnabled;
	private float downY;
	private boolean downAtTop;
	/**
	 * The content height at the last onLoadMore call, or -1 before the first call, so reaching the
	 * end the first time always triggers.
	 */
	private int loadMoreHeight = -1;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooter(View footer) {
		addFooterView(footer);
	}

	public void setScrollListener(ScrollListener listener) {
		setOnScrollListener(listener);
	}

	public void setWaterfallListener(WaterfallScrollListener listener) {
		waterfallListener = listener;
	}

	/** 开启下拉刷新 */
	public void initPullDown() {
		pullDownEnabled = true;
	}

	/** 开启上拉加载 */
	public void initPullUp() {
		pullUpEnabled = true;
	}

	public void scrollToItem(int position) {
		scrollToPosition(position);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded here too, because a press that a child consumes never reaches onTouchEvent.
			downY = event.getY();
			downAtTop = getScrollY() == 0;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downAtTop = getScrollY() == 0;
			break;
		case MotionEvent.ACTION_UP:
			// At density 2, 60 dp is 120 px; the finger must end at least that far below where it
			// went down.
			float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			// The view must be at the top both at the press and at the release.
			if (pullDownEnabled && downAtTop && getScrollY() == 0 && event.getY() - downY >= pullDistance
					&& waterfallListener != null) {
				waterfallListener.onRefresh();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!pullUpEnabled || waterfallListener == null || getChildCount() == 0) {
			return;
		}
		int contentHeight = getChildAt(0).getHeight();
		// Example: with 2000 px of content and an 800 px view, t = 1200 reaches the end and stores
		// 2000, so later scrolls do nothing until new rows make the content taller.
		if (t + getHeight() >= contentHeight && contentHeight != loadMoreHeight) {
			loadMoreHeight = contentHeight;
			waterfallListener.onLoadMore();
		}
	}
}
