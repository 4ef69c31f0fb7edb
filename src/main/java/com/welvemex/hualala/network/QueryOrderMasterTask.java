/*
 * Queries only the order header ("order_queryOrderMasterService") and, on a "000" response with
 * data, loads its properties into the held UserOrder. The order is not attached to the result, so
 * the caller reads it from the instance it passed in.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 查询订单，只有订单头
 * 
 */
final class QueryOrderMasterTask extends ApiTask {
    /**
     * Never null after construction, because a null argument is replaced by a fresh UserOrder.
     */
    private UserOrder userOrder;

	public QueryOrderMasterTask(RequestParams params, ResultListener listener, UserOrder userOrder) {
        super(params, listener);
        this.userOrder = userOrder;
        if (userOrder == null) {
            this.userOrder = new UserOrder();
        }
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
        req.setDataSet(RequestBase.buildParams(this.params));
        req.setName("order_queryOrderMasterService");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        if (result.getData() != null && result.getCode().equals("000")) {
        	// The order is updated in place only; result.setObject is not called here.
        	userOrder.loadOrderFields(result.getData().getProperties());
        }
        return result;
    }
}
