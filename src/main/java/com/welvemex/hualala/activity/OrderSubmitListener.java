/*
 * Callback that routes an order submission from ChooseMenuHaveActivity according to the order's
 * fallbackAmount. It either opens a confirmation screen with the user order, food list and order
 * feature, or submits the order on the spot.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welvemex.hualala.util.MainActionCallback;

final class OrderSubmitListener implements MainActionCallback {
    final ChooseMenuHaveActivity activity;

    OrderSubmitListener(ChooseMenuHaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOrderSubmit() {
        // fallbackAmount "1", "2", "4" and "5" open QROrderConfirmActivity. "3" calls submitSpotOrder.
        // Any other value opens OrderConfirmationActivity only when checkMinAmount returns true. The
        // value must not be null.
        if (activity.userOrder.getFallbackAmount().equals("1")
                || activity.userOrder.getFallbackAmount().equals("2")
                || activity.userOrder.getFallbackAmount().equals("4")
                || activity.userOrder.getFallbackAmount().equals("5")) {
            // Both confirmation screens get the same extras: the order as a Parcelable under
            // "UserOrder" in a bundle, foodList as a Parcelable list, and orderFeature under
            // "orderSreverFeature". The receiving activities must read these exact keys.
            Intent intent = new Intent();
            intent.setClass(activity, QROrderConfirmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("UserOrder", activity.userOrder);
            intent.putExtras(bundle);
            intent.putParcelableArrayListExtra("foodList",
                    activity.foodList);
            intent.putExtra("orderSreverFeature", activity.orderFeature);
            activity.startActivity(intent);
        } else if (activity.userOrder.getFallbackAmount().equals("3")) {
            activity.submitSpotOrder();
        } else if (activity.checkMinAmount()) {
            Intent intent = new Intent();
            intent.setClass(activity, OrderConfirmationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("UserOrder", activity.userOrder);
            intent.putExtras(bundle);
            intent.putParcelableArrayListExtra("foodList",
                    activity.foodList);
            intent.putExtra("orderSreverFeature", activity.orderFeature);
            activity.startActivity(intent);
        }
    }
}
