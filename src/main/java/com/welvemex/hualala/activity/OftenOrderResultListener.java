/*
 * Handles network replies for the often-ordered foods screen and acts only on api type 1. A reply
 * that carries a list shows the content and passes the list to showOftenFoods. A null list, or an
 * error, shows the empty layout instead.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import java.util.ArrayList;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

final class OftenOrderResultListener implements ResultListener {
    final ChooseMenuOftenOrderActivity page;

    OftenOrderResultListener(ChooseMenuOftenOrderActivity page) {
        this.page = page;
    }

    @Override
    public final void onSuccess(int apiType, ApiResult result) {
        ArrayList datalist;
        switch (apiType) {
        case 1:
            datalist = result.getList();
            if (datalist != null) {
                page.contentLayout.setVisibility(View.VISIBLE);
                page.emptyLayout.setVisibility(View.GONE);
                page.showOftenFoods(datalist);
            } else {
                page.contentLayout.setVisibility(View.GONE);
                page.emptyLayout.setVisibility(View.VISIBLE);
            }
            // On success, the loading view is cancelled only for type 1, after the layouts have
            // been switched.
            if (page.loadingView != null) {
                page.loadingView.cancel();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void onError(int apiType, ApiResult result) {
        // On error, the loading view is cancelled before the type check, so an error of any api
        // type closes it.
        if (page.loadingView != null) {
            page.loadingView.cancel();
        }
        switch (apiType) {
        case 1:
            page.contentLayout.setVisibility(View.GONE);
            page.emptyLayout.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
