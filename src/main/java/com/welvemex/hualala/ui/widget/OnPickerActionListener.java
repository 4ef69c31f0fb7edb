package com.welvemex.hualala.ui.widget;

/**
 * 滚轮滚动的监听
 * <p>
 * The wheel calls onScrollStart when a drag or fling begins and onScrollEnd when it has settled
 * on an item. Older listeners name the start onPanelShow, and the settled end onConfirm and
 * then onPanelHide; the defaults pass each event on under those names. onCancel is not called
 * by the wheel.
 */
public interface OnPickerActionListener {

	/** 开始滚动 */
	default void onScrollStart() {
		onPanelShow();
	}

	/** 滚动结束 */
	default void onScrollEnd() {
		onConfirm();
		onPanelHide();
	}

	default void onPanelShow() {
	}

	default void onPanelHide() {
	}

	default void onConfirm() {
	}

	default void onCancel() {
	}
}
