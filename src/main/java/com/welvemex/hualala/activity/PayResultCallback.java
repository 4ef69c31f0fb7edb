/*
 * Handles the results of the order pay screen's network requests, each identified by an integer
 * id, and updates the shared OrderPayInfoActivity state before driving the next step. Result 3
 * fills the voucher list, pay method and balances, and result 8 shows a voucher rebate. Result 4
 * branches on the order's success code into proceedAfterPayment, Alipay, or a signed WeChat pay
 * request. Result 5 retries through UI handler message 10 up to seven times. Result 11 opens the
 * order detail. proceedAfterPayment either restarts the timeout timer and order request, or opens
 * the finish screen.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ChooseShopVoucherInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

final class PayResultCallback implements ResultListener {
    final OrderPayInfoActivity activity;

    /**
     * Chooses the step after payment from the order's fallback amount string, which must be
     * non-null. For "1", "2" and "3" it starts the timeout timer and resends the order request
     * with the order's message id. Any other value opens OrderFinishActivity with the pay way,
     * order and user, then finishes this activity.
     */
    private void proceedAfterPayment() {
        if (!activity.userOrder.getFallbackAmount().equals("1") && !activity.userOrder.getFallbackAmount().equals(
            "2")) {
            if (activity.userOrder.getFallbackAmount().equals("3")) {
                OrderPayInfoActivity.startTimeoutTimer(activity);
                OrderPayInfoActivity.sendOrderRequest(activity, activity.userOrder.getMsgId());
            } else {
                Intent orderintent = new Intent();
                orderintent.setClass(activity, OrderFinishActivity.class);
                orderintent.putExtra("payWay", activity.payWay);
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserOrder", activity.userOrder);
                orderintent.putExtras(bundle);
                // The user info is cast to Parcelable for the extra, so its type must implement
                // Parcelable or the cast throws.
                orderintent.putExtra("User", (Parcelable) activity.userInfo);
                activity.startActivity(orderintent);
                activity.finish();
            }
        } else {
            OrderPayInfoActivity.startTimeoutTimer(activity);
            OrderPayInfoActivity.sendOrderRequest(activity, activity.userOrder.getMsgId());
        }
    }

    @Override
    public final void onError(int i, ApiResult apiresult) {
        if (activity.loadingView != null) {
            activity.loadingView.cancel();
        }
        if (i == 3) {
            activity.dismissPayDialog();
            activity.showLoadFailTip();
        }
        // An empty result code is treated as a connection problem: a generic network toast is
        // shown and the pay dialog is closed. Otherwise handling depends on the request id.
        if (!TextUtils.isEmpty(apiresult.getCode())) {
            switch (i) {
                case 8:
                    // Request 8 failures write a failure text into the voucher rebate field
                    // instead of showing a toast.
                    activity.shopVoucherRebateValue.setText("获取失败");
                    break;
                case 4:
                    ToastUtils.show(apiresult.getDetail());
                    break;
                case 11:
                    // For request 11, a showing pay dialog only has its flag reset. Otherwise
                    // codes 10003 and CO20003 resend the order request, CO20007 lists sold-out
                    // foods, and every other code toasts the server detail.
                    if (activity.payDialogShowing) {
                        OrderPayInfoActivity.resetPayDialogShowing(activity);
                    } else if (apiresult.getCode().equals("10003")) {
                        OrderPayInfoActivity.sendOrderRequest(activity, activity.userOrder.getMsgId());
                    } else if (apiresult.getCode().equals("CO20003")) {
                        OrderPayInfoActivity.sendOrderRequest(activity, activity.userOrder.getMsgId());
                    } else if (apiresult.getCode().equals("CO20002")) {
                        ToastUtils.show(apiresult.getDetail());
                    } else if (apiresult.getCode().equals("BO0001")) {
                        ToastUtils.show(apiresult.getDetail());
                    } else if (apiresult.getCode().equals("CO20001")) {
                        ToastUtils.show(apiresult.getDetail());
                    } else if (apiresult.getCode().equals("CO20009")) {
                        ToastUtils.show(apiresult.getDetail());
                    } else if (apiresult.getCode().equals("CO20007")) {
                        // Joins each record's foodName with commas and no trailing comma. For
                        // records A, B, C: j=0 gives "A,", j=1 gives "A,B,", and j=2, where size-j
                        // is 1, gives "A,B,C". An empty record list yields an empty name string.
                        List foodlist = apiresult.getData().getRecords();
                        String s = "";
                        for (int j = 0; j < foodlist.size(); j++) {
                            if (foodlist.size() - j == 1) {
                                s = s
                                    + ((Record) foodlist.get(j)).findField(
                                        "foodName").toString();
                            } else {
                                s = s
                                    + ((Record) foodlist.get(j)).findField(
                                        "foodName").toString() + ",";
                            }
                        }
                        ToastUtils.show("所点菜品中："
                            + s
                            + "已经售完。订单被退订，退款金额已返还到您的乐享账户中。");
                    } else {
                        ToastUtils.show(apiresult.getDetail());
                    }
                    break;
                default:
                    // Failures of any other request id show the error message rather than the
                    // detail.
                    ToastUtils.showError(apiresult.getErrorMessage());
                    break;
            }
        } else {
            ToastUtils.show("哎呦～网络连接有问题哦～");
            activity.dismissPayDialog();
        }
    }

    PayResultCallback(OrderPayInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int i, ApiResult apiresult) {
        // Each result id is handled independently; an id with no case is ignored.
        switch (i) {
            case 11:
                if (activity.loadingView != null) {
                    activity.loadingView.cancel();
                }
                // When the pay dialog flag is set, only the flag is reset and the returned order
                // is ignored.
                if (activity.payDialogShowing) {
                    OrderPayInfoActivity.resetPayDialogShowing(activity);
                } else if (apiresult.getObject() != null) {
                    activity.userOrder = (UserOrder) apiresult.getObject();
                    // If the fallback amount is "3" and the order cached under ORDER_USERFOOD
                    // belongs to the same shop, that cache entry is cleared by saving null.
                    // loadOrder is called twice: once for the null check and once for the shop
                    // comparison.
                    if (activity.userOrder.getFallbackAmount().equals("3")
                        && CacheHelper.loadOrder("ORDER_USERFOOD") != null
                        && CacheHelper.loadOrder("ORDER_USERFOOD")
                            .getShopId().equals(activity.userOrder.getShopId())) {
                        CacheHelper.saveObject("ORDER_USERFOOD", (Object) null);
                    }
                    // Both cached QR code path entries are dropped before the order detail opens.
                    activity.requestHelper.remove("QR_CODE_PATH_SUCCESS");
                    activity.requestHelper.remove("QR_CODE_PATH");
                    OrderPayInfoActivity.openOrderDetailAfterPay(activity);
                }
                break;

            case 4:
                // Request 4: the success code picks the next step. 1 runs proceedAfterPayment, 2
                // launches Alipay, 4 sends a WeChat pay request, and any other code only cancels
                // the loading view.
                if (activity.loadingView != null) {
                    activity.loadingView.cancel();
                }
                if (apiresult.getObject() != null) {
                    activity.userOrder = (UserOrder) apiresult.getObject();
                    if (activity.userOrder.getSuccess() == 1) {
                        proceedAfterPayment();
                    } else if (activity.userOrder.getSuccess() == 2) {
                        OrderPayInfoActivity.startAlipay(activity);
                        activity.dismissPayDialog();
                    } else if (activity.userOrder.getSuccess() == 4) {
                        UserOrder order = activity.userOrder;
                        // Every PayReq field is copied from the order, and extData carries the
                        // order number.
                        PayReq request = new PayReq();
                        request.appId = order.getAppId();
                        request.partnerId = order.getPartnerId();
                        request.prepayId = order.getPrepayId();
                        request.nonceStr = order.getNonceStr();
                        request.timeStamp = order.getTimestamp();
                        request.packageValue = order.getPackageValue();
                        request.extData = order.getMyOrderNo();
                        // The signature input holds seven pairs in alphabetical key order. appkey
                        // is part of the signed data but is never set on the request itself.
                        List params = new LinkedList();
                        params.add(new BasicNameValuePair("appid",
                            request.appId));
                        params.add(new BasicNameValuePair("appkey", order
                            .getAppKey()));
                        params.add(new BasicNameValuePair("noncestr",
                            request.nonceStr));
                        params.add(new BasicNameValuePair("package",
                            request.packageValue));
                        params.add(new BasicNameValuePair("partnerid",
                            request.partnerId));
                        params.add(new BasicNameValuePair("prepayid",
                            request.prepayId));
                        params.add(new BasicNameValuePair("timestamp",
                            request.timeStamp));
                        request.sign = OrderPayInfoActivity
                            .signParams(params);
                        activity.wxApi.sendReq(request);
                        activity.dismissPayDialog();
                    }
                } else if (!TextUtils.isEmpty(apiresult.getData().getProperty(
                    "erroFlag"))) {
                    activity.showPickupTimeDialog(NumberUtils.parseInt(apiresult.getData()
                        .getProperty("erroFlag")), apiresult.getData()
                        .getProperty("erroMsg"));
                }
                break;

            case 5:
                // Request 5: a null order object is ignored entirely.
                if (apiresult.getObject() != null) {
                    activity.userOrder = (UserOrder) apiresult.getObject();
                    // Any positive success code proceeds. Otherwise a retry is posted as message
                    // 10 while paymentRetries is below 7. For example, at 6 one more retry is sent
                    // and the count reaches 7; at 7 the dialogs close instead. The loading view
                    // stays up during retries.
                    if (activity.userOrder.getSuccess() > 0) {
                        proceedAfterPayment();
                    } else if (activity.paymentRetries < 7) {
                        activity.paymentRetries++;
                        activity.uiHandler.sendEmptyMessage(10);
                    } else {
                        if (activity.loadingView != null) {
                            activity.loadingView.cancel();
                        }
                        if (activity.waitDialog != null) {
                            activity.waitDialog.cancel();
                        }
                        // Once retries run out, a fallback amount other than "0" asks the user to
                        // confirm with the merchant, and "0" shows the generic pay-failed message.
                        if (!activity.userOrder.getFallbackAmount().equals("0")) {
                            ToastUtils.show("请与商家确认此订单");
                        } else {
                            ToastUtils.showError(
                                HualalaApp.getInstance().getString(R.string.pay_failed));
                        }
                    }
                }
                break;
            case 9:
                // Request 9: every branch of the flag chain below ends in break, so control never
                // falls into case 3.
                if (activity.loadingView != null) {
                    activity.loadingView.cancel();
                }
                Map map = apiresult.getData().getProperties();
                // The flag defaults to -1 when the property map or its flag entry is missing, so a
                // missing flag is handled like flag 1.
                int flag = -1;
                if (map != null && map.get("flag") != null) {
                    flag = NumberUtils.parseInt((String) map.get("flag"));
                }
                // Flag 0 toasts the returned confirmCode. In this and the other branches, the
                // loading view is dropped by setting it to null in finally, even if cancel throws.
                if (flag == 0) {
                    if (activity.loadingView != null) {
                        try {
                            activity.loadingView.cancel();
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        } finally {
                            activity.loadingView = null;
                        }
                    }
                    ToastUtils.show((String) map.get("confirmCode"));
                    break;
                } else if (flag == 1 || flag == -1) {
                    ToastUtils.show("修改成功");
                    if (activity.loadingView != null) {
                        try {
                            activity.loadingView.cancel();
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        } finally {
                            activity.loadingView = null;
                        }
                    }
                    activity.submitOrder();
                    activity.updatePayTitle();
                    break;
                } else {
                    if (activity.loadingView != null) {
                        try {
                            activity.loadingView.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            activity.loadingView = null;
                        }
                    }
                    activity.userOrder.setOrderKey(null);
                    OrderPayInfoActivity.backToShopMain(activity);
                    break;
                }

            case 3:
                // Request 3: the hint is stored as server time even when no order object came
                // back.
                if (activity.loadingView != null) {
                    activity.loadingView.cancel();
                }
                ServerConfig.setServerTime(apiresult.getHint());
                if (apiresult.getObject() != null) {
                    activity.userOrder = (UserOrder) apiresult.getObject();
                    activity.shopVoucherList = apiresult.getList();
                    activity.promotionType = activity.userOrder.getPreferentialFlg();
                    // The first voucher's item id becomes the selection. A null or empty list sets
                    // it to an empty string.
                    if (activity.shopVoucherList != null
                        && activity.shopVoucherList.size() > 0) {
                        activity.selectedItemId = ((ChooseShopVoucherInfo) activity.shopVoucherList
                            .get(0)).getItemId();
                    } else {
                        activity.selectedItemId = "";
                    }
                    // Pay method "0" selects online pay and "1" selects shop pay. For any other
                    // value neither mode is selected, and both radios get the radio drawable and
                    // padding instead.
                    String paymethod = activity.userOrder.getPayMethod();
                    OrderPayInfoActivity.refreshShopPayText(activity);
                    if (paymethod.equals("0")) {
                        activity.selectOnlinePay();
                    } else if (paymethod.equals("1")) {
                        activity.selectShopPay();
                    } else {
                        activity.onlinePayRadio
                            .setButtonDrawable(R.drawable.radio_btn);
                        // Converts dp to pixels by density with +0.5 rounding. At density 2.0,
                        // 30dp gives 60 px and 20dp gives 40 px. The result is applied as 20dp
                        // left and 30dp right padding.
                        int i1 = (int) (30F * HualalaApp.getInstance()
                            .getResources().getDisplayMetrics().density + 0.5F);
                        int j1 = (int) (20F * HualalaApp.getInstance()
                            .getResources().getDisplayMetrics().density + 0.5F);
                        activity.onlinePayRadio.setPadding(j1,
                            0, i1, 0);
                        activity.shopPayRadio
                            .setButtonDrawable(R.drawable.radio_btn);
                        activity.shopPayRadio.setPadding(j1,
                            0, i1, 0);
                    }
                    // The loop keeps the last voucher whose item id matches the selection. A null
                    // or empty list leaves selectedShopVoucher as it was before.
                    if (activity.shopVoucherList != null
                        && activity.shopVoucherList.size() > 0) {
                        ChooseShopVoucherInfo choosevoucher;
                        for (Iterator iterator = activity.shopVoucherList
                            .iterator(); iterator
                            .hasNext(); ) {
                            choosevoucher = (ChooseShopVoucherInfo) iterator
                                .next();
                            if (activity.selectedItemId
                                .equals(choosevoucher.getItemId())) {
                                activity.selectedShopVoucher = choosevoucher;
                            }
                        }
                    }
                    // The point and money balances are parsed from the order's strings before
                    // refreshPayInfo redraws the screen with them.
                    activity.pointsAmount = NumberUtils.parseAmount(activity.userOrder.getPointBalance());
                    activity.moneyAmount = NumberUtils.parseAmount(activity.userOrder.getMoneyBalance());
                    activity.refreshPayInfo();
                } else {
                    if (!TextUtils.isEmpty(apiresult.getData().getProperty(
                        "erroFlag"))) {
                        activity.showPickupTimeDialog(NumberUtils.parseInt(apiresult.getData()
                            .getProperty("erroFlag")), apiresult.getData()
                            .getProperty("erroMsg"));
                    }
                }
                break;

            case 8:
                // Request 8: the returned order's voucher value is shown as the shop voucher
                // rebate.
                if (activity.loadingView != null) {
                    activity.loadingView.cancel();
                }
                if (apiresult.getObject() != null) {
                    activity.userOrder = (UserOrder) apiresult.getObject();
                    activity.userOrder.getVoucherNum();
                    activity.showShopVoucherRebate(activity.userOrder.getVoucherValue());
                }
                break;
        }
    }
}
