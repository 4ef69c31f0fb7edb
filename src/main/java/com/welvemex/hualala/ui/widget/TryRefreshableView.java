/*
 * A vertical LinearLayout for pull to refresh. setHeaderView puts the header at index 0 with a
 * negative top margin equal to its height, which keeps it above the content child.
 * onInterceptTouchEvent takes over the gesture once the finger has moved down past the touch slop
 * while the content cannot scroll up. onTouchEvent then moves the header by half the finger
 * distance and switches a RefreshHeaderView between its pull and release looks. On release it
 * either locks the header open and calls the listener, or hides it again. Touches pass straight
 * through while refreshing, until onRefreshComplete clears the flag.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可下拉刷新的容器: 内容在最顶端时向下拉, 头部随手指露出; 头部完全露出后松手即刷新.
 * <p>
 * The header set by setHeaderView goes above the content child from the layout and is kept
 * hidden by a negative top margin. While refreshing the header stays shown until
 * onRefreshComplete.
 */
public class TryRefreshableView extends LinearLayout {
	private View headerView;
	private int headerHeight;
	private RefreshListener refreshListener;
	/**
	 * While true, the intercept and touch handlers leave every touch to the children and to
	 * LinearLayout.
	 */
	private boolean refreshing;
	/**
	 * The y of the last ACTION_DOWN; each pull distance is measured from it.
	 */
	private float downY;
	private boolean dragging;
	private final int touchSlop;

	public TryRefreshableView(Context context) {
		this(context, null);
	}

	public TryRefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/** 设置下拉头, 放在内容上方并隐藏 */
	public void setHeaderView(View header) {
		if (headerView != null) {
			// Only one header sits at index 0; the old one is taken out first.
			removeView(headerView);
		}
		headerView = header;
		// Measured UNSPECIFIED to get its natural height before any layout pass. That height is
		// both its layout height and the margin that hides it.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(header, 0, params);
	}

	/** 刷新完成, 收起头部 */
	public void onRefreshComplete() {
		refreshing = false;
		// Hides the header again and resets it to the pull look for the next gesture.
		setHeaderMargin(-headerHeight);
		if (headerView instanceof RefreshHeaderView) {
			((RefreshHeaderView) headerView).showPull();
		}
	}

	private View content() {
		// The content is the first child after the header, or null when there is none.
		int index = headerView == null ? 0 : 1;
		return getChildCount() > index ? getChildAt(index) : null;
	}

	private boolean contentAtTop() {
		View content = content();
		// With no content, the view counts as at the top, so pulling still works.
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (headerView == null || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move past the slop, with content at its top, starts a drag; upward
			// or small moves stay with the children.
			if (event.getY() - downY > touchSlop && contentAtTop()) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		// Once raised, dragging keeps the rest of the gesture here; the next ACTION_DOWN clears
		// it.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (headerView == null || refreshing) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// Claiming DOWN keeps the moves coming when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Half the finger distance, clamped. Example: header 100px, finger 250px down, pulled
			// 125, margin 25: the header is fully out, so the release look shows. At 150px, pulled
			// is 75 and margin -25, so 25px stays hidden and the pull look shows. The margin never
			// goes past -100 or 100.
			int pulled = (int) ((event.getY() - downY) / 2);
			int margin = Math.min(Math.max(pulled - headerHeight, -headerHeight), headerHeight);
			setHeaderMargin(margin);
			if (headerView instanceof RefreshHeaderView) {
				if (margin >= 0) {
					((RefreshHeaderView) headerView).showRelease();
				} else {
					((RefreshHeaderView) headerView).showPull();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			LayoutParams params = (LayoutParams) headerView.getLayoutParams();
			// A margin of 0 or more means the header was fully out when the finger lifted.
			if (params.topMargin >= 0) {
				refreshing = true;
				// Snaps to exactly 0, so the header rests fully shown while refreshing.
				setHeaderMargin(0);
				if (headerView instanceof RefreshHeaderView) {
					((RefreshHeaderView) headerView).showRefreshing();
				}
				if (refreshListener != null) {
					// Until the listener's work ends in onRefreshComplete, refreshing stays true
					// and no new pull can start.
					refreshListener.onRefresh();
				}
			} else {
				setHeaderMargin(-headerHeight);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void setHeaderMargin(int margin) {
		if (headerView == null) {
			return;
		}
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = margin;
		// Setting the params again requests a layout, so the new margin shows.
		headerView.setLayoutParams(params);
	}
}
