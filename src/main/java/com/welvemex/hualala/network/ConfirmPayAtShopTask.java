/*
 * Sends the "css_confirmPayAtShop" request to the pay URL with a data set that holds only a
 * caller-supplied property map and no records. doInBackground delegates to runRequest, which
 * returns the ApiResult as received without inspecting it.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.DataSetImpl;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

import java.util.Map;

/**
 * 到店支付确认
 *
 */
final class ConfirmPayAtShopTask extends ApiTask {
	/**
	 * Holds the constructor's param2 map. Its entries become the request's properties, and the
	 * base-class params go unused.
	 */
	private Map<String, String> params3;

	public ConfirmPayAtShopTask(RequestParams params, ResultListener listener,
			Map<String, String> param2) {
		super(params, listener);
		this.params3 = param2;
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
    	ds.putAllProperties(params3);
        req.setDataSet(ds);
        req.setName("css_confirmPayAtShop");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        return result;
    }

}
