/*
 * A View with no child views: onDraw asks the adapter for each nearby row and draws it shifted
 * into place. The state is currentItem plus scrollOffset, and every drag, fling or animation goes
 * through scrollBy. scrollBy moves currentItem each time the offset passes half a row, so the
 * offset stays within half a row while the wheel is inside its ends. A GestureDetector feeds drags
 * straight to scrollBy. Flings and settling run a Scroller, whose steps computeScroll passes to
 * scrollBy. settle() animates the offset back to 0, and only then does finishScrolling send
 * onScrollEnd.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.welvemex.hualala.adapter.AdapterContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件
 * <p>
 * Draws the adapter's rows for the visible items around the current one, the current one in
 * the middle between two lines. Dragging moves the rows; the current item follows the row that
 * is nearest the middle, and every change is told to the changing listeners. When the wheel
 * has settled on a row the scrolling listeners get onScrollEnd.
 */
public class WheelViewV2 extends View {

	/**
	 * Milliseconds for settling and for animated scrollToItem.
	 */
	private static final int SETTLE_DURATION = 300;

	private AdapterContract adapter;
	/**
	 * The view's height is this many rows plus padding.
	 */
	private int visibleItems = 5;
	/**
	 * An index into the adapter, or 0 when it is empty.
	 */
	private int currentItem;
	/** Pixels the rows are moved from their resting place; positive moves them down. */
	private int scrollOffset;
	/**
	 * 0 means not yet measured. scrollBy does nothing and scrollToItem jumps without animation
	 * until measureItemHeight fills it in.
	 */
	private int itemHeight;
	/**
	 * Pairs each onScrollStart with a single onScrollEnd, however many drags and settle steps come
	 * between.
	 */
	private boolean scrolling;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnPickerActionListener> scrollingListeners = new ArrayList<OnPickerActionListener>();

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * The Scroller's previous y. Every animation starts at 0, so the differences handed to
	 * scrollBy add up to the full distance.
	 */
	private int lastScrollY;
	/**
	 * Given to the adapter as the parent for its rows, so they get LinearLayout params; it is
	 * never added to the view tree here.
	 */
	private final LinearLayout itemParent;
	private final Paint linePaint = new Paint();

	public WheelViewV2(Context context) {
		this(context, null);
	}

