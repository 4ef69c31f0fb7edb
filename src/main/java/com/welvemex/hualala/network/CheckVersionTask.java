/*
 * Checks for an app version update through the sys_CheckVersionUpdate service. The first record of
 * the reply, if there is one, is turned into a VersionUpdatesInfo and set on the result as a
 * one-element list.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.VersionUpdatesInfo;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class CheckVersionTask extends ApiTask {

    public CheckVersionTask(RequestParams params, ResultListener listener) {
        super(params, listener);
    }

    @Override
    protected final ApiResult runRequest() {
        NamedDataSet requestParams = new NamedDataSetImpl();
        DataSet dataset = RequestBase.buildParams(params);
        requestParams.setDataSet(dataset);
        requestParams.setName("sys_CheckVersionUpdate");
        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
                requestParams, false);
        // Both the result and its data are checked, so a null result is passed straight back to
        // the caller.
        if (result != null && result.getData() != null) {

            ArrayList<Record> records = (ArrayList<Record>) result.getData()
                    .getRecords();
            // Only records.get(0) is read and any further records are ignored. With zero records
            // setList is never called.
            if (records != null && records.size() > 0) {
                // The single info object is wrapped in a list because the result holds mapped
                // beans through setList.
                ArrayList<VersionUpdatesInfo> list = new ArrayList<VersionUpdatesInfo>();
                VersionUpdatesInfo info = new VersionUpdatesInfo();
                info.fromRecord(records.get(0));
                list.add(info);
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
