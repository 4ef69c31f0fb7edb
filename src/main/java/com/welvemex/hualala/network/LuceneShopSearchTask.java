/*
 * Runs a keyword shop search ("shop_searchShopLucene") against the pay URL. The request properties
 * come from the base-class RequestParams through RequestBase.buildParams. Each returned record is
 * converted into a ShopSearchItemInfo, and the list is attached to the ApiResult only when at
 * least one record came back.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过Lucene搜索商户
 * 
 */
final class LuceneShopSearchTask extends ApiTask {
    public LuceneShopSearchTask(RequestParams params, ResultListener listener) {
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
        final NamedDataSet req = new NamedDataSetImpl();
        params.getString("record.keywordLst").replace(" ", "");
        req.setName("shop_searchShopLucene");
        req.setDataSet(RequestBase.buildParams(this.params));

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        if (result.getData() != null) {
            // getRecords is cast to ArrayList, so any other List implementation would throw
            // ClassCastException.
            final List<Record> list = (ArrayList<Record>)result.getData().getRecords();
            final int size = list.size();
            List<ShopSearchItemInfo> shops = new ArrayList<ShopSearchItemInfo>();
            if (list != null && size > 0) {
                for (int i = 0; i < size; i++) {
                    ShopSearchItemInfo shop = new ShopSearchItemInfo();
                    // updateFrom copies the record's fields into a fresh item, one item per record
                    // in response order.
                    shop.updateFrom(list.get(i));
                    shops.add(shop);
                }
                // An empty record list leaves the result's list unset rather than set to an empty
                // list.
                result.setList(shops);
            }
        }
        return result;
    }
}
