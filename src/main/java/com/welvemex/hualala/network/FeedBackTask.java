/*
 * Posts the caller's parameters to the pay URL as the sys_FeedBack request and returns the
 * server's reply without inspecting it.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

final class FeedBackTask extends ApiTask {

    public FeedBackTask(RequestParams params, ResultListener listener) {
        super(params, listener);
    }

    @Override
    protected final ApiResult runRequest() {
        NamedDataSet requestParams = new NamedDataSetImpl();
        DataSet dataset = RequestBase.buildParams(params);
        requestParams.setDataSet(dataset);
        requestParams.setName("sys_FeedBack");
        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
                requestParams, false);
        return result;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        // The ApiResult goes back as an Object, unchanged.
        return runRequest();
    }

}
