package com.welvemex.hualala.activity;

final class ChooseMenuNewInitTask implements Runnable {
	ChooseMenuNewInitTask(ChooseMenuActivityV2new activity)
	{
		this.activity = activity;
	}
	@Override
	public final void run() {
		// The food lists are built (an empty menu shows the updating tip) before showing viewMode
		// 1, 2 or 3. Any other viewMode shows none but still schedules the scroll.
		activity.showMenuUpdatingTip();

        if(activity.viewMode.equals("1"))
            activity.showFoodListMode();
        else if(activity.viewMode.equals("2"))
            activity.showBigImageMode();
        else if(activity.viewMode.equals("3"))
            activity.showWaterfallMode();

        activity.scheduleScroll();

        if (activity.loadingView != null)
            activity.loadingView.cancel();
	}
	final ChooseMenuActivityV2new activity;
}
