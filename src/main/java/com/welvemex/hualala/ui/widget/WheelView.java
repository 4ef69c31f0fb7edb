package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welvemex.hualala.activity.ChooseDateTableActivity;

/**
 * 预订页面的滚轮 (日期、时间、人数)
 * <p>
 * userAction is true once the user has touched any such wheel; the screen clears it after
 * reading it, and sets it itself before moving a wheel from code that should count as the
 * user's choice.
 */
public class WheelView extends WheelViewV2 {

	public static boolean userAction;

	private int wheelType;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 滚轮类型: 1 时间, 2 日期, 3 人数; the booking screen hears each item chosen with this type */
	public void setWheelType(int wheelType) {
		this.wheelType = wheelType;
		if (getContext() instanceof ChooseDateTableActivity) {
			final ChooseDateTableActivity screen = (ChooseDateTableActivity) getContext();
			addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onItemSelected(int newIndex) {
					screen.onWheelSelected(newIndex, WheelView.this.wheelType);
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			userAction = true;
		}
		return super.onTouchEvent(event);
	}
}
