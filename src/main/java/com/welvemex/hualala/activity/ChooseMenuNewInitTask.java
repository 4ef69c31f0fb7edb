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
		activity.resetState();

        if(activity.orderType.equals("1"))
            activity.loadDineInFoods();
        else if(activity.orderType.equals("2"))
            activity.loadTakeoutFoods();
        else if(activity.orderType.equals("3"))
            activity.loadReserveFoods();

        activity.refreshViews();

        if (activity.loadingView != null)
            activity.loadingView.cancel();
	}
	final ChooseMenuActivityV2new activity;
}
