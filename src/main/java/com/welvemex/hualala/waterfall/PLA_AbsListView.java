/*
 * Lays out an adapter's rows in two side-by-side vertical columns inside a scroll view, with a
 * footer area under them, and reports scroll state the way a list does. setAdapter registers a
 * data observer, and every change rebuilds all rows through layoutItems. layoutItems also fills
 * itemViews, the position-indexed list that getItemTop, getFirstVisiblePosition and
 * getVisibleCount scan. Touch events and a repeating idle check move the scroll state between
 * touch scroll, fling and idle, and each scroll change reports the first visible position, the
 * visible count and the total count.
 */
package com.welvemex.hualala.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多列瀑布流列表的基础: 适配器的条目依次放进当前最短的一列, 列下面是脚视图.
 * <p>
 * Every row is built once per data change (no recycling), so it suits menus of a few hundred
 * items. Scroll state and position go to the ScrollListener with the values of
 * AbsListView.OnScrollListener.
 */
public abstract class PLA_AbsListView extends ScrollView {

	/**
	 * The constructor makes this many equal-weight columns, and layoutItems sizes each one as the
	 * view width divided by this count.
	 */
	private static final int COLUMN_COUNT = 2;
	private static final long IDLE_CHECK_DELAY = 80;

	private final LinearLayout columnsLayout;
	private final LinearLayout footerLayout;
	private final LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];
	/** Row views by adapter position. */
	private final List<View> itemViews = new ArrayList<View>();

	private ListAdapter adapter;
	private ScrollListener scrollListener;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * The scroll offset seen by the previous idle check; idle is declared only when two readings
	 * 80 ms apart match.
	 */
	private int lastCheckedScrollY;

	/**
	 * A change and an invalidation both rebuild every row, so an emptied adapter leaves empty
	 * columns.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	private final Runnable idleCheck = new Runnable() {
		@Override
		public void run() {
			// Example: after a lift the checks read 300, then 420, then 420, so the third check
			// reports idle; while the offset keeps changing, the check reposts itself.
			if (getScrollY() == lastCheckedScrollY) {
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			} else {
				lastCheckedScrollY = getScrollY();
				postDelayed(this, IDLE_CHECK_DELAY);
			}
		}
	};

	public PLA_AbsListView(Context context) {
		this(context, null);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The single scroll child is a vertical stack: the row of columns on top, the footer area
		// below it.
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		columnsLayout = new LinearLayout(context);
		columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			// A width of 0 with weight 1 splits the width evenly between the columns.
			columnsLayout.addView(columns[i], new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		content.addView(columnsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		content.addView(footerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// This also runs for a null adapter, which just clears the columns.
		layoutItems();
	}

	/** 加在所有列下面 */
	public void addFooterView(View footer) {
		footerLayout.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Rebuilds every row; each goes to the column that is shortest so far. */
	private void layoutItems() {
		int[] heights = new int[COLUMN_COUNT];
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		itemViews.clear();
		int count = getCount();
		// Before the first layout the width is 0, and rows are then placed without being measured.
		int columnWidth = getWidth() > 0 ? getWidth() / COLUMN_COUNT : 0;
		for (int i = 0; i < count; i++) {
			int shortest = 0;
			for (int c = 1; c < COLUMN_COUNT; c++) {
				// Strict less-than sends ties to the leftmost column, so the first row always goes
				// to column 0.
				if (heights[c] < heights[shortest]) {
					shortest = c;
				}
			}
			// No convert view is passed, so the adapter builds a fresh row each time.
			View view = adapter.getView(i, null, columns[shortest]);
			columns[shortest].addView(view);
			itemViews.add(view);
			if (columnWidth > 0) {
				// The exact column width with an unspecified height gives the row's natural
				// height, which is used for balancing.
				view.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				heights[shortest] += view.getMeasuredHeight();
			} else {
				// Without a width each row counts as height 1, so rows alternate between columns
				// 0, 1, 0, 1.
				heights[shortest]++;
			}
		}
	}

	/** Top of the row in this view's scroll coordinates, or -1. */
	protected int getItemTop(int position) {
		if (position < 0 || position >= itemViews.size()) {
			return -1;
		}
		View view = itemViews.get(position);
		// The row's top inside its column plus the columns layout's offset in the scroll content;
		// scrollToPosition uses this as its target.
		return columnsLayout.getTop() + view.getTop();
	}

	/** 第一个露出来的条目 */
	public int getFirstVisiblePosition() {
		int top = getScrollY();
		int first = -1;
		int firstTop = Integer.MAX_VALUE;
		for (int i = 0; i < itemViews.size(); i++) {
			View view = itemViews.get(i);
			int bottom = columnsLayout.getTop() + view.getBottom();
			// Of the rows not yet scrolled past, the one with the highest top wins, whichever
			// column holds it.
			if (bottom > top && view.getTop() < firstTop) {
				first = i;
				firstTop = view.getTop();
			}
		}
		return Math.max(first, 0);
	}

	public int getTopPosition() {
		return getFirstVisiblePosition();
	}

	private int getVisibleCount() {
		int top = getScrollY();
		int bottom = top + getHeight();
		int visible = 0;
		for (View view : itemViews) {
			int viewTop = columnsLayout.getTop() + view.getTop();
			int viewBottom = columnsLayout.getTop() + view.getBottom();
			// A row counts when any part of it lies between the scroll top and that top plus the
			// view height.
			if (viewBottom > top && viewTop < bottom) {
				visible++;
			}
		}
		return visible;
	}

	/** 滚动到指定条目 */
	public void scrollToPosition(int position) {
		int top = getItemTop(position);
		if (top >= 0) {
			smoothScrollTo(0, top);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Repeated moves notify only once, because setScrollState drops unchanged states.
			setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a lift the view is taken to be flinging until the idle check sees the offset
			// settle; any pending check is replaced, not doubled.
			setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			lastCheckedScrollY = getScrollY();
			removeCallbacks(idleCheck);
			postDelayed(idleCheck, IDLE_CHECK_DELAY);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// This runs for every scroll step, including flings, and each call scans all rows
			// twice.
			scrollListener.onScroll(this, getFirstVisiblePosition(), getVisibleCount(), getCount());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw && getCount() > 0) {
			// Column heights depend on the width, so the rows are placed again.
			post(new Runnable() {
				@Override
				public void run() {
					// Posted so the rebuild runs after the current size change has been handled.
					layoutItems();
				}
			});
		}
	}
}
