/*
 * Sends a table-order message ("css_sendTableOrderMsg") built from the base params to the pay URL.
 * It returns the ApiResult without reading anything from it, so callers get the raw server result.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 发送订台消息
 *
 */
final class SendTableOrderMsgTask extends ApiTask {

    public SendTableOrderMsgTask(RequestParams params, ResultListener listener) {
        super(params, listener);
    }

    @Override
    protected final Object doInBackground(Object[] params) { return runRequest(); }

    @Override
    protected final ApiResult runRequest() {
        NamedDataSet req = new NamedDataSetImpl();
        req.setDataSet(RequestBase.buildParams(this.params));
        req.setName("css_sendTableOrderMsg");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        result.getData();

        return result;
    }
}
