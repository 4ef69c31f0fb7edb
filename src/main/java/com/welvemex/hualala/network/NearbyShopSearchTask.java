/*
 * Fetches shops near the user ("shop_searchShopBaseInfoByNearby") using properties built from the
 * base params, and maps every returned record into a ShopSearchItemInfo in response order. The
 * list goes on the result only when there is at least one record. The result code is not checked;
 * any response with data is converted.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取附近商户列表
 * 
 */
final class NearbyShopSearchTask extends ApiTask {
    public NearbyShopSearchTask(RequestParams params, ResultListener listener) {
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
        req.setName("shop_searchShopBaseInfoByNearby");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        if (result.getData() != null) {
            // The cast requires the data set to hand back an ArrayList.
            List<Record> list = (ArrayList<Record>)result.getData().getRecords();
            final int size = list.size();
            List<ShopSearchItemInfo> shops = new ArrayList<ShopSearchItemInfo>();
            if (list != null && size > 0) {
                for (int i = 0; i < size; i++) {
                    ShopSearchItemInfo shop = new ShopSearchItemInfo();
                    shop.updateFrom(list.get(i));
                    shops.add(shop);
                }
                // With zero records this line is skipped, and the result's list stays unset
                // instead of empty.
                result.setList(shops);
            }
        }
        return result;
    }

}
