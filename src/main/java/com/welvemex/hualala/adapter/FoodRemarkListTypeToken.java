/*
 * Gson TypeToken subclass capturing FoodRemark as its runtime type argument, with a FoodPriceView
 * reference kept alongside.
 */
package com.welvemex.hualala.adapter;

import com.welvemex.hualala.bean.FoodRemark;
import com.google.gson.reflect.TypeToken;

final class FoodRemarkListTypeToken extends TypeToken<FoodRemark> {
    final FoodPriceView adapter;

    FoodRemarkListTypeToken(FoodPriceView adapter) {
        this.adapter = adapter;
    }
}
