/*
 * Fetches a card's transaction history through pay_crmQueryCardTrans and converts every record
 * into a CardTransInfo. Seven named fields are copied one at a time, each only if the record has
 * it, instead of through a generic loader. The list keeps the server's order and is set on the
 * result only when at least one record came back.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.CardTransInfo;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class QueryCardTransTask extends ApiTask {

    /**
     * The PayManager that started this task.
     */
    final PayManager manager;

    public QueryCardTransTask(PayManager conponamagr, RequestParams params, ResultListener listener) {
        super(params, listener);
        this.manager = conponamagr;
    }

    @Override
    protected final ApiResult runRequest() {
        NamedDataSet requestParams = new NamedDataSetImpl();
        DataSet dataset = RequestBase.buildParams(params);
        requestParams.setDataSet(dataset);
        requestParams.setName("pay_crmQueryCardTrans");
        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
                requestParams, false);
        if (result.getData() != null) {
            ArrayList<Record> records = (ArrayList<Record>) result.getData()
                    .getRecords();
            final int size = records.size();
            ArrayList<CardTransInfo> list = new ArrayList<CardTransInfo>();
            // With zero records no list is set. Otherwise the loop adds one bean per record, so
            // the list's length equals the record count.
            if (records != null && size > 0) {
                for (int j = 0; j < size; j++) {
                    // Despite the variable name, each entry is a CardTransInfo.
                    CardTransInfo pkgInfo = new CardTransInfo();
                    Record r = records.get(j);
                    // A null record still adds a blank CardTransInfo, which keeps list positions
                    // aligned with record positions.
                    if (r != null) {
                        // Each hasField check means a missing field leaves that setter uncalled
                        // and the bean's own value in place. getFieldOrEmpty followed by toString
                        // stores the field's value as text.
                        if (r.hasField("cardBalanceChangeAmount")) {
                            pkgInfo.setCardBalanceChangeAmount(r.getFieldOrEmpty(
                                    "cardBalanceChangeAmount").toString());
                        }
                        if (r.hasField("pointBalanceChange")) {
                            pkgInfo.setPointBalanceChange(r.getFieldOrEmpty(
                                    "pointBalanceChange").toString());
                        }
                        if (r.hasField("transDateTime")) {
                            pkgInfo.setTransDateTime(r.getFieldOrEmpty(
                                    "transDateTime").toString());
                        }
                        // The server key is "transID" but the setter is setTransId; a change to
                        // either spelling must keep this mapping in step.
                        if (r.hasField("transID")) {
                            pkgInfo.setTransId(
                                    r.getFieldOrEmpty("transID").toString());
                        }
                        if (r.hasField("transRemark")) {
                            pkgInfo.setTransRemark(r.getFieldOrEmpty(
                                    "transRemark").toString());
                        }
                        if (r.hasField("transShopName")) {
                            pkgInfo.setTransShopName(r.getFieldOrEmpty(
                                    "transShopName").toString());
                        }
                        if (r.hasField("transTypeName")) {
                            pkgInfo.setTransTypeName(r.getFieldOrEmpty(
                                    "transTypeName").toString());
                        }
                    }
                    // Added outside the null check, so a blank bean is stored for a null record.
                    list.add(pkgInfo);
                }
                // The list is set once, after every record is converted.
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
