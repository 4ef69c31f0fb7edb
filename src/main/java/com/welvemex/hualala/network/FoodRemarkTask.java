/*
 * Queries platform parameters with "sysbase_querySysPlatformParamsByParamNames" and treats the
 * first returned record's paramValue as the food remark. On a "000" response with data, the remark
 * is written into the held UserOrder and persisted under the "commonpinzhu" setting. The order is
 * attached to the result even when no record came back.
 */
package com.welvemex.hualala.network;

import android.util.Log;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 查询菜品备注参数
 * 
 */
final class FoodRemarkTask extends ApiTask {
    /**
     * Never null after construction, because a null argument is replaced by a fresh UserOrder.
     */
    private UserOrder userOrder;

	public FoodRemarkTask(RequestParams params, ResultListener listener, UserOrder userOrder) {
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
        req.setName("sysbase_querySysPlatformParamsByParamNames");
        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        // Both a data payload and code "000" are required; otherwise the result is returned with
        // no object set.
        if (result.getData() != null && result.getCode().equals("000")) {
            if (result.getData().getRecords().size() > 0) {
        		// Only the first record is read. getFieldOrEmpty keeps a missing paramValue field
        		// from failing the lookup.
        		String foodRemark = ((Record) result.getData().getRecords().get(0)).getFieldOrEmpty("paramValue").getValue();
        		Log.i("FoodRemark", "foodRemark"+foodRemark);
            	userOrder.setExtraPayInfo(foodRemark);
            	AppSettings.saveSetting("commonpinzhu", foodRemark);
            }
            // Set whether or not a remark was found, so the listener always gets an order on
            // success.
            result.setObject(userOrder);
        }
        return result;
    }

}
