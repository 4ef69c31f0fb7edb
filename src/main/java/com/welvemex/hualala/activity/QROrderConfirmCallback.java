/*
 * Receives every network result for QROrderConfirmActivity and drives that screen from it,
 * switching on the request ID the activity sent with each call. It reads and writes the activity's
 * fields directly, including order, msgId, qrCodeMb, cardPackageInfo, foodList and
 * orderWaitingDialog, along with many of its views. On success, request 1 stores the returned
 * msgID and passes it to pay. Error codes 10003 and CO20003 for requests 2 and 6 call pay again
 * with that same msgId, so msgId must stay set between those calls. Every error first posts
 * message 400 to the activity's handler, then picks a recovery by request ID and result code.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welvemex.hualala.adapter.FoodViewBuilder;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.ToastUtils;

import java.util.List;

final class QROrderConfirmCallback implements ResultListener {
    final QROrderConfirmActivity activity;
    
    QROrderConfirmCallback(QROrderConfirmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSuccess(int requestID, ApiResult result) {
        // Request IDs without a case here, such as 3, 7 and 8, fall to default and change nothing.
        switch (requestID) {
            case 1:
                // Request 1: the order key is cleared, the reply's msgID is stored and passed to
                // pay, and startCount is called only after pay has been issued.
                activity.order.setOrderKey(null);
                activity.msgId = (result.getData().getProperty("msgID"));
                activity.pay(activity.msgId);
                activity.startCount();
                break;
            case 2:
                // Request 2: each earlier ordering screen whose static instance is still set is
                // finished. A null instance means that screen needs no finishing.
                if (ChooseMenuActivityV2new.instance != null) {
                    ChooseMenuActivityV2new.instance.finish();
                }
                if (ChooseMenuHaveActivity.instance != null) {
                    ChooseMenuHaveActivity.instance.finish();
                }
                if (TableDetailActivity.instance != null) {
                    TableDetailActivity.instance.finish();
                }
                // Once the order succeeds, the path saved under QR_CODE_PATH is copied to
                // QR_CODE_PATH_SUCCESS.
                activity.preferences.putString("QR_CODE_PATH_SUCCESS", activity.preferences.getString("QR_CODE_PATH"));
                activity.hideLoading();
                activity.order = (UserOrder) result.getObject();
                // Status "5" or "4" marks the order as already paid and clears the cached
                // ORDER_USERFOOD entry. equals is called on the status, so a null status throws
                // here.
                if (activity.order.getOrderStatus().equals("5") || activity.order.getOrderStatus().equals("4")) {
                    activity.order.setIsAlreadyPaid("1");
                    CacheHelper.saveObject("ORDER_USERFOOD", (Object) null);
                }
                
                // Switches the view to the placed-order state: success icon and colour, pay and
                // ticket sections hidden, and the food list emptied so it can be rebuilt.
                activity.statusLayout.setVisibility(View.VISIBLE);
                activity.statusImage.setImageResource(R.drawable.succeed);
                activity.statusText.setTextColor(activity.getResources().getColor(R.color.suc_text));
                activity.payLayout.setVisibility(View.GONE);
                activity.ticketLayout.setVisibility(View.GONE);
                activity.foodListView.removeAllViews();
                activity.foodListView.setVisibility(View.VISIBLE);
                
                activity.titleBar.setRightText("");
                activity.titleBar.getRightImage().setImageResource(R.drawable.home);
                activity.titleBar.showRightButton();
                
                // Food rows are built and updateFoodList is called before the food list is cleared
                // further down, so these two calls must stay ahead of that clear.
                new FoodViewBuilder(activity).addFoodItems(activity.order.getFoods(), activity.foodListView);
                activity.updateFoodList(activity.order.getFoods());
                
                activity.orderInfoLayout.removeAllViews();
                activity.mainButton.setVisibility(View.VISIBLE);
                
                activity.pendingLayout.setVisibility(View.GONE);
                activity.orderStateText.setText("已下单");
                activity.titleBar.setTitle("下单成功");
                activity.tableNameText.setText(activity.order.getTableName() + "号台");
                
                String orderTime = activity.order.getFormattedTime();
                // The formatted time is cut at fixed positions 4, 6, 8 and 10 into groups joined
                // by dots, a double space and a colon. A value shorter than 10 characters throws
                // StringIndexOutOfBoundsException.
                activity.orderTimeText.setText("下单时间："
                        + orderTime.substring(0, 4) + "."
                        + orderTime.substring(4, 6) + "."
                        + orderTime.substring(6, 8) + "  "
                        + orderTime.substring(8, 10) + ":"
                        + orderTime.substring(10));
                // The list returned by getFoods() is cleared only after the rows above have been
                // built from it.
                activity.order.getFoods().clear();
                activity.infoLayout.setVisibility(View.VISIBLE);
                activity.foodsLayout.setVisibility(View.GONE);
                
                activity.totalPriceText.setText(activity.order.getOrderTotal());
                
                activity.refreshOrderViews();
                activity.cancelLayout.setVisibility(View.GONE);
                activity.changeLayout.setVisibility(View.GONE);
                activity.addMoreLayout.setVisibility(View.GONE);
                activity.extraLayout.setVisibility(View.GONE);
                
                // If allowCommitPay is "0", the main button is greyed and disabled and the pay
                // section and refund button are shown. Any other non-null value hides both. A null
                // value leaves payLayout hidden, as it was set above.
                if (activity.order.getAllowCommitPay() != null) {
                    if (activity.order.getAllowCommitPay().equals("0")) {
                        activity.mainButton.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.order_btn_bg_grey));
                        activity.mainButton.setClickable(false);
                        activity.mainButton.setEnabled(false);
                        activity.payLayout.setVisibility(View.VISIBLE);
                        activity.refundButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        activity.payLayout.setVisibility(View.GONE);
                        activity.refundButton.setVisibility(View.GONE);
                    }
                }
                // The waiting dialog is cancelled if it is present. Any exception from cancel is
                // ignored, and the field is nulled in every case, so later results skip it.
                if (activity.orderWaitingDialog != null) {
                    try {
                        activity.orderWaitingDialog.cancel();
                    }
                    catch (Exception e) {}
                    finally {
                        activity.orderWaitingDialog = null;
                    }
                }
                
                break;
            // Request 4: buttons are reset first. An IsAlreadyPaid value of "0" shows the not-paid
            // state. Otherwise the reply's userID is compared with the logged-in user to choose
            // between paid-by-me and paid-by-another; the second case also shows a toast.
            case 4:
                activity.resetButtons();
                if (activity.order.getIsAlreadyPaid().equals("0")) {
                    activity.showNotPaid();
                    break;
                }
                if (activity.loginUser.getUserId().equals(result.getData().getProperties().get("userID"))) {
                    activity.showPaid();
                    break;
                }
                ToastUtils.showLong("此桌台账单已被付");
                activity.showPaidByOther();
                break;
            // Request 5: order fields are reloaded from the reply, and its msgID is cast from the
            // properties map, stored and passed to payAddedFood before startCount.
            case 5:
                activity.order.loadOrderFields(result.getData().getProperties());
                activity.msgId = (String) result.getData().getProperties().get("msgID");
                activity.payAddedFood(activity.msgId);
                activity.startCount();
                break;
            // Request 6: only code "000" updates the order and marks it paid with "1". The
            // branches that follow depend on allowCommitPay and canAddFood. A null allowCommitPay,
            // or any other code, only resets buttons and closes the waiting dialog.
            case 6:
                activity.hideLoading();
                if (result.getCode().equals("000")) {
                    activity.order.loadOrderFields(result.getData().getProperties());
                    activity.order.setIsAlreadyPaid("1");
                    if (activity.order.getAllowCommitPay() != null) {
                        // allowCommitPay "0" blocks checkout: the button is disabled, the
                        // attention icon and the order's cannot-checkout remark are shown, the
                        // refund button is hidden, and the food list is rebuilt.
                        if (activity.order.getAllowCommitPay().equals("0")) {
                            activity.mainButton.setBackgroundDrawable(activity.getResources().getDrawable(
                                    R.drawable.order_btn_bg_grey));
                            activity.mainButton.setClickable(false);
                            activity.mainButton.setEnabled(false);
                            activity.statusImage.setImageResource(R.drawable.attention);
                            activity.refundButton.setVisibility(View.GONE);
                            
                            activity.statusText.setTextColor(activity.getResources().getColor(R.color.dark_gray));
                            activity.statusText.setText(activity.order.getCannotCheckoutRemark());
                            activity.payLayout.setVisibility(View.VISIBLE);
                            
                            activity.foodListView.removeAllViews();
                            new FoodViewBuilder(activity).addFoodItems(activity.order.getFoods(), activity.foodListView);
                            activity.updateFoodList(activity.order.getFoods());
                            
                        }
                        else if (activity.canAddFood) {
                            // If checkout is allowed and food can still be added, the main button
                            // is re-enabled with its normal background and the status row is
                            // hidden. With neither, showFinishedOrder is called.
                            activity.mainButton.setBackgroundDrawable(activity.getResources().getDrawable(
                                    R.drawable.order_btn));
                            activity.mainButton.setClickable(true);
                            activity.mainButton.setEnabled(true);
                            activity.statusLayout.setVisibility(View.GONE);
                            activity.foodListView.removeAllViews();
                            new FoodViewBuilder(activity).addFoodItems(activity.order.getFoods(), activity.foodListView);
                            activity.updateFoodList(activity.order.getFoods());
                        }
                        else {
                            activity.showFinishedOrder();
                        }
                    }
                }
                activity.resetButtons();
                
                if (activity.orderWaitingDialog != null) {
                    try {
                        activity.orderWaitingDialog.cancel();
                    }
                    catch (Exception e) {}
                    finally {
                        activity.orderWaitingDialog = null;
                    }
                }
                
                break;
            
            case 9:
                activity.qrCodeMb = new QRCodeMb();
                activity.qrCodeMb = (QRCodeMb) result.getObject();
                // The table from the scanned code is applied first. A memberFlag equal to the
                // string "true" then shows the member card info; any other value shows the card
                // dialog.
                activity.applyTable(activity.qrCodeMb);
                if (activity.qrCodeMb.getQrCodeDs().getMemberFlag().equals("true")) {
                    activity.showVipCardInfo();
                }
                else {
                    activity.showCardDialog();
                }
                
                break;
            
            // Request 10: the order is reloaded and marked with IsAlreadyPaid "3", and the reply
            // list becomes foodList. After the finished-order views are shown and the waiting
            // dialog is closed, the activity finishes itself.
            case 10:
                activity.order.loadOrderFields(result.getData().getProperties());
                activity.order.setIsAlreadyPaid("3");
                activity.foodList = result.getList();
                activity.showFinishedOrder();
                activity.resetViews();
                if (activity.orderWaitingDialog != null) {
                    try {
                        activity.orderWaitingDialog.cancel();
                    }
                    catch (Exception e) {}
                    finally {
                        activity.orderWaitingDialog = null;
                    }
                }
                activity.finish();
                break;
            // Request 11: success shows the card dialog. Error code BTC12001 for the same request
            // goes to card registration instead.
            case 11:
                activity.showCardDialog();
                break;
            default:
                break;
        }
        
    }
    
    @Override
    public final void onError(int requestID, ApiResult result) {
        // Message 400 is posted three seconds later for every error, before any code-specific
        // handling.
        activity.handler.sendEmptyMessageDelayed(400, 3000L);
        String error = result.getCode();
        // An empty code is treated as a network failure: a toast is shown and restoreState is
        // called, with no per-request handling.
        if (TextUtils.isEmpty(error)) {
            ToastUtils.showShort("哎呦～网络连接有问题哦～");
            activity.restoreState();
        }
        else {
            // Inside this switch, break reaches the shared ending that re-shows the order popup
            // with the detail text, while return skips it.
            switch (requestID) {
                // Request 1: CO20002 and BO0008 break to the shared popup, BO0008 after dropping
                // the order key. BO0101 names the sold-out food, BO0007 clears the cart, and
                // BO0006 shows the timeout message. Any other code shows the popup directly.
                case 1:
                    if (result.getCode().equals("CO20002")) {
                        break;
                    }
                    else if (result.getCode().equals("BO0101")) {
                        activity.stopTimeout();
                        activity.reShowOrderPopup("已点菜品中：" + (String) result.getData().getProperties().get("foodSoldOutName") + "已经售完，"
                                + "请返回点菜页面修改菜品吧:(");
                        return;
                    }
                    else if (result.getCode().equals("BO0007")) {
                        activity.order.setOrderKey(null);
                        activity.clearCart();
                        activity.restoreState();
                        return;
                    }
                    else if (result.getCode().equals("BO0006")) {
                        activity.order.setOrderKey(null);
                        activity.showTimeoutMessage();
                        activity.restoreState();
                        return;
                    }
                    else if (result.getCode().equals("BO0008")) {
                        activity.order.setOrderKey(null);
                        break;
                    }
                    activity.reShowOrderPopup(result.getDetail());
                    return;
                // Request 2: 10003 and CO20003 call pay again with the same msgId. CO20002 and
                // SP00001 show the popup at once. CO20001, CO20004, CO20097 and unlisted codes
                // reach the shared popup, CO20097 after stopping the timeout.
                case 2:
                    if (result.getCode().equals("10003")) {
                        activity.pay(activity.msgId);
                        return;
                    }
                    else if (result.getCode().equals("CO20003")) {
                        activity.pay(activity.msgId);
                        return;
                    }
                    else if (result.getCode().equals("CO20001")) {
                        break;
                    }
                    else if (result.getCode().equals("CO20002") || result.getCode().equals("SP00001")) {
                        activity.reShowOrderPopup(result.getDetail());
                        return;
                    }
                    else if (result.getCode().equals("CO20004")) {
                        break;
                    }
                    else if (result.getCode().equals("CO20007")) {
                        activity.stopTimeout();
                        // Sold-out names are joined with commas and no comma after the last, so
                        // records A, B and C give "A,B,C". An empty record list gives an empty
                        // name.
                        List soldOutFoods = result.getData().getRecords();
                        String foodName = "";
                        for (int i = 0; i < soldOutFoods.size(); i++) {
                            // size - i equals 1 only at the last index, which is why the comma is
                            // skipped there.
                            if (soldOutFoods.size() - i == 1) {
                                foodName += ((Record) soldOutFoods.get(i)).getFieldOrEmpty("foodName").toString();
                            }
                            else {
                                foodName += ((Record) soldOutFoods.get(i)).getFieldOrEmpty("foodName").toString() + ",";
                            }
                        }
                        activity.reShowOrderPopup("所点菜品中：" + foodName + "已经售完。");
                        return;
                    }
                    else if (result.getCode().equals("CO20097")) {
                        activity.stopTimeout();
                    }
                    break;
                // Cases 5, 9 and 4 fall through into one another. Case 5 also re-shows the popup,
                // cases 5 and 9 also reset views and show a toast, and all three end by resetting
                // buttons, showing the detail toast and returning.
                case 5:
                    activity.reShowOrderPopup(result.getDetail());
                    // falls through
                case 9:
                    activity.resetViews();
                    ToastUtils.showLong(result.getDetail());
                    // falls through
                case 4:
                    activity.resetButtons();
                    ToastUtils.showLong(result.getDetail());
                    return;
                // Request 6: 10003 and CO20003 retry pay with the stored msgId, and any other code
                // re-shows the popup. The shared ending is skipped.
                case 6:
                    if (result.getCode().equals("10003")) {
                        activity.pay(activity.msgId);
                    }
                    else if (result.getCode().equals("CO20003")) {
                        activity.pay(activity.msgId);
                    }
                    else {
                        activity.reShowOrderPopup(result.getDetail());
                    }
                    return;
                // Request 10: CO20002 breaks to the shared popup. BO0101 stops the timeout and
                // names the sold-out food, and other codes show the detail and return.
                case 10:
                    Log.i("dev-----------------", result.getCode());
                    if (result.getCode().equals("CO20002")) {
                        break;
                    }
                    else if (result.getCode().equals("BO0101")) {
                        activity.stopTimeout();
                        activity.reShowOrderPopup("已点菜品中：" + (String) result.getData().getProperties().get("foodSoldOutName") + "已经售完，"
                                + "请返回点菜页面修改菜品吧:(");
                    }
                    else {
                        activity.reShowOrderPopup(result.getDetail());
                    }
                    return;
                // Request 11: the error reply still carries a CardPackageInfo, which is given the
                // card key from qrCodeMb. qrCodeMb must already be set, as request 9's success
                // does.
                case 11:
                    activity.cardPackageInfo = (CardPackageInfo) result.getObject();
                    activity.cardPackageInfo.setCardKey(activity.qrCodeMb.getQrCodeDs().getCardKey());
                    // BTC12001 opens RegisterVIPCardActivity for result code 20, passing the card
                    // package and the beforeViewShopMainQr flag. Any other code shows the card
                    // dialog.
                    if (error.equals("BTC12001")) {
                        Intent intent = new Intent();
                        intent.setClass(activity, RegisterVIPCardActivity.class);
                        intent.putExtra("CardPackageInfo", activity.cardPackageInfo);
                        intent.putExtra("beforeViewShopMainQr", true);
                        activity.startActivityForResult(intent, 20);
                        
                    }
                    else {
                        activity.showCardDialog();
                    }
                    return;
                // Unlisted request IDs return without the shared popup.
                default:
                    return;
            }
            // Shared ending, reached only by break from cases 1 and 2 and from the CO20002 branch
            // of case 10.
            activity.reShowOrderPopup(result.getDetail());
        }
        
    }
}
