/*
 * Routes network results for the main screen by request code, turning each reply into activity
 * state, follow-up requests or navigation to another screen. The QR ordering flow is spread over
 * codes 9, 12, 13 and 14, which read and fill the shared qrCode, orderDetail, qrOrderParams and
 * userOrder fields. Case 14 therefore depends on orderDetail stored by case 12 and on qrCode
 * stored by case 9. Other codes handle ads, the city list, version checks, location, and card and
 * order navigation. Both callbacks end by cancelling loadingView and clearing it, unless a branch
 * returns early.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.CityInfo;
import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.OrderParamsDs;
import com.welvemex.hualala.bean.PromotionRuleDs;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.bean.QROrderParamsDs;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;

final class MainResponseListener implements ResultListener {
	final MainActivity activity;
	
	MainResponseListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onSuccess(int reqCode, ApiResult apiResult) {
		// Only case 3 reads this flag, to learn whether the located city appears in the server's
		// list.
		boolean hasAssignedCity = false;
		switch (reqCode) {
		case 9:
			activity.qrCode = new QRCodeMb();
			activity.qrCode = (QRCodeMb) apiResult.getObject();
			// Pay mode "1" goes straight to DirectPay with fallback amount "3" and skips the shop
			// checks below; break still reaches the loadingView cleanup.
			if (activity.qrCode.getQrCodeDs().getPayMode().equals("1")) {
				Intent directPayIntent = new Intent(activity, DirectPay.class);
				activity.userOrder = new UserOrder();
				activity.userOrder.setQrCodeDs(activity.qrCode.getQrCodeDs());
				activity.userOrder.setShopId(activity.qrCode.getQrCodeDs()
						.getShopId());
				activity.userOrder.setShopName(activity.qrCode.getQrCodeDs()
						.getShopName());
				activity.userOrder.setFallbackAmount("3");
				Bundle payBundle = new Bundle();
				payBundle.putParcelable("UserOrder", activity.userOrder);
				directPayIntent.putExtras(payBundle);
				activity.startActivity(directPayIntent);
				activity.scheduleDelayedReset();
				break;
			}
			// Any one of isExpShop "false", canExpOrder "0" or canPay "0" rejects in-store
			// ordering with the same toast and a delayed reset; these returns skip the loadingView
			// cleanup at the end.
			if (activity.qrCode.getQrCodeDs().getIsExpShop().equals("false")) {
				Toast.makeText(activity, "本店不支持店内点菜",
						Toast.LENGTH_LONG).show();
				activity.scheduleDelayedReset();
				return;
			}
			if (activity.qrCode.getQrCodeDs().getCanExpOrder().equals("0")) {
				Toast.makeText(activity, "本店不支持店内点菜",
						Toast.LENGTH_LONG).show();
				activity.scheduleDelayedReset();
				return;
			}
			if (activity.qrCode.getQrCodeDs().getCanPay().equals("0")) {
				Toast.makeText(activity, "本店不支持店内点菜",
						Toast.LENGTH_LONG).show();
				activity.scheduleDelayedReset();
				return;
			}
			// All three checks passed, so the shop detail for the scanned shop id is requested
			// next.
			activity.fetchShopDetail(activity.qrCode.getQrCodeDs()
					.getShopId());
			break;

		case 12:

			// Stores the order detail and takes the server time from the reply's hint; the
			// UserOrder built below reads entry 0 of the promotion rules and order params, so both
			// lists must be non-empty.
			activity.orderDetail = (OrderInfo) apiResult.getObject();
			ServerConfig.setServerTime(apiResult.getHint());
			Intent tablePositionIntent = new Intent(activity,
					TableDetailActivity.class);
			activity.userOrder = new UserOrder();
			activity.userOrder.setPromotionRules(((PromotionRuleDs) activity.orderDetail
					.getPromotionRules().get(0)).getPromotionRule());
			activity.userOrder.setQrCodeDs(activity.qrCode.getQrCodeDs());
			activity.userOrder.setShopId(activity.qrCode.getQrCodeDs().getShopId());
			activity.userOrder.setShopName(activity.qrCode.getQrCodeDs()
					.getShopName());
			activity.userOrder.setTableName(activity.qrCode.getQrCodeDs()
					.getTypeKeyValue());
			activity.userOrder
					.setExtraInfo5(activity.qrCode.getQrCodeDs().getExtra());
			activity.userOrder.setExtraFee(activity.qrCode.getQrCodeDs()
					.getPayMode());
			activity.userOrder.setShopInfo(activity.orderDetail.getShopInfo());
			activity.userOrder.setShopPromotionInfo(((OrderParamsDs) activity.orderDetail
					.getOrderParams().get(0)).getShopPromotionInfo());
			// Time rules, the "spot_order" feature flag, the UserOrder and the QR code travel to
			// TableDetailActivity as extras under these string keys.
			tablePositionIntent.putParcelableArrayListExtra("timeRuleList",
					activity.orderDetail.getTimeRules());
			tablePositionIntent.putExtra("orderSreverFeature",
					"spot_order");
			Bundle bundle = new Bundle();
			bundle.putParcelable("UserOrder", activity.userOrder);
			bundle.putParcelable("QRCodeMb", activity.qrCode);
			tablePositionIntent.putExtras(bundle);
			activity.startActivity(tablePositionIntent);
			activity.scheduleDelayedReset();
			break;
		case 1:
			// A successful ad-related request clears the global cityChanged flag, hides the
			// progress bar and shows the cached ads.
			ServerConfig.cityChanged = false;
			activity.progressBarLayout.setVisibility(View.GONE);
			activity.loadCachedAds();
			break;
		case 13:
			// Parses the reply's property map into order params and attaches them to qrCode, then
			// submits the order and starts the timeout that case 14 and onError later cancel.
			activity.qrOrderParams = new QROrderParamsDs();
			activity.qrOrderParams.loadFromMap(apiResult.getData().getProperties());
			activity.qrCode.setQrOrderParams(activity.qrOrderParams);

			activity.submitQrOrder();
			activity.startTimeoutTimer();
			break;
		case 14:
			// The timeout is cancelled as soon as any reply arrives. Only code "000" opens
			// QRHaveMenuActivity with fallback amount "1", but every outcome schedules the reset.
			activity.cancelTimeoutTimer();
			if (apiResult.getCode().equals("000")) {
				activity.userOrder = (UserOrder) apiResult.getObject();
				activity.userOrder.setQrCodeDs(activity.qrCode.getQrCodeDs());
				activity.userOrder
						.setFallbackAmount("1");
				Intent haveMeniIntent = new Intent(activity, QRHaveMenuActivity.class);
				activity.userOrder.setShopInfo(activity.orderDetail.getShopInfo());
				activity.userOrder.setShopPromotionInfo(((OrderParamsDs) activity.orderDetail
						.getOrderParams().get(0)).getShopPromotionInfo());
				haveMeniIntent.putParcelableArrayListExtra("timeRuleList",
						activity.orderDetail.getTimeRules());
				Bundle rdBundle = new Bundle();
				rdBundle.putParcelable("UserOrder",
						activity.userOrder);
				haveMeniIntent.putExtras(rdBundle);
				activity.startActivity(haveMeniIntent);
			}
			activity.scheduleDelayedReset();
			break;

		case 3:
			
			ArrayList<CityInfo> cityInfoList = apiResult.getList();
			// A null list defaults the city to id 1010 (Beijing) and returns early, which skips
			// uploadClientRecord and the loadingView cleanup.
			if (cityInfoList == null) {
				AppSettings.setCurrentCityId("1010");
				AppSettings.setCurrentCityName("北京");
				return;
			}
			int cityCount = cityInfoList.size();
			// An empty list skips city selection entirely but still uploads the client record
			// below.
			if (cityInfoList != null && cityCount > 0) {
				String curCityId = AppSettings.getCurrentCityId();
				// With a saved city, a switch dialog is offered when the located cityId is in the
				// list and differs from the saved one. If the located city is not listed, the
				// first entry becomes current; for example, with list [A, B], saved A and located
				// C, A stays current.
				if (curCityId != null) {
					for (int i = 0; i < cityCount; i++) {
						if (cityInfoList.get(i).getCityId()
								.equals(activity.cityId)) {
							hasAssignedCity = true;
							if (!curCityId.equals(activity.cityId)) {
								activity.showSwitchCityDialog();
								break;
							}
						}
					}
					if (hasAssignedCity == false) {
						AppSettings.setCurrentCityId(cityInfoList.get(0)
								.getCityId());
						AppSettings.setCurrentCityName(cityInfoList.get(0)
								.getCityName());
					}

				} else {
					// Without a saved city, each non-matching entry writes 1010 and a match stops
					// the loop. So with list [X, Y] and located Y, the city becomes 1010 first and
					// then Y.
					if (activity.cityId != null) {

						for (int i = 0; i < cityCount; i++) {
							String id = cityInfoList.get(i).getCityId();
							String name = cityInfoList.get(i).getCityName();
							if (id.equals(activity.cityId)) {
								AppSettings.setCurrentCityId(id);
								AppSettings.setCurrentCityName(name);
								break;
							} else {
								AppSettings.setCurrentCityId("1010");
								AppSettings.setCurrentCityName("北京");
							}

						}

					} else {
						AppSettings.setCurrentCityId("1010");
						AppSettings.setCurrentCityName("北京");
					}
				}
				// The city button shows whatever city name was just settled in AppSettings.
				activity.citySearchButton.setText(AppSettings.getCurrentCityName()
						.toString());
			}
			activity.uploadClientRecord();
			break;

		case 2:
			// The version reply goes to checkVersion, and the global flag then records that the
			// initial data has loaded.
			activity.checkVersion(apiResult);
			ServerConfig.initialDataLoaded = true;
			break;

		case 5:
			// Reads cityID and cityName from the reply's properties, then requests the IP
			// location; a null result or null data leaves both fields unchanged.
			if (apiResult != null && apiResult.getData() != null) {
				activity.cityId = (String) apiResult.getData().getProperties()
						.get("cityID");
				activity.locatedCity = (String) apiResult.getData().getProperties()
						.get("cityName");
				activity.requestIpLocation();
			}
			break;
		case 15:
			activity.userOrder = (UserOrder) apiResult.getObject();
			break;
		case 16:
			activity.navigateOrder();
			break;
		default:
			break;
		}
		// loadingView is nulled in finally, so even a cancel that throws leaves no stale reference
		// behind.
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

	public final void onError(int reqCode, ApiResult apiResult) {
		
		// Every error first queues message 400 three seconds later; in MainHandler, 400 hides the
		// progress bar.
		activity.uiHandler.sendEmptyMessageDelayed(400, 3000);
		String errorCode = apiResult.getCode();
		// An empty error code is treated as a network failure: a generic toast and a reset,
		// skipping all per-code handling and the loadingView cleanup.
		if(TextUtils.isEmpty(errorCode)){
			ToastUtils.showToast("哎呦～网络连接有问题哦～");
			activity.scheduleDelayedReset();
			return;
		}
		switch (reqCode) {

		case 14:
			// Code 10003 resubmits without cancelling the timeout, so the timer started in case 13
			// keeps running; CO20003 cancels the timer before resubmitting.
			if (apiResult.getCode().equals("10003")) {
				activity.submitQrOrder();

			} else if (apiResult.getCode().equals("BO0002")) {
				activity.cancelTimeoutTimer();
				ToastUtils.showToast(apiResult.getErrorMessage());
				activity.scheduleDelayedReset();

			} else if (apiResult.getCode().equals("CO20003")) {
				activity.cancelTimeoutTimer();
				activity.submitQrOrder();

			} else if (apiResult.getCode().equals("CO20002")) {
				activity.cancelTimeoutTimer();
				ToastUtils.showToast(apiResult.getErrorMessage());
				activity.scheduleDelayedReset();
			} else if (apiResult.getCode().equals("CO20004")) {
				activity.cancelTimeoutTimer();
				if (activity.qrCode.getQrCodeDs().getDirectPayFlag().equals("1")) {
					Intent haveMeniIntent = new Intent(activity,
							DirectPay.class);
					activity.userOrder = new UserOrder();
					activity.userOrder.setQrCodeDs(activity.qrCode.getQrCodeDs());
					activity.userOrder.setShopId(activity.qrCode.getQrCodeDs()
							.getShopId());
					activity.userOrder
							.setShopName(activity.qrCode.getQrCodeDs()
									.getShopName());
					activity.userOrder
							.setFallbackAmount("3");
					Bundle rdBundle = new Bundle();
					rdBundle.putParcelable("UserOrder",
							activity.userOrder);
					haveMeniIntent.putExtras(rdBundle);
					activity.startActivity(haveMeniIntent);
					activity.scheduleDelayedReset();

				} else {
					activity.cancelTimeoutTimer();
					Intent chooseMenuIntent = new Intent(activity,
							ChooseMenuActivityV2new.class);
					activity.userOrder = new UserOrder();
					activity.userOrder.setQrCodeDs(activity.qrCode.getQrCodeDs());
					activity.userOrder.setShopInfo(activity.orderDetail.getShopInfo());
					activity.userOrder.setShopPromotionInfo(((OrderParamsDs) activity.orderDetail
							.getOrderParams().get(0)).getShopPromotionInfo());
					activity.userOrder.setShopId(activity.qrCode.getQrCodeDs()
							.getShopId());
					activity.userOrder.setShopName(activity.qrCode.getQrCodeDs()
							.getShopName());
					activity.userOrder.setTableName(activity.qrCode.getQrCodeDs()
							.getTypeKeyValue());
					activity.userOrder.setFallbackAmount("2");
					chooseMenuIntent.putParcelableArrayListExtra("timeRuleList",
							activity.orderDetail.getTimeRules());
					Bundle menuBundle = new Bundle();
					menuBundle.putParcelable("UserOrder",
							activity.userOrder);
					chooseMenuIntent.putExtras(menuBundle);
					chooseMenuIntent.putExtra("orderSreverFeature",
							"spot_order");
					activity.startActivity(chooseMenuIntent);
				}
				activity.scheduleDelayedReset();
			} else if (apiResult.getCode().equals("SP00001")) {
				activity.cancelTimeoutTimer();
				ToastUtils.showToast(apiResult.getErrorMessage());
				activity.scheduleDelayedReset();
			} else {
				activity.cancelTimeoutTimer();
				ToastUtils.showToast(apiResult.getDetail());
				activity.scheduleDelayedReset();
			}
			break;
		case 12:
			activity.scheduleDelayedReset();
			ToastUtils.showToast(apiResult.getErrorMessage());
			break;
		case 16:
			// The error reply still carries a card package, which gets the scanned shop id.
			// BTC12001 opens VIP card registration for result with request code 20; any other code
			// continues to navigateOrder.
			activity.cardPackage = (CardPackageInfo) apiResult.getObject();
			activity.cardPackage.setShopId(activity.qrCode.getQrCodeDs().getShopId());
            if(errorCode.equals("BTC12001")){
                Intent intentRegister = new Intent();
                intentRegister.setClass(activity, RegisterVIPCardActivity.class);
                intentRegister.putExtra("CardPackageInfo", activity.cardPackage);
                intentRegister.putExtra("beforeView", true);
                activity.startActivityForResult(intentRegister, 20);
            }else{
                activity.navigateOrder();
            }
			break;
		case 13:
			activity.scheduleDelayedReset();
			ToastUtils.showToast(apiResult.getErrorMessage());
			break;
		case 9:
			activity.scheduleDelayedReset();
			ToastUtils.showToast(apiResult.getErrorMessage());
			break;
		case 3:
				// A failed city-list request falls back to city id 1010 (Beijing).
				AppSettings.setCurrentCityId("1010");
				AppSettings.setCurrentCityName("北京");
			break;
		default:
			break;
		}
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
