/*
 * Queries a full order ("order_queryOrderService") and fills the caller's UserOrder with header
 * properties, gift fields mapped from the records, and QR foods parsed from the data. Any response
 * with data is accepted regardless of its code, and the order is then attached as the result
 * object.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.QrUserFood;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 查询订单
 * 
 */
final class QueryOrderTask extends ApiTask {
    /**
     * Not defaulted, so the caller must pass a non-null order because runRequest writes into it.
     */
    private UserOrder userOrder;

	public QueryOrderTask(RequestParams params, ResultListener listener, UserOrder userOrder) {
        super(params, listener);
        this.userOrder = userOrder;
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
        req.setName("order_queryOrderService");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        // Only the presence of data is tested; the result code is not checked.
        if (result.getData() != null) {
        	userOrder.loadOrderFields(result.getData().getProperties());
        	userOrder.loadGiftFields(OrderRequest.recordsToMap(result.getData().getRecords()));
        	userOrder.setQrFoods(QrUserFood.parse(result.getData()));
            result.setObject(userOrder);
        }
        return result;
    }

}
