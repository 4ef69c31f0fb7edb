package com.welvemex.hualala.adapter;

import com.welvemex.hualala.bean.FoodRemark;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for a single FoodRemark.
 */
final class FoodRemarkTypeToken extends TypeToken<FoodRemark> {
    final FoodPriceView adapter;

    FoodRemarkTypeToken(FoodPriceView adapter) {
        this.adapter = adapter;
    }
}
