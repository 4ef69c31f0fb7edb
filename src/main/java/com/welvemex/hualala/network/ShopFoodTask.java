/*
 * Queries a shop's menu ("shop_queryShopFood") and hands the whole response data to
 * FoodDetailParser.parseFoodDetail. The returned FoodDetail is set as the result object whenever
 * data came back.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.FoodDetail;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.model.FoodDetailParser;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 菜品查询
 *
 */
final class ShopFoodTask extends ApiTask {
    public ShopFoodTask(RequestParams params, ResultListener listener) {
        super(params, listener);
    }

    /* (non-Javadoc)
     * @see com.welvemex.hualala.network.ApiTask#doInBackground(Object[])
     */
    protected final Object doInBackground(Object[] params) {
        return runRequest();
    }

    /* (non-Javadoc)
     * @see com.welvemex.hualala.network.ApiTask#runRequest()
     */
    protected final ApiResult runRequest() {
        NamedDataSet req = new NamedDataSetImpl();
        req.setDataSet(RequestBase.buildParams(this.params));
        req.setName("shop_queryShopFood");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        // The result code is not checked, so any response carrying data is parsed.
        if (result.getData() != null) {
            // 把返回数据转换成目标对象
            FoodDetailParser parser = new FoodDetailParser();
            // parseFoodDetail is called statically on the full response data, which includes
            // categories and foods.
            final FoodDetail foodDetail = FoodDetailParser.parseFoodDetail(result.getData());
            result.setObject(foodDetail);
        }
        return result;
    }

}
