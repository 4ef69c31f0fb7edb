/*
 * Asks which gifts paying now would earn ("pay_giftQueryPayGift"). The response properties are
 * loaded into the caller's UserOrder, which is then set as the result object. Any response with
 * data is handled, and the code is not checked.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 查询现在支付能拿到的礼品
 * 
 */
final class QueryPayGiftTask extends ApiTask {
    /**
     * Not defaulted, so a non-null order must be supplied before the task runs.
     */
    private UserOrder userOrder;

	public QueryPayGiftTask(RequestParams params, ResultListener listener, UserOrder userOrder) {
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
        req.setName("pay_giftQueryPayGift");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        if (result.getData() != null) {
        	userOrder.loadOrderFields(result.getData().getProperties());
            result.setObject(userOrder);
        }
        return result;
    }

}