	public WheelViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling or settle, so the finger catches the wheel.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous y minus the current y, so negating it follows the
				// finger: a finger 10px down moves the rows 10px down, and the offset rises by 10.
				scrollBy((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The wide bounds never limit the fling; scrollBy holds the rows at the first and
				// last item.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
				invalidate();
				return true;
			}
		});
		scroller = new Scroller(context);
		itemParent = new LinearLayout(context);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(2);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(AdapterContract adapter) {
		this.adapter = adapter;
		// Forgets the row height so the new adapter's rows are measured again.
		itemHeight = 0;
		// Pulls currentItem back inside a shorter adapter without telling the listeners; an empty
		// adapter gives max(0, -1) = 0.
		if (adapter != null && currentItem >= adapter.getCount()) {
			currentItem = Math.max(0, adapter.getCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setAdapter(AdapterContract adapter) {
		setViewAdapter(adapter);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnPickerActionListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item at once; an index outside the adapter is ignored. */
	public void setCurrentItem(int index) {
		// Stops any animation and drops the offset, so the item rests exactly in the middle.
		// Listeners hear of it only when the index differs.
		scroller.forceFinished(true);
		scrollOffset = 0;
		selectItem(index);
		invalidate();
	}

	/** 滚动到指定项 */
	public void scrollToItem(int index, boolean animated) {
		// With no measured row height there is no distance to animate, so it jumps instead.
		if (!animated || itemHeight == 0) {
			setCurrentItem(index);
			return;
		}
		int count = itemCount();
		if (index < 0 || index >= count) {
			return;
		}
		startScrolling();
		lastScrollY = 0;
		// Distance example: from item 2 to 5 with 40px rows and offset 0 gives (2-5)*40 = -120, so
		// the rows move 120px up. Along the way scrollBy advances through items 3, 4 and 5, each
		// told to the listeners. Subtracting the offset makes the move land exactly on the row.
		scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollOffset, SETTLE_DURATION);
		invalidate();
	}

	public void moveToItem(int index, boolean animated) {
		scrollToItem(index, animated);
	}

	/** 重绘所有条目, e.g. after the adapter's data changed */
	public void invalidateWheel(boolean clearCaches) {
		// Clearing the caches remeasures the row height from row 0, for when the rows' layout has
		// changed.
		if (clearCaches) {
			itemHeight = 0;
			requestLayout();
		}
		int count = itemCount();
		if (count > 0 && currentItem >= count) {
			// Unlike setViewAdapter, this clamp goes through setCurrentItem, so listeners hear the
			// new last index.
			setCurrentItem(count - 1);
		}
		invalidate();
	}

	public void refreshItems(boolean clearCaches) {
		invalidateWheel(clearCaches);
	}

	public void refresh(boolean clearCaches) {
		invalidateWheel(clearCaches);
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	private void selectItem(int index) {
		// Out-of-range or unchanged indexes are dropped, so listeners hear only real changes.
		if (index < 0 || index >= itemCount() || index == currentItem) {
			return;
		}
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onItemSelected(index);
		}
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnPickerActionListener listener : scrollingListeners) {
				listener.onScrollStart();
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnPickerActionListener listener : scrollingListeners) {
				listener.onScrollEnd();
			}
		}
	}

	/** Moves the rows by dy pixels, stopping at the first and the last item. */
	private void scrollBy(int dy) {
		// Before the first measure, or with no rows, nothing moves.
		if (itemHeight == 0 || itemCount() == 0) {
			return;
		}
		scrollOffset += dy;
		int target = currentItem;
		// Example: 40px rows, current 3, offset 0, dy +50. The offset 50 is past 20, so it becomes
		// 10 and the target becomes 2, and listeners hear 2. The loop stops at item 0, so the
		// offset can stay large there.
		while (scrollOffset > itemHeight / 2 && target > 0) {
			scrollOffset -= itemHeight;
			target--;
		}
		while (scrollOffset < -itemHeight / 2 && target < itemCount() - 1) {
			scrollOffset += itemHeight;
			target++;
		}
		// At the first item the rows cannot be pulled further down, and at the last item they
		// cannot be pushed further up.
		if (target == 0 && scrollOffset > 0) {
			scrollOffset = 0;
		}
		if (target == itemCount() - 1 && scrollOffset < 0) {
			scrollOffset = 0;
		}
		selectItem(target);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			// A disabled or adapter-less wheel still consumes touches, so they never reach the
			// parent.
			return true;
		}
		// Keeps a scrolling parent from taking over the vertical drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// While a fling is still running, computeScroll settles when it ends; otherwise the wheel
		// settles as soon as the finger lifts.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return true;
	}

	/** Lets the rows come to rest on the nearest item. */
	private void settle() {
		// Example: an offset of 15 animates -15 back to rest; an offset of 0 means it is resting,
		// so the scroll ends.
		if (scrollOffset != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -scrollOffset, SETTLE_DURATION);
			invalidate();
		} else {
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		// Called during drawing; the invalidate below asks for the next frame until the Scroller
		// is done.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				// A finished fling may leave a part-row offset, which starts one more settle. That
				// settle ends with an offset of 0 and then onScrollEnd.
				settle();
			} else {
				invalidate();
			}
		}
	}

	private View itemView(int index) {
		// Passes no view to reuse, so the adapter is asked for a fresh view on every call,
		// including for each drawn row in every frame.
		View view = adapter.getView(index, null, itemParent);
		return view;
	}

	private int measureItemHeight() {
		if (itemHeight == 0) {
			// 40dp is used when the adapter is empty or row 0 measures to no height.
			int fallback = (int) (40 * getResources().getDisplayMetrics().density);
			itemHeight = fallback;
			if (itemCount() > 0) {
				View view = itemView(0);
				if (view != null) {
					view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					if (view.getMeasuredHeight() > 0) {
						itemHeight = view.getMeasuredHeight();
					}
				}
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 40dp at density 2 is 80px, times 5 rows is 400px, plus padding.
		int height = measureItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The width is whatever the parent offers.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemCount();
		int rowHeight = measureItemHeight();
		int width = getWidth();
		int center = getHeight() / 2;
		// With 5 visible rows, half is 3, so rows current-3 to current+3 are drawn. The extra row
		// on each side covers rows sliding in during a drag.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			View view = itemView(i);
			if (view == null) {
				continue;
			}
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, rowHeight);
			// Example: height 400, rows 80: center 200, so the current row's top is 160 plus the
			// offset, and the row above starts at 80 plus the offset.
			int top = center - rowHeight / 2 + (i - currentItem) * rowHeight + scrollOffset;
			canvas.save();
			canvas.translate(0, top);
			view.draw(canvas);
			canvas.restore();
		}
		// The two lines mark the middle row's edges and stay fixed while the rows move under them.
		canvas.drawLine(0, center - rowHeight / 2, width, center - rowHeight / 2, linePaint);
		canvas.drawLine(0, center + rowHeight / 2, width, center + rowHeight / 2, linePaint);
	}
}
