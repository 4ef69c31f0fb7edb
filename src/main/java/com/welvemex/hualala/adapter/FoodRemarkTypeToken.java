/*
 * Public Gson TypeToken for FoodRemark; its constructor stores any object it is given.
 */
package com.welvemex.hualala.adapter;

import com.welvemex.hualala.bean.FoodRemark;
import com.google.gson.reflect.TypeToken;

public final class FoodRemarkTypeToken extends TypeToken<FoodRemark> {
    final Object adapter;

    public FoodRemarkTypeToken(Object adapter) {
        this.adapter = adapter;
    }
}
