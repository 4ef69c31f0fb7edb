/*
 * Posts the caller's parameters to the pay URL as the pay_crmCardRecharge service and returns the
 * reply as it came back.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

final class CardRechargeTask extends ApiTask {

    /**
     * The PayManager that started this task.
     */
    final PayManager manager;

    public CardRechargeTask(PayManager conponamagr, RequestParams params, ResultListener listener) {
        super(params, listener);
        this.manager = conponamagr;
    }

    @Override
    protected final ApiResult runRequest() {
        NamedDataSet requestParams = new NamedDataSetImpl();
        DataSet dataset = RequestBase.buildParams(params);
        requestParams.setDataSet(dataset);
        requestParams.setName("pay_crmCardRecharge");
        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
                requestParams, false);
        // No field of the reply is inspected here, so success or failure must be judged by whoever
        // receives the result.
        return result;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        return runRequest();
    }

}
