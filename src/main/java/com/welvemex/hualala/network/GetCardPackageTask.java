/*
 * Fetches the card packages through pay_getCardPackageInfo and maps every record of the reply to a
 * CardPackageInfo. The list keeps the server's order and is set on the result only when at least
 * one record came back.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class GetCardPackageTask extends ApiTask {

    final PayManager manager;

    public GetCardPackageTask(PayManager conponamagr, RequestParams params, ResultListener listener) {
        super(params, listener);
        this.manager = conponamagr;
    }

    @Override
    protected final ApiResult runRequest() {
        NamedDataSet requestParams = new NamedDataSetImpl();
        DataSet dataset = RequestBase.buildParams(params);
        requestParams.setDataSet(dataset);
        requestParams.setName("pay_getCardPackageInfo");
        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
                requestParams, false);
        if (result.getData() != null) {
            ArrayList<Record> records = (ArrayList<Record>) result.getData()
                    .getRecords();
            final int size = records.size();
            ArrayList<CardPackageInfo> list = new ArrayList<CardPackageInfo>();
            // With zero records setList is not called. With 3 records the list gets 3 beans built
            // from indices 0, 1 and 2 in that order.
            if (records != null && size > 0) {
                for (int j = 0; j < size; j++) {
                    // A fresh bean per record keeps the entries from sharing fields.
                    CardPackageInfo pkgInfo = new CardPackageInfo();
                    pkgInfo.fromRecord(records.get(j));
                    list.add(pkgInfo);
                }
                // The list is set once, after the loop, so the result never holds a partly filled
                // list.
                result.setList(list);
            }
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        return runRequest();
    }

}
