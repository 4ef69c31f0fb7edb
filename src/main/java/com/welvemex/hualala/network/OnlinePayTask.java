/*
 * Submits an online payment ("pay_onlinePayMobileService") and folds the response into the
 * caller's UserOrder. When the response carries an "isSuccess" property greater than zero, order,
 * gift and returned-voucher fields are loaded, and the "giftDisDs" records become
 * ChooseShopVoucherInfo entries on the result list. A value of zero or less copies "erroMsg" and
 * "erroFlag" into the result's title and subtitle. With no "isSuccess" at all, only the order
 * fields are loaded.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.ChooseShopVoucherInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认支付
 * 
 */
final class OnlinePayTask extends ApiTask {
    /**
     * Not defaulted, so the caller must pass a non-null order; runRequest fills it in place and
     * attaches it as the result object.
     */
    private UserOrder userOrder;

	public OnlinePayTask(RequestParams params, ResultListener listener, UserOrder userOrder) {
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
        req.setName("pay_onlinePayMobileService");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        if (result.getData() != null) {
            String succ = (String)result.getData().getProperties().get("isSuccess");
            if (succ != null) {
                // parseInt means a non-numeric flag throws NumberFormatException. For example, "1"
                // takes the success branch, while "0" or "-1" take the error branch.
                if (Integer.parseInt(succ.toString()) > 0) {
                    userOrder.loadOrderFields(result.getData().getProperties());
                    // Gift fields come from the nested "userGiftDs" data set's properties, not
                    // from the top-level ones.
                    userOrder.loadGiftFields(result.getData().getDataSet("userGiftDs").getProperties());
                    // Only the first record of "returnVoucherDs" is passed to loadVouchers.
                    userOrder.loadVouchers(result.getData().getDataSet("returnVoucherDs").getFirstRecord());
                    result.setObject(userOrder);
                    // 设置可用代金论数返回
                    List<Record> list = null;
                    int size = 0;
                    list = (ArrayList<Record>) result.getData().getDataSet("giftDisDs").getRecords();
                    size = list.size();
                    List<ChooseShopVoucherInfo> shopVouchers = new ArrayList<ChooseShopVoucherInfo>();
                    if (list != null && size > 0) {
                        for (int i = 0; i < size; i++) {
                        	ChooseShopVoucherInfo voucherInfo = new ChooseShopVoucherInfo();
                        	voucherInfo.loadFromRecord(list.get(i));
                            // prepare runs after loadFromRecord for each voucher, so it sees the
                            // loaded fields.
                            voucherInfo.prepare();
                            shopVouchers.add(voucherInfo);
                        }
                        // When "giftDisDs" has no records, the list stays unset while the order is
                        // still attached.
                        result.setList(shopVouchers);
                    }
                }
                else {
                	// On failure the server message becomes the title and the flag becomes the
                	// subtitle; no object is attached.
                	result.setTitle(((String)result.getData().getProperties().get("erroMsg")).toString());
                	result.setSubtitle(((String)result.getData().getProperties().get("erroFlag")).toString());
                }
            }
            else {
            	// An absent "isSuccess" loads order fields only, with no gifts, vouchers or
            	// voucher list.
            	userOrder.loadOrderFields(result.getData().getProperties());
            	result.setObject(userOrder);
            }
        }
        return result;
    }

}
