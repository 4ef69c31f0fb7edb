/*
 * Result listener for the order requests of ChooseMenuHaveActivity. Every success or error first
 * cancels the activity's loading dialog, if there is one, and then branches on the request code.
 * On success, request 1 loads the order fields and the gift or discount voucher list, while
 * request 3 replaces the whole user order; both then refresh the order view and call finishSubmit.
 * On error, request 1 always ends the submission. Request 3 either ends it, retries after two
 * seconds, or shows a waiting dialog that cannot be cancelled.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import android.widget.Button;

import com.welvemex.hualala.bean.ChooseShopVoucherInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.OrderWaitingDialog;
import com.welvemex.hualala.util.TimerUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;

final class OrderCallbackImpl implements ResultListener {
    final ChooseMenuHaveActivity activity;

    OrderCallbackImpl(ChooseMenuHaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int requestCode, ApiResult apiresult) {
    	
    		if(activity.loadingDialog!=null){
    			activity.loadingDialog.cancel();
    		}

    		switch (requestCode) {
            case 1:
            	// The top-level records of the response are turned into a map by
            	// OrderRequest.recordsToMap and copied into the existing userOrder, which is kept
            	// rather than replaced.
            	activity.userOrder.loadOrderFields(OrderRequest.recordsToMap(apiresult.getData()
                        .getRecords()));
            	  // Vouchers are read from the "giftDisDs" data set. voucherList is replaced by a
            	  // new list on every success, so vouchers from an earlier call are dropped even
            	  // when this set is empty.
            	  ArrayList<Record> list = (ArrayList<Record>) apiresult.getData().getDataSet("giftDisDs").getRecords();
                     int size=list.size();
                     activity.voucherList = new ArrayList<ChooseShopVoucherInfo>();
                     if (list != null && size > 0) {
                         for (int j = 0; j < size; j++) {
                             // Each record is parsed and then prepared, in that order, before it
                             // is added to the list.
                             final ChooseShopVoucherInfo couponItem = new ChooseShopVoucherInfo();
                             couponItem.parse(list.get(j));
                             couponItem.prepare();
                             activity.voucherList.add(couponItem);
                         }
                     }
            	activity.refreshOrder();
                activity.finishSubmit();
                break;

            case 3:
                activity.userOrder=(UserOrder) apiresult.getObject();
                activity.refreshOrder();
                activity.finishSubmit();
                break;
        }

    }

    @Override
    public final void onError(int requestCode, ApiResult apiresult) {
    	if(activity.loadingDialog!=null){
    		activity.loadingDialog.cancel();
    	}
        switch (requestCode) {
        case 1:
        	  // For request 1, every error code ends in finishSubmit, and every code except CO20002
        	  // also shows the detail text.
        	  if(apiresult.getCode().equals("CO20001")||apiresult.getCode().equals("CO20003")){
                  activity.finishSubmit();
                  ToastUtils.showMessage(apiresult.getDetail());
              }else if(apiresult.getCode().equals("CO20002")){
                  activity.finishSubmit();
              }else if(apiresult.getCode().equals("BO0001")){
                  ToastUtils.showMessage(apiresult.getDetail());
                  activity.finishSubmit();
              }else{
                  ToastUtils.showMessage(apiresult.getDetail());
                  activity.finishSubmit();
              }
        	  break;
        case 3:
        	if (apiresult.getCode().equals("10003")) {
                activity.finishSubmit();
            } else if (apiresult.getCode()
                    .equals("CO20003")) {
                // CO20003 does not call finishSubmit. Instead, RetryTask sends
                // activity.orderRequest again through sendRequest after 2000 ms.
                RetryTask task = new RetryTask(this);
                TimerUtils.scheduleOnce(task, 2000);
            } else if (apiresult.getCode().equals(
                    "CO20002")) {
            } else if (apiresult.getCode().equals(
                    "BO0001")) {
            } else if (apiresult.getCode().equals(
                    "CO20001")) {
                activity.finishSubmit();
                // CO20001 ends the submission and then shows the detail text in a waiting dialog
                // that the back key cannot dismiss. The dialog's back button is made visible and
                // reports its clicks to the activity's own onClick.
                activity.waitingDialog = new OrderWaitingDialog(
                        activity, apiresult.getDetail());
                activity.waitingDialog.setCancelable(false);
                activity.waitingDialog.show();
                activity.backButton = (Button) activity.waitingDialog
                        .findViewById(R.id.btn_back);
                activity.backButton.setVisibility(View.VISIBLE);
                activity.backButton.setOnClickListener(activity);
            }
        	break;
        }
    }
}
