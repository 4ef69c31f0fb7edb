/*
 * Dispatches network replies for QRHaveMenuActivity by action id, first hiding its loading view.
 * Action 1 loads the order. Create status "0" refreshes the display; any other status submits the
 * order with the returned msgID and starts polling. Action 2 is the submit result, which stops
 * polling and, on code "000", marks the order status "1". Action 3 routes, by pay mode and paid
 * state, to the menu, payment, order detail or main screen.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.ToastUtils;

final class QRHaveMenuCallback implements ResultListener {

    final QRHaveMenuActivity activity;

    QRHaveMenuCallback(QRHaveMenuActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onSuccess(int actionId, ApiResult data) {
	
		if(null!=activity.loadingView){
			activity.loadingView.cancel();
		}
		switch(actionId)
		{
		case 1:
			activity.order.loadOrderFields(data.getData().getProperties());
			
			if(activity.order.getCreateStatus().equals("0")){
				if(null!=activity.loadingView){
					activity.loadingView.cancel();
				}
				activity.refreshOrderInfo();
			}else{
				// The msgID is kept in pendingText so that onError can resubmit with the same id.
				activity.pendingText=(String) data.getData().getProperties().get("msgID");
				activity.submitOrder(activity.pendingText);
				activity.startPollTimer();
			}
			break;
		case 2:
			activity.cancelPollTimer();
			// Only code "000" updates the order. Any other code leaves it unchanged, though
			// polling has already been stopped.
			if(data.getCode().equals("000"))
			{
				activity.order.loadOrderFields(data.getData().getProperties());
				activity.order.setOrderStatus("1");
				activity.refreshOrderInfo();
				activity.scheduleDismissDialog();
			}
			break;
		
		case 3:
			activity.dismissLoading();
			// Pay mode 0 opens menu choice when unpaid, and any other mode opens payment. When the
			// bill is already paid, order detail opens only if the paying userID equals the
			// current user. Otherwise a toast says the bill was paid and the main screen opens.
			if(activity.payMode==0){
				if(activity.order.getIsAlreadyPaid().equals("0")){						
					activity.goToChooseMenu();
				}
				else if(activity.user.getUserId().equals(data.getData().getProperties().get("userID"))){
					activity.goToOrderDetail();
				}
				else{
					ToastUtils.showLong("此桌台账单已被付");
					activity.openMainActivity();
				}
			}else{
				if(activity.order.getIsAlreadyPaid().equals("0")){						
					activity.openPayInfo();
				}
				else if(activity.user.getUserId().equals(data.getData().getProperties().get("userID"))){
					activity.goToOrderDetail();
				}
				else{
					ToastUtils.showLong("此桌台账单已被付");
					activity.openMainActivity();
				}
			}
			break;
				
			default:
				break;
		}
	}

    @Override
    public final void onError(int actionId, ApiResult data) {
        if (null != activity.loadingView) {
            activity.loadingView.cancel();
        }

        switch (actionId) {
            case 1:
                activity.showMessageDialog(data.getDetail());
                break;
            case 2:
                // Codes "10003" and "CO20003" resubmit with the same pendingText, and any other
                // code shows the detail in a dialog.
                if (data.getCode().equals("10003")) {
                    activity.submitOrder(activity.pendingText);
                } else if (data.getCode().equals("CO20003")) {
                    activity.submitOrder(activity.pendingText);
                } else {
                    activity.showMessageDialog(data.getDetail());
                }
                break;

            case 3:
                activity.dismissLoading();
                ToastUtils.showLong(data.getDetail());
                break;

            default:
                break;
        }
    }
}
