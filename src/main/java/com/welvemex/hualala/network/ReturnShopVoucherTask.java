/*
 * Requests the vouchers returned to the user ("pay_getReturnShopVoucherService"). The first record
 * of the response is passed to UserOrder.loadVouchers, and the order is set as the result object.
 * Any response with data is handled, whatever its code.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 查询用户返回的代金论信息
 * 
 */
final class ReturnShopVoucherTask extends ApiTask {
    /**
     * Package-private and not defaulted, so it must be non-null when runRequest executes.
     */
    UserOrder userOrder;
    public ReturnShopVoucherTask(RequestParams params, ResultListener listener,UserOrder userOrder) {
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
        req.setName("pay_getReturnShopVoucherService");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        if (result.getData() != null) {
            // Only the first record is used; any further records are ignored.
            userOrder.loadVouchers(result.getData().getFirstRecord());
            result.setObject(userOrder);
        }
        return result;
    }

}
