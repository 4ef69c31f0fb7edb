/*
 * Gson type token whose getType() yields the generic List<Food> type, which SoldOutFoodTask needs
 * to parse its sold-out JSON.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.Food;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 反序列化用的菜品列表类型
 *
 */

final class FoodListTypeToken extends TypeToken<List<Food>> {
    /**
     * The task that created the token; it is stored only.
     */
    final SoldOutFoodTask task;

    FoodListTypeToken(SoldOutFoodTask task) {
        super();
        this.task = task;
    }
}
