/*
 * Subclass of Gson's TypeToken that fixes FoodRemark as the captured type, so its type can be
 * handed to Gson when deserialising.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.bean.FoodRemark;
import com.google.gson.reflect.TypeToken;

final class FoodRemarkTypeToken extends TypeToken<FoodRemark> {
    final QROrderConfirmActivity activity;

    FoodRemarkTypeToken(QROrderConfirmActivity activity) {
        this.activity = activity;
    }
}
