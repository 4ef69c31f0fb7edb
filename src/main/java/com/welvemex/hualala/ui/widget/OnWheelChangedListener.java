package com.welvemex.hualala.ui.widget;

/**
 * 滚轮选中项改变的监听
 * <p>
 * The wheel calls onItemSelected only. The other two names are the same event as older
 * listeners name it; each passes the index on to the next, so a listener overrides just one.
 */
public interface OnWheelChangedListener {

	/** 选中项改变 */
	default void onItemSelected(int newIndex) {
		onWheelChanged(newIndex);
	}

	default void onWheelChanged(int newIndex) {
		onPositionChanged(newIndex);
	}

	default void onPositionChanged(int position) {
	}
}
