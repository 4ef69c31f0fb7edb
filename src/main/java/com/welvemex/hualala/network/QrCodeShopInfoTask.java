/*
 * Looks up shop data for a scanned QR code ("shop_qrCodeShopInfo"). It applies records from the
 * "shopInfoDs", "qrCodeDs" and "orderParamsDs" data sets, in that order, to a single QRCodeDs. The
 * QRCodeDs is placed on a QRCodeMb only after order-param records were applied. The QRCodeMb
 * becomes the result object for any "000" response with data, so it may hold no QRCodeDs.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.QRCodeDs;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码商家信息查询
 *
 */
final class QrCodeShopInfoTask extends ApiTask {
    public QrCodeShopInfoTask(RequestParams params, ResultListener listener) {
        super(params, listener);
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
        req.setName("shop_qrCodeShopInfo");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        if (result.getData() != null && result.getCode().equals("000")) {
            List<Record> list = null;
            int size = 0;
            QRCodeMb qrCodeMb = new QRCodeMb();
            QRCodeDs ds = new QRCodeDs();
            //商家信息
            list = (ArrayList<Record>) result.getData().getDataSet("shopInfoDs").getRecords();
            size = list.size();
            if (list != null && size > 0) {
                for (int i = 0; i < size; i++) {
                    // Every shop-info record is applied in turn to the same QRCodeDs object.
                    ds.applyParams(list.get(i));
                }
                // "qrCodeDs" is read only when "shopInfoDs" had at least one record.
                list = (ArrayList<Record>) result.getData().getDataSet("qrCodeDs").getRecords();
                size = list.size();
                if (list != null && size > 0) {
                    for (int h=0;h<size;h++){
                        ds.applyParams(list.get(h));
                    }
                }
            }
            //订单参数
            DataSet dataSet = result.getData().getDataSet("orderParamsDs");
            // A missing "orderParamsDs" skips this block, and the QRCodeMb is returned without a
            // QRCodeDs.
            if(dataSet != null){
                list = (ArrayList<Record>)dataSet.getRecords();
                size = list.size();
                if(list != null && size>0){
                    for(int j = 0;j<size;j++){
                        ds.applyParams(list.get(j));
                    }
                    // This is the only place the accumulated QRCodeDs is attached, and it runs
                    // only after at least one order-param record.
                    qrCodeMb.setQrCodeDs(ds);
                }
            }
            // Set for every "000" response with data, even when no data set contributed.
            result.setObject(qrCodeMb);
        }
        return result;
    }
}
