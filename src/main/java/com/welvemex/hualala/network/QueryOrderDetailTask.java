/*
 * Fetches an order's details through OrderRequest.requestOrderDetail against the message-reply
 * URL, keyed by orderId rather than the base params. On a "000" response with data, three things
 * are loaded into the UserOrder: header properties, gift fields from the records turned into a
 * map, and QR foods parsed from the whole data set. The order then becomes the result object.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.QrUserFood;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 查询订单详情
 * 
 */
final class QueryOrderDetailTask extends ApiTask {
    /**
     * Never null, because a null argument is replaced by a fresh UserOrder.
     */
    private UserOrder userOrder;
	private String orderId;

	public QueryOrderDetailTask(RequestParams params, ResultListener listener, String orderId, UserOrder userOrder) {
        super(params, listener);
        this.orderId = orderId;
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
        ApiResult result = OrderRequest.requestOrderDetail(ServerConfig.getMsgReplyUrl(), orderId);
        if (result.getData() != null && result.getCode().equals("000")) {
        	userOrder.loadOrderFields(result.getData().getProperties());
        	// recordsToMap flattens the response records into the map that loadGiftFields expects.
        	userOrder.loadGiftFields(OrderRequest.recordsToMap(result.getData().getRecords()));
        	userOrder.setQrFoods(QrUserFood.parse(result.getData()));
            result.setObject(userOrder);
        }
        return result;
    }
}
