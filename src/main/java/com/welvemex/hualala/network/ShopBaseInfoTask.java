/*
 * Fetches a shop's base info ("shop_searchShopBaseInfo") with properties built from the base
 * params and maps the first returned record to a ShopInfo. The ShopInfo becomes the result object.
 * The result code is not checked.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.ShopInfo;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询商户基本信息
 * 
 */
final class ShopBaseInfoTask extends ApiTask {
    public ShopBaseInfoTask(RequestParams params, ResultListener listener) {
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
        req.setName("shop_searchShopBaseInfo");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        if (result.getData() != null) {
            // The cast needs the records to be an ArrayList; another List type would throw
            // ClassCastException.
            List<Record> list = (ArrayList<Record>)result.getData().getRecords();
            ShopInfo shop = new ShopInfo();
            // Only the first record is used and any others are ignored. An empty list leaves
            // no object set on the result.
            if (!list.isEmpty()) {
                // loadFromRecord copies that record's fields into the new ShopInfo.
                shop.loadFromRecord(list.get(0));
                result.setObject(shop);
            }
        }
        return result;
    }

}
