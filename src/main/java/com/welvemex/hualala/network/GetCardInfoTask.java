/*
 * Requests pay_getCardInfo and fills one CardPackageInfo from two parts of the reply. The first
 * record, when there is one, goes in through fromRecord. Then the properties of the nested
 * "cardInfo" dataset are loaded through loadFields. The filled bean is set as the result's object.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class GetCardInfoTask extends ApiTask {

    final PayManager manager;

    public GetCardInfoTask(PayManager conponamagr, RequestParams params, ResultListener listener) {
        super(params, listener);
        this.manager = conponamagr;
    }

    @Override
    protected final ApiResult runRequest() {
        NamedDataSet requestParams = new NamedDataSetImpl();
        DataSet dataset = RequestBase.buildParams(params);
        requestParams.setDataSet(dataset);
        requestParams.setName("pay_getCardInfo");
        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
                requestParams, false);
        if (result.getData() != null) {
            ArrayList<Record> records = (ArrayList<Record>) result.getData()
                    .getRecords();
            // One bean collects data from both the record and the nested dataset.
            CardPackageInfo cardInfo = new CardPackageInfo();
            final int size = records.size();
            if (records != null && size > 0) {
                // Only the first record is read; later records are ignored.
                cardInfo.fromRecord(records.get(0));
            }
            // The nested dataset named "cardInfo" is read whenever the reply has data, so such
            // replies are expected to contain it. Its properties are applied after the record.
            DataSet cardData = result.getData().getDataSet("cardInfo");
            cardInfo.loadFields(cardData.getProperties());
            // Callers get the card as the result's object, not as a list.
            result.setObject(cardInfo);
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        return runRequest();
    }

}
