/*
 * Fetches a shop's time and promotion data ("shop_new_getAllTimeAndPromotion") and converts each
 * record of the "shopPromotion" data set into a ShopPromotion. The list goes on the result only
 * when that data set exists and has at least one record. Otherwise the result carries no list.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.ShopPromotion;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商户优惠信息
 * 
 */
final class ShopPromotionTask extends ApiTask {
    public ShopPromotionTask(RequestParams params, ResultListener listener) {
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
        req.setName("shop_new_getAllTimeAndPromotion");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        // Null means nothing to attach. It stays null when data or the data set is missing.
        List<ShopPromotion> shopPromotions = null;
        // Checking the data set here avoids a null dereference when the response lacks
        // "shopPromotion".
        if (result.getData() != null && result.getData().getDataSet("shopPromotion") != null) {
            List<Record> list = (ArrayList<Record>)result.getData().getDataSet("shopPromotion").getRecords();
            final int size = list.size();
            shopPromotions = new ArrayList<ShopPromotion>();
            if (list != null && size > 0) {
                for (int i = 0; i < size; i++) {
                    ShopPromotion promotion = new ShopPromotion();
                    promotion.loadFromRecord(list.get(i));
                    shopPromotions.add(promotion);
                }
            } else {
                // An empty data set resets the list to null, so the result's list stays unset
                // rather than empty.
                shopPromotions = null;
            }
        }
        if (shopPromotions != null) {
            result.setList(shopPromotions);
        }
        return result;
    }

}
