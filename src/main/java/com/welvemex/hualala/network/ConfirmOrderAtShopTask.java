/*
 * Builds the "css_confirmOrderAtShop" request from a caller-supplied property map and a list of
 * food records, and sends it to the pay URL. The constructor stores both inputs. doInBackground
 * delegates to runRequest, which packs them into one named data set and returns the ApiResult
 * exactly as ApiClient delivers it.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.DataSetImpl;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.List;
import java.util.Map;

/**
 * 到店订单确认
 *
 */
final class ConfirmOrderAtShopTask extends ApiTask {
    /**
     * Properties merged into the outgoing data set. They are kept separate from the RequestParams
     * handed to the base class, which this request does not read.
     */
    private Map<String, String> params2;
	/**
	 * Food records sent as the data set's record list.
	 */
	private List<Record> foods;

    public ConfirmOrderAtShopTask(RequestParams params, ResultListener listener, List<Record> foods, Map<String, String> param2) {
        super(params, listener);
        this.foods = foods;
        this.params2 = param2;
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
    	DataSet ds = new DataSetImpl();
    	ds.putAllProperties(params2);
    	ds.setRecords(foods);
        req.setDataSet(ds);
        req.setName("css_confirmOrderAtShop");

        // No code or data check is made here, so the caller receives the raw result.
        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        return result;
    }
}
