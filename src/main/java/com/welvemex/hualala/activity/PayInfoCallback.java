/*
 * Drives MyCardPayInfoActivity's recharge flow through four request types. Type 1 loads the card
 * package and its recharge options. Type 2 fills in the order and branches on its success code to
 * startPay, sendWeixinPayRequest or startAlipay. Type 3 polls the pay status and retries after 3 s
 * while the status is "0", and type 4 takes an order object directly. Errors for types 1, 3 and 4
 * show a dialog with the server detail, and every callback ends by cancelling and clearing
 * loadingView.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.CardOption;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.TimerUtils;
import com.welvemex.hualala.util.ToastUtils;


final class PayInfoCallback implements ResultListener {
    final MyCardPayInfoActivity activity;

    PayInfoCallback(MyCardPayInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the package and the remark of the selected option to the finish screen, then finishes
     * this activity; selectedIndex must be a valid index into cardOptions, or get throws.
     */
    private void openPayFinishPage() {
        Intent intent = new Intent(activity, MyCardPayFinishActivity.class);
        intent.putExtra("CardPackageInfo", activity.cardPackage);
        intent.putExtra("Remark", ((CardOption) activity.cardOptions.get(activity.selectedIndex)).getRemark());
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void onError(int type, ApiResult result) {
        switch (type) {
            case 1:
                MyCardPayInfoActivity.showErrorDialog(activity, result.getDetail());
                break;
            // Type 2 cancels loadingView inside its own case, so the shared cleanup below finds
            // null and skips.
            case 2:
                if (activity.loadingView != null) {
                    try {
                        activity.loadingView.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        activity.loadingView = null;
                    }
                }
                break;
            case 3:
                // Only type 3 also sets canFinish before showing the error dialog.
                activity.canFinish = true;
                MyCardPayInfoActivity.showErrorDialog(activity, result.getDetail());
                break;
            case 4:
                MyCardPayInfoActivity.showErrorDialog(activity, result.getDetail());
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

    @Override
    public final void onSuccess(int type, ApiResult result) {
        switch (type) {
            case 1:
                // The loader is hidden first, before the package and its options are parsed and
                // bound.
                if (activity.loadingView != null) {
                    try {
                        activity.loadingView.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        activity.loadingView = null;
                    }
                }
                if (result != null) {
                    // loadFields fills the existing cardPackage from the response properties, so
                    // cardPackage must already be set.
                    activity.cardPackage.loadFields(result.getData().getProperties());
                    // Only a leading minus is checked, so a balance such as "-12.5" is shown as
                    // "0".
                    if (activity.cardPackage.getBalance().startsWith("-"))
                        activity.cardPackage.setBalance("0");
                    // Each record becomes one CardOption appended to cardOptions, and a null
                    // record still adds an empty option, so option indexes match record indexes;
                    // fields absent from a record keep CardOption's defaults.
                    int size = result.getData().getRecords().size();
                    int j = 0;
                    while (j < size) {
                        CardOption option = new CardOption();
                        Record record = (Record) result.getData().getRecords().get(j);
                        if (record != null) {
                            if (record.hasField("cashValue"))
                                option.setCashValue(record.getFieldOrEmpty("cashValue").toString());
                            if (record.hasField("givePointValue"))
                                option.setGivePointValue(record.getFieldOrEmpty("givePointValue").toString());
                            if (record.hasField("giveValue"))
                                option.setGiveValue(record.getFieldOrEmpty("giveValue").toString());
                            if (record.hasField("saveMoneySetID"))
                                option.setSaveMoneySetId(record.getFieldOrEmpty("saveMoneySetID").toString());
                            if (record.hasField("remark"))
                                option.setRemark(record.getFieldOrEmpty("remark").toString());
                        }
                        activity.cardOptions.add(option);
                        j++;
                    }
                    // bindCardPackage runs only after every option has been added.
                    activity.bindCardPackage();
                }
                break;
            case 2:
                if (result != null) {
                    // The same properties fill both the order and the card package before the
                    // success code is read.
                    activity.order.loadOrderFields(result.getData().getProperties());
                    activity.cardPackage.loadFields(result.getData().getProperties());
                    // Success code 1 calls startPay, 2 calls sendWeixinPayRequest and 4 calls
                    // startAlipay; any other code does nothing here.
                    if (activity.order.getSuccess() == 1) {
                        activity.startPay();
                    } else if (activity.order.getSuccess() == 2) {
                        MyCardPayInfoActivity.sendWeixinPayRequest(activity, activity.order);
                    } else if (activity.order.getSuccess() == 4) {
                        MyCardPayInfoActivity.startAlipay(activity, activity.order);
                    }
                }
                break;
            case 3:
                if (result != null) {
                    activity.cardPackage.loadFields(result.getData().getProperties());
                    // Pay status "0" schedules a retry, "1" allows finishing and shows the server
                    // detail, "2" to "4" open the finish page, and any other value leaves the
                    // screen unchanged.
                    if (activity.cardPackage.getPayStatus().equals("0")) {
                        // still processing: ask again later
                        PayInfoRetryTask retryTask = new PayInfoRetryTask(this);
                        // The retry task runs 3000 ms later through TimerUtils.scheduleOnce and
                        // posts message 12 to the activity's handler.
                        TimerUtils.scheduleOnce(retryTask, 3000L);
                    } else if (activity.cardPackage.getPayStatus().equals("1")) {
                        activity.canFinish = true;
                        MyCardPayInfoActivity.showErrorDialog(activity, result.getDetail());
                    } else if (activity.cardPackage.getPayStatus().equals("2")) {
                        openPayFinishPage();
                    } else if (activity.cardPackage.getPayStatus().equals("3")) {
                        openPayFinishPage();
                    } else if (activity.cardPackage.getPayStatus().equals("4")) {
                        openPayFinishPage();
                    }
                }
                break;
            case 4:
                // A positive success code clears the loader and starts payment; otherwise a
                // fallback amount of "0" shows the pay-failed toast, and any other amount shows
                // nothing.
                if (result.getObject() != null) {
                    activity.order = (UserOrder) result.getObject();
                    if (activity.order.getSuccess() > 0) {
                        if (activity.loadingView != null) {
                            try {
                                activity.loadingView.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                activity.loadingView = null;
                            }
                        }
                        activity.startPay();
                    } else if (activity.order.getFallbackAmount().equals("0")) {
                        ToastUtils.show(HualalaApp.getInstance().getString(R.string.pay_failed));
                    }
                }
                // After either branch the loader is cancelled again without clearing the field,
                // and payTimer, created for message 10, is stopped; the shared cleanup below then
                // nulls loadingView.
                if (activity.loadingView != null)
                    activity.loadingView.cancel();
                if (activity.payTimer != null)
                    activity.payTimer.cancel();
                break;
            default:
                break;
        }
        // Shared cleanup for every type logs any cancel failure, and the finally always nulls
        // loadingView, so a later pass finds null and skips.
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
