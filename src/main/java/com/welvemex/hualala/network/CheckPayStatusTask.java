/*
 * Asks the pay URL for an order's payment status through pay_checkInterfaceStatus. When the reply
 * carries data, its properties are loaded into the UserOrder passed at construction, and that same
 * order is set as the result's object.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

final class CheckPayStatusTask extends ApiTask {

    final PayManager manager;
    /**
     * The caller's own order instance, updated in place rather than copied.
     */
    private UserOrder order;

    public CheckPayStatusTask(PayManager conponamagr, RequestParams params, ResultListener listener, UserOrder uOrder) {
        super(params, listener);
        this.manager = conponamagr;
        this.order = uOrder;
    }

    @Override
    protected final ApiResult runRequest() {
        NamedDataSet requestParams = new NamedDataSetImpl();
        DataSet dataset = RequestBase.buildParams(params);
        requestParams.setDataSet(dataset);
        requestParams.setName("pay_checkInterfaceStatus");
        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
                requestParams, false);

        // When the reply has no data, the order is left untouched and no object is set on the
        // result.
        if (result.getData() != null) {
            UserOrder u = order;
            // This changes the caller's object, so the order the caller holds and the one on the
            // result are the same instance with the new fields.
            u.loadOrderFields(result.getData().getProperties());
            result.setObject(u);
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        return runRequest();
    }

}
