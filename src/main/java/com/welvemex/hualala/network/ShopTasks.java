/*
 * Public entry point for store requests. Each method creates the matching package-private task
 * with the caller's params and listener and starts it. queryShopInfo is the only instance method:
 * it launches with executeWithContext, passing the service name and the context held by
 * RequestBase. Every static method calls executeTask with an empty string instead.
 */
package com.welvemex.hualala.network;

import android.content.Context;

import com.welvemex.hualala.bean.FoodDetail;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 封装门店相关任务的请求
 * 
 */
public final class ShopTasks extends RequestBase {
    /**
     * The context goes to RequestBase, and queryShopInfo reads it back when it starts its task.
     */
    public ShopTasks(Context context) {
        super(context);
    }

    /**
     * 门店信息查询
     */
    public final void queryShopInfo(RequestParams params, ResultListener listener, String shopId) {
        new ShopInfoTask(params, listener, shopId).executeWithContext("shop_queryShopInfoMb", context);
    }

    /**
     * 菜品查询。
     */
    public static void queryShopFood(RequestParams params, ResultListener listener) {
        new ShopFoodTask(params, listener).executeTask("");
    }

    /*菜品售罄查询*/
    public static void checkSoldOutFood(RequestParams params, ResultListener listener, FoodDetail foodDetail) {
        // The FoodDetail passed in is modified in place, with matching foods marked sold out.
        new SoldOutFoodTask(params, listener, foodDetail).executeTask("");
    }

    /**
     * 门店搜索
     */
    public static void searchShop(RequestParams params, ResultListener listener, List<NameValuePair> nameVaules) {
        // Posts the given name-value pairs through FormRequestTask instead of a named data set.
        new FormRequestTask(params, listener, nameVaules).executeTask("");
    }

    /**
     * 按关键字搜索商户
     */
    public static void searchShopByKeyword(RequestParams params, ResultListener listener) {
        new LuceneShopSearchTask(params, listener).executeTask("");
    }

    /**
     * 附近商户查询
     */
    public static void searchNearbyShops(RequestParams params, ResultListener listener) {
        new NearbyShopSearchTask(params, listener).executeTask("");
    }

    /**
     * 商户基本信息查询
     */
    public static void searchShopBaseInfo(RequestParams params, ResultListener listener) {
        new ShopBaseInfoTask(params, listener).executeTask("");
    }

    /**
     * 门店信息查询
     */
    public static void queryShopDetail(RequestParams params, ResultListener listener) {
        // Runs SearchShopKeywordTask with the given params.
        new SearchShopKeywordTask(params, listener).executeTask("");
    }

    /**
     * 查询门店优惠信息
     */
    public static void queryShopPromotions(RequestParams params, ResultListener listener) {
        new ShopPromotionTask(params, listener).executeTask("");
    }
}
