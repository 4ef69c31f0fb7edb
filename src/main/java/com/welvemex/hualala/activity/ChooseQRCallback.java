/*
 * Handles replies to ChooseQRActivity's network requests and moves the QR ordering flow forward by
 * request code. Request 9 either opens DirectPay for pay mode "1" or checks that the shop allows
 * in-store ordering before calling queryShopProperty. Request 12 stores the order info and server
 * time, then runs the card check (16) or calls proceedWithOrder. Request 13 stores order
 * parameters, submits the QR order and starts a timeout timer, and request 14 is the order reply.
 * onError shows a network toast when no code came back and otherwise branches per request; request
 * 14 resubmits or redirects by error code.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.OrderParamsDs;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.bean.QROrderParamsDs;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

final class ChooseQRCallback implements ResultListener {
	final ChooseQRActivity activity;

	ChooseQRCallback(ChooseQRActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int requestCode, ApiResult data) {
		switch (requestCode) {
		case 9: {
			activity.qrCodeInfo = new QRCodeMb();
			activity.qrCodeInfo = (QRCodeMb) data.getObject();
			// The status of the returned QR data is forced to "0" before it is used below or
			// copied into an order.
			activity.qrCodeInfo.getQrCodeDs().setStatus("0");
			// qrType "1" with payMode "1" goes straight to DirectPay with fallback amount "3" and
			// qrContent as the extra amount; qrType "1" with any other payMode queries the shop.
			if (activity.qrCodeInfo.getQrCodeDs().getQrType().equals("1")) {
				if (activity.qrCodeInfo.getQrCodeDs().getPayMode()
						.equals("1")) {
					Intent intent = new Intent(activity, DirectPay.class);
					activity.userOrder = new UserOrder();
					activity.userOrder.setQrCodeDs(activity.qrCodeInfo
							.getQrCodeDs());
					activity.userOrder.setShopId(activity.qrCodeInfo
							.getQrCodeDs().getShopId());
					activity.userOrder.setShopName(activity.qrCodeInfo
							.getQrCodeDs().getShopName());
					activity.userOrder.setExtraAmount(activity.qrContent);
					activity.userOrder
							.setFallbackAmount("3");
					Bundle bundle = new Bundle();
					bundle.putParcelable("UserOrder", activity.userOrder);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.dismissLoadingDialog();
				} else {
					activity.queryShopProperty(activity.qrCodeInfo
							.getQrCodeDs().getShopId());
				}

			} else {
				// 先判断 是否支持店内点菜
				if (activity.qrCodeInfo
						.getQrCodeDs()
						.getIsExpShop()
						.equals("false")) {
					// Each of the three gates, isExpShop "false", canExpOrder "0" and canPay "0",
					// shows the same toast and returns early, which skips the loadingView cleanup
					// at the end of onSuccess.
					Toast.makeText(activity, "本店不支持店内点菜", Toast.LENGTH_LONG)
							.show();
					activity.dismissLoadingDialog();
					return;
				} else {
					if (activity.qrCodeInfo
							.getQrCodeDs()
							.getCanExpOrder()
							.equals("0")) {
						Toast.makeText(activity, "本店不支持店内点菜",
								Toast.LENGTH_LONG).show();
						activity.dismissLoadingDialog();
						return;
					} else {
						if (activity.qrCodeInfo.getQrCodeDs().getCanPay()
								.equals("0")) {
							Toast.makeText(activity, "本店不支持店内点菜",
									Toast.LENGTH_LONG).show();
							activity.dismissLoadingDialog();
							return;
						} else {
							activity.queryShopProperty(activity.qrCodeInfo
									.getQrCodeDs().getShopId());
						}
					}
				}
			}

			break;
		}
		case 12: {
			activity.orderInfo = (OrderInfo) data.getObject();

			// The hint of this reply carries the server time.
			ServerConfig.setServerTime(data.getHint());

			// supportCrm "true" queries the group's card first (request 16); any other value
			// proceeds straight to ordering.
			if ("true".equals(activity.qrCodeInfo.getQrCodeDs().getSupportCrm())) {
				activity.queryGroupProperty();
			} else {
				activity.proceedWithOrder();
			}

			break;
		}
		case 13: {
			// The reply's property map fills a fresh QROrderParamsDs, which is attached to
			// qrCodeInfo before the order is submitted; the timeout timer starts only after
			// submitQROrder.
			activity.orderParams = new QROrderParamsDs();
			activity.orderParams.loadFromMap(data.getData().getProperties());
			activity.qrCodeInfo.setQrOrderParams(activity.orderParams);
			activity.submitQROrder();
			activity.startTimeoutTimer();
			break;
		}
		case 14: {
			// The timer is cancelled on any successful reply. Only code "000" opens the menu
			// screen, and it needs orderInfo from request 12 with a non-empty params list; any
			// other code just closes the loading dialog.
			activity.cancelTimeoutTimer();
			if (data.getCode().equals("000")) {
				activity.userOrder = (UserOrder) data.getObject();
				activity.userOrder.setQrCodeDs(activity.qrCodeInfo
						.getQrCodeDs());
				activity.userOrder
						.setFallbackAmount("1");
				Intent it =new Intent(activity, QRHaveMenuActivity.class);
				activity.userOrder.setShopInfo(activity.orderInfo.getShopInfo());
				activity.userOrder.setShopPromotionInfo(((OrderParamsDs) activity.orderInfo
						.getOrderParamsList().get(0)).getShopPromotionInfo());
				it.putParcelableArrayListExtra("timeRuleList",
						activity.orderInfo.getTimeRuleList());
				Bundle bundle = new Bundle();
				bundle.putParcelable("UserOrder", activity.userOrder);
				it.putExtras(bundle);
				activity.startActivity(it);
			}
			activity.dismissLoadingDialog();
			break;
		}
		case 16: {
			activity.proceedWithOrder();
			break;
		}
		default:
			break;
		}
		// Runs after every case except the early returns in request 9; a failing cancel is
		// printed, and loadingView is nulled either way.
		if (activity.loadingView != null) {
			try {
				activity.loadingView.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				activity.loadingView = null;
			}
		}
	}

	@Override
	public final void onError(int requestCode, ApiResult data) {
		String errorCode = data.getCode();

		// An empty or null code counts as a network failure for every request, and loadingView is
		// left untouched in that case.
		if (TextUtils.isEmpty(errorCode)) {
			ToastUtils.show("哎呦～网络连接有问题哦～");
			activity.dismissLoadingDialog();
		} else {
			switch (requestCode) {
			// Requests 9, 12 and 13 close the dialog and show the server's detail text.
			case 13: {
				activity.dismissLoadingDialog();
				ToastUtils.show(data.getDetail());
				break;
			}
			case 9: {
				activity.dismissLoadingDialog();
				ToastUtils.show(data.getDetail());
				break;
			}
			case 12: {
				activity.dismissLoadingDialog();
				ToastUtils.show(data.getDetail());
				break;
			}
			case 16: {

				// The error reply for request 16 still carries a CardPackageInfo. Code "BTC12001"
				// opens card registration for result 20 with beforeView true, and any other code
				// goes on with ordering.
				activity.cardPackage = (CardPackageInfo) data.getObject();
				activity.cardPackage.setShopId(activity.qrCodeInfo.getQrCodeDs()
						.getShopId());
				if (errorCode.equals("BTC12001")) {
					Intent intent = new Intent();
					intent.setClass(activity, RegisterVIPCardActivity.class);
					intent.putExtra("CardPackageInfo",
							activity.cardPackage);
					intent.putExtra("beforeView", true);
					activity.startActivityForResult(intent,
							20);
				} else {
					activity.proceedWithOrder();
				}

				break;
			}
			case 14: {
				// "10003" resubmits without touching the timer, and "CO20003" cancels the timer
				// before resubmitting. "BO0002", "CO20002" and "SP00001" cancel the timer and
				// toast the detail; unlisted codes toast getErrorMessage instead.
				if (data.getCode().equals("10003")) {
					activity.submitQROrder();
				} else if (data.getCode().equals("BO0002")) {
					activity.cancelTimeoutTimer();
					ToastUtils.show(data.getDetail());
					activity.dismissLoadingDialog();
				} else if (data.getCode().equals("CO20003")) {
					activity.cancelTimeoutTimer();
					activity.submitQROrder();
				} else if (data.getCode().equals("CO20002")) {
					activity.cancelTimeoutTimer();
					ToastUtils.show(data.getDetail());
					activity.dismissLoadingDialog();
				} else if (data.getCode().equals("CO20004")) {
					activity.cancelTimeoutTimer();
					// For "CO20004", pay mode "1" goes to DirectPay with fallback "3". Any other
					// mode opens ChooseMenuActivityV2new with a new order carrying the shop, the
					// promotion, the table name from typeKeyValue, fallback "2" and the time
					// rules.
					if (activity.qrCodeInfo.getQrCodeDs().getPayMode()
							.equals("1")) {
						Intent intent = new Intent(activity, DirectPay.class);
						activity.userOrder = new UserOrder();
						activity.userOrder.setQrCodeDs(activity.qrCodeInfo
								.getQrCodeDs());
						activity.userOrder.setShopId(activity.qrCodeInfo
								.getQrCodeDs().getShopId());
						activity.userOrder.setShopName(activity.qrCodeInfo
								.getQrCodeDs().getShopName());
						activity.userOrder.setFallbackAmount("3");
						Bundle bundle = new Bundle();
						bundle.putParcelable("UserOrder", activity.userOrder);
						intent.putExtras(bundle);
						activity.startActivity(intent);
						activity.dismissLoadingDialog();
					} else {
						activity.cancelTimeoutTimer();
						Intent intent = new Intent(activity,
								ChooseMenuActivityV2new.class);
						activity.userOrder = new UserOrder();
						activity.userOrder.setQrCodeDs(activity.qrCodeInfo
								.getQrCodeDs());
						activity.userOrder.setShopInfo(activity.orderInfo
								.getShopInfo());
						activity.userOrder.setShopPromotionInfo(((OrderParamsDs) activity.orderInfo
								.getOrderParamsList().get(0)).getShopPromotionInfo());
						activity.userOrder.setShopId(activity.qrCodeInfo
								.getQrCodeDs().getShopId());
						activity.userOrder.setShopName(activity.qrCodeInfo
								.getQrCodeDs().getShopName());
						activity.userOrder.setTableName(activity.qrCodeInfo
								.getQrCodeDs().getTypeKeyValue());
						activity.userOrder.setFallbackAmount("2");
						intent.putParcelableArrayListExtra("timeRuleList",
								activity.orderInfo.getTimeRuleList());
						Bundle bundle = new Bundle();
						bundle.putParcelable("UserOrder", activity.userOrder);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
					activity.dismissLoadingDialog();
				} else if (data.getCode().equals("SP00001")) {
					activity.cancelTimeoutTimer();
					ToastUtils.show(data.getDetail());
					activity.dismissLoadingDialog();
				} else {
					
					activity.cancelTimeoutTimer();
					ToastUtils.show(data.getErrorMessage());
					activity.dismissLoadingDialog();
				}
				break;
			}
			default:
				break;
			}
			// The cleanup here runs only for errors that came with a code.
			if (activity.loadingView != null) {
				try {
					activity.loadingView.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					activity.loadingView = null;
				}
			}
		}
	}
}
