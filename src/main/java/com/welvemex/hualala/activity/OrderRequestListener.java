package com.welvemex.hualala.activity;

import android.text.TextUtils;

import com.welvemex.hualala.bean.ChooseShopVoucherInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ToastUtils;

/**
 * Answers the confirmation page's requests, told apart by mode: 3 the order info, 4 the payment,
 * 5 the order record reloaded on resume, 8 the shop voucher returned for the current choice.
 */
final class OrderRequestListener implements ResultListener {
	final OrderConfirmationInfoActivity activity;

	OrderRequestListener(OrderConfirmationInfoActivity activity) {
		this.activity = activity;
	}

	private void cancelLoading() {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.cancel();
			activity.loadingDialog = null;
		}
	}

	/** The server's refusal (erroFlag/erroMsg) is shown as the tip dialog; false when there is none. */
	private boolean showServerTip(ApiResult result) {
		if (result.getData() == null) {
			return false;
		}
		String flag = result.getData().getProperty("erroFlag");
		if (TextUtils.isEmpty(flag)) {
			return false;
		}
		activity.showTimeTipDialog(NumberUtils.parseInt(flag), result.getData().getProperty("erroMsg"));
		return true;
	}

	@Override
	public final void onSuccess(int mode, ApiResult result) {
		switch (mode) {
		case 3:
			cancelLoading();
			if (result.getObject() != null) {
				activity.userOrder = (UserOrder) result.getObject();
				activity.shopVoucherList = result.getList();
				activity.promotionType = activity.userOrder.getPreferentialFlg();
				activity.selectedShopVoucher = null;
				// The voucher the page was opened with stays chosen; without one the first is.
				if (activity.shopVoucherList != null && activity.shopVoucherList.size() > 0) {
					if (TextUtils.isEmpty(activity.selectedItemId)) {
						activity.selectedItemId = ((ChooseShopVoucherInfo) activity.shopVoucherList.get(0)).getItemId();
					}
					for (Object item : activity.shopVoucherList) {
						ChooseShopVoucherInfo voucher = (ChooseShopVoucherInfo) item;
						if (activity.selectedItemId.equals(voucher.getItemId())) {
							activity.selectedShopVoucher = voucher;
						}
					}
				}
				activity.bindOrderInfo();
			} else if (!showServerTip(result)) {
				activity.showLoadFailTip();
			}
			break;
		case 4:
			cancelLoading();
			if (result.getObject() != null) {
				activity.userOrder = (UserOrder) result.getObject();
				// 1: paid in full from balance and vouchers; 2: the rest goes to the pay client.
				if (activity.userOrder.getSuccess() == 1) {
					activity.goToOrderFinish();
				} else if (activity.userOrder.getSuccess() == 2) {
					activity.goToPay();
				}
			} else if (!showServerTip(result)) {
				ToastUtils.show(result.getErrorMessage());
			}
			break;
		case 5:
			cancelLoading();
			if (result.getObject() != null) {
				activity.userOrder = (UserOrder) result.getObject();
				activity.bindOrderInfo();
			}
			break;
		case 8:
			if (result.getObject() != null) {
				activity.userOrder = (UserOrder) result.getObject();
				activity.updatePreferentialText(activity.userOrder.getVoucherValue());
			}
			break;
		default:
			cancelLoading();
			break;
		}
	}

	@Override
	public final void onError(int mode, ApiResult result) {
		cancelLoading();
		switch (mode) {
		case 3:
			activity.showLoadFailTip();
			break;
		case 8:
			activity.tvFanShopVoucherNum.setText("获取失败");
			break;
		default:
			ToastUtils.show(result.getErrorMessage());
			break;
		}
	}
}
