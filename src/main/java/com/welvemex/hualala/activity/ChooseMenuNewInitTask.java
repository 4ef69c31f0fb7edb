package com.welvemex.hualala.activity;

final class ChooseMenuNewInitTask implements Runnable {
	ChooseMenuNewInitTask(ChooseMenuActivityV2new activity)
	{
		this.activity = activity;
	}
	@Override
	public final void run() {
		// State is reset before loading foods for orderType 1, 2 or 3. Any other orderType loads
		// nothing but still refreshes the views.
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
