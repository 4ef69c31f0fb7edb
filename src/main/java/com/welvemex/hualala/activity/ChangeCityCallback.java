/*
 * Handles network replies for ChangeCityActivity and hides its loading view on either outcome. For
 * request 1, a success stores the returned list as the activity's cities and attaches a
 * CityAdapter to the city list. A failure shows the error message and reveals the load-failure
 * tip. Other request ids only hide the loading view.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.adapter.CityAdapter;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.ToastUtils;

final class ChangeCityCallback implements ResultListener {

    final ChangeCityActivity activity;

    ChangeCityCallback(ChangeCityActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onSuccess(int actionId, ApiResult data) {
		if(null!=activity.loadingView){
			activity.loadingView.cancel();
		}
		switch(actionId)
		{
		case 1:
			activity.cities=data.getList();
			// The adapter is built only on the first success. Later successes replace cities, but
			// an existing adapter is left alone and is not handed the new list here.
			if(null==activity.cityAdapter){
				activity.cityAdapter=new CityAdapter(activity, activity.cities);
				activity.cityListView.setAdapter(activity.cityAdapter);
			}
			break;		
		}
	}

    @Override
    public final void onError(int actionId, ApiResult data) {
        if (null != activity.loadingView) {
            activity.loadingView.cancel();
        }
        switch (actionId) {
            case 1:
                ToastUtils.show(data.getErrorMessage());
                activity.loadFailTip.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
