/*
 * Closes ChangeUserAddressActivity once its request answers. onSuccess and onError both cancel the
 * activity's loading view when one exists and then finish the activity, ignoring the mark and the
 * result.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

final class AddressChangeListener implements ResultListener {
    final ChangeUserAddressActivity activity;

    AddressChangeListener(ChangeUserAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int mark, ApiResult ar) {
        if (activity.loadingView != null) {
            activity.loadingView.cancel();
        }
        activity.finish();
    }

    @Override
    public final void onError(int mark, ApiResult ar) {
        if (activity.loadingView != null) {
            activity.loadingView.cancel();
        }
        activity.finish();
    }
}
