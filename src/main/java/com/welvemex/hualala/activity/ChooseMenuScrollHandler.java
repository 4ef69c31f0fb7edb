/*
 * Handles two message codes for ChooseMenuActivity and ignores any other code.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

/**
 * ChooseMenuActivity 的消息：1 把瀑布流滚到指定行(位置 position，距顶 y 像素)，50 加载侧滑分类列表和搜索条目。
 */
final class ChooseMenuScrollHandler extends Handler {
	final ChooseMenuActivity activity;

	ChooseMenuScrollHandler(ChooseMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Bundle.getInt returns 0 for a missing key, so a message without data scrolls to the
			// first row, flush with the top.
			activity.getWaterfallListView().setSelectionFromTop(msg.getData().getInt("position"),
					msg.getData().getInt("y"));
			break;
		case 50:
			// Both the drop layer and the loaded menu must exist, so a 50 that arrives before the
			// menu does nothing.
			if (activity.dropLayer != null && activity.getFoodDetail() != null) {
				activity.dropLayer.loadFoodTypes();
			}
			break;
		default:
			break;
		}
	}
}
