/*
 * Sorts ShopMainActivity's network replies by request mode and writes them into the activity's
 * fields for later steps to read. Mode 1 loads the shop. Modes 2 and 3 store a user order and open
 * reservation or takeout. Mode 4 stores a scanned QR code. Mode 12 attaches QR order params and
 * submits. Mode 13 opens the menu for a created order. Mode 14 fills the member-card panel. Later
 * modes need earlier state: modes 12, 13 and the mode 13 error path read qrCode from mode 4, and
 * modes 4, 13 and that error path read shopData from mode 1. Errors close the loading view, then
 * show a network toast or apply per-mode fallbacks.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.OrderParamsDs;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.bean.QROrderParamsDs;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.TimerUtils;
import com.welvemex.hualala.util.ToastUtils;


final class ShopMainRequestCallback implements ResultListener {
    final ShopMainActivity activity;
    
    ShopMainRequestCallback(ShopMainActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public final void onSuccess(int mode, ApiResult result) {
        switch (mode) {
          case 1:
        	  // The server time is taken from the result hint before anything else, so later
        	  // time checks on this screen use the time of this response.
        	  ServerConfig.setServerTime(result.getHint());
              // The result object is cast to OrderInfo. A null object skips every shop-view update
              // and leaves shopInfo as it was.
              activity.shopData = ((OrderInfo)result.getObject());
              if (activity.shopData != null) {
      	        activity.shopInfo = activity.shopData.getShopInfo();
      	        // A held order whose fallback amount is "4" skips the shop page and goes straight
      	        // to reservation. The break still lets the loading view be cleared at the end of
      	        // this method.
      	        if ((activity.userOrder != null) && (activity.userOrder.getFallbackAmount().equals("4"))) {
      	          activity.goReserve();
      	          break;
      	        } else {
      	          activity.scrollView.setVisibility(View.VISIBLE);
      	          activity.updateShopView();
                    // Member-card support counts only when it is the literal string "true". Any
                    // other value leaves the card area alone and skips loadShopGroup.
                    if (activity.shopInfo.getOrderParams().getSupportCrm().equals("true")) {
                        activity.cardFailText.setVisibility(View.VISIBLE);
                        activity.loadShopGroup();
      	          }
      	        }
              }
              break;
          case 2:
        	  // handleUserOrder runs first so goReserve sees the new userOrder, or a cleared one
        	  // when the reply had no object.
        	  handleUserOrder(result);
              activity.goReserve();
              break;
          case 3:
              // Same order as mode 2: the user order is stored or cleared before the takeout
              // screen opens.
              handleUserOrder(result);
              activity.goTakeout();
              break;
          case 4:
              activity.qrCode = new QRCodeMb();
              // The fresh QRCodeMb is replaced by the reply's object. The scanned text in
              // qrContent is then stored as the extra on its QR data, which mode 13 and the error
              // path copy into userOrder.
              activity.qrCode = ((QRCodeMb)result.getObject());
              activity.qrCode.getQrCodeDs().setExtra(activity.qrContent);
                
              // With member cards enabled and the register button visible,
              // card registration opens first with request code 20. Otherwise the menu opens
              // directly.
              if (activity.shopData.getShopInfo().getOrderParams().getSupportCrm().equals("true")) {
                  if (activity.cardRegisterButton.getVisibility() == View.VISIBLE) {
                      Intent intent = new Intent();
                      intent.setClass(activity, RegisterVIPCardActivity.class);
                      intent.putExtra("CardPackageInfo", activity.cardPackage);
                      intent.putExtra("beforeViewShopMainQr", true);
                      // The activity receives request code 20 back when the registration screen
                      // returns a result.
                      activity.startActivityForResult(intent, 20);
                  } else {
                      activity.handleMenuClick();
                  }
              } else {
                  activity.handleMenuClick();
              }
              break;
          case 12:
              // The data map's properties fill a new QROrderParamsDs. It is attached to the qrCode
              // from mode 4 before submitQrOrder and scheduleQrRefresh run.
              activity.qrOrderParams = new QROrderParamsDs();
              activity.qrOrderParams.loadFromMap(result.getData().getProperties());
              activity.qrCode.setQrOrderParams(activity.qrOrderParams);
              activity.submitQrOrder();
              activity.scheduleQrRefresh();
              break;
          case 13:
        	  // Only code "000" builds the order and opens QRHaveMenuActivity. Every other code
        	  // still reaches scheduleDismiss.
        	  if (result.getCode().equals("000")) {
                  activity.userOrder = ((UserOrder)result.getObject());
                  activity.userOrder.setQrCodeDs(activity.qrCode.getQrCodeDs());
                  // Fallback amount "1" tags orders created here. The error path tags its orders
                  // "2" or "3", and mode 1 and handleUserOrder check for "4".
                  activity.userOrder.setFallbackAmount("1");
                  Intent localIntent4 = new Intent(activity, QRHaveMenuActivity.class);
                  activity.userOrder.setShopInfo(activity.shopData.getShopInfo());
                  // The promotion text comes from the first order-params entry, so shopData must
                  // hold at least one entry.
                  activity.userOrder.setShopPromotionInfo(((OrderParamsDs) activity.shopData.getOrderParams().get(0)).getShopPromotionInfo());
                  localIntent4.putParcelableArrayListExtra("timeRuleList", activity.shopData.getTimeRules());
                  // The time rules travel as a parcelable list extra, and the order goes under the
                  // "UserOrder" key of a bundle.
                  Bundle localBundle4 = new Bundle();
                  localBundle4.putParcelable("UserOrder", activity.userOrder);
                  localIntent4.putExtras(localBundle4);
                  activity.startActivity(localIntent4);
        	  }
        	  activity.scheduleDismiss();
        	  break;
          case 14:
              // A null object leaves the card panel exactly as it was.
              if (result.getObject() != null) {
                  // The register-intro area and the failure text are hidden before the card
                  // details appear. This undoes what the mode 14 error path may have shown.
                  activity.cardIntroLayout2.removeAllViews();
                  activity.cardIntroLayout2.setVisibility(View.GONE);
                  activity.cardFailText.setVisibility(View.GONE);
                  activity.cardPackage = (CardPackageInfo)result.getObject();
                  activity.cardPackage.setShopId(activity.shopId);
                  activity.cardLayout.setVisibility(View.VISIBLE);
                  activity.cardRegisterButton.setVisibility(View.GONE);
                  activity.cardTitle.setText(activity.cardPackage.getCardName());
                  // Balance and points are shown as returned. For example, a balance of 12.5 is
                  // written after the yen sign as 12.5.
                  activity.cardBalance.setText("会员卡余额：¥" + activity.cardPackage.getBalance());
                  activity.cardPoint.setText("积分：" + activity.cardPackage.getPoints());
                  // Card payment is offered only when getPayEnabled is the string "true".
                  // Otherwise the pay button is hidden.
                  if (activity.cardPackage.getPayEnabled().equals("true")) {
                      activity.cardPayButton.setVisibility(View.VISIBLE);
                  } else {
                      activity.cardPayButton.setVisibility(View.GONE);
                  }
                  
                  // Intro text is split on semicolons into one icon-and-text pair per part. For
                  // example, "A;B" adds four views: icon, A, icon, B. Margins are raw pixels, and
                  // text size 12 is in scaled pixels.
                  if (activity.cardPackage.getCardIntro() != null && !activity.cardPackage.getCardIntro().equals("")) {
                      activity.cardIntroLayout.removeAllViews();
                      String[] intros = activity.cardPackage.getCardIntro().split(";");
                      for (int i = 0; i < intros.length; i++) {
                          LayoutParams params0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                          params0.setMargins(10, 20, 10, 0);
                          ImageView imageView = new ImageView(activity);
                          imageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.options));
                          imageView.setLayoutParams(params0);
                          activity.cardIntroLayout.addView(imageView);
                          
                          LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                          params.setMargins(10, 15, 40, 0);
                          TextView textView = new TextView(activity);
                          textView.setTextColor(activity.getResources().getColor(R.color.dark_gray));
                          textView.setTextSize(12);
                          textView.setText(intros[i]);
                          textView.setLayoutParams(params);
                          activity.cardIntroLayout.addView(textView);
                      }
                  }
                  
              }
              break;
          default:
              break;
          }
    	
        // A failure to cancel is printed and ignored. The finally block nulls loadingView either
        // way, so a later callback does not cancel the same view again.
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

    /**
     * Stores the reply's UserOrder with the activity's shop id and the shopInfo set by mode 1.
     * When the reply has no object, it drops the held order unless that order is tagged "4", so an
     * order tagged "4" survives an empty reply.
     */
    private void handleUserOrder(ApiResult result) {
      if (result.getObject() != null) {
        activity.userOrder = ((UserOrder)result.getObject());
        activity.userOrder.setShopId(activity.shopId);
        activity.userOrder.setShopInfo(activity.shopInfo);
        // minAmount must be in the data map, e.g. "25.5" becomes 25.5. A missing key throws; empty
        // or non-numeric text counts as 0.
        activity.userOrder.setMinAmount(NumberUtils.toDouble(((String) result.getData().getProperties().get("minAmount")).toString()));
        return;
      }
      else{
	      if ((activity.userOrder != null) && (!activity.userOrder.getFallbackAmount().equals("4")))
	      {
	    	  activity.userOrder = null;
	      }
      }
    }
    
    @Override
    public final void onError(int mode, ApiResult result) {
        if (activity.loadingView != null) {
            try {
            	activity.loadingView.cancel();
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
            	activity.loadingView = null;
            }
        }
        
        // TextUtils.isEmpty is true for null and "", so a reply with no code is treated as a
        // connection failure. That skips all per-mode handling.
        if (TextUtils.isEmpty(result.getCode())) {
            ToastUtils.show("哎呦～网络连接有问题哦～");
            activity.scheduleDismiss();
        } else {
            switch (mode) {
            case 1:
                activity.onShopLoadFailed();
                break;
            case 4:
                activity.scheduleDismiss();
                ToastUtils.show("请重新扫码");
                break;
            case 12:
                activity.scheduleDismiss();
                ToastUtils.show("请重新扫码");
                break;
            case 13:
                // Codes checked for mode 13: 10003 asks for a rescan, CO20003 retries, CO20004 and
                // CO20002 open a screen with a locally built order, and SP00001 shows the server
                // detail in a long toast. Any other code shows getErrorMessage.
                if(result.getCode().equals("10003")){
                    ToastUtils.show("请重新扫码");
                    activity.scheduleDismiss();
                } else if(result.getCode().equals("CO20003")) {
                    // retry after two seconds
                    ShopMainRetryTask timerTask3 = new ShopMainRetryTask(this);
                    // The task calls submitQrOrder again after 2000 ms. Each further CO20003 reply
                    // schedules one more try.
                    TimerUtils.scheduleOnce(timerTask3, 2000);
                } else if(result.getCode().equals("CO20004") || result.getCode().equals("CO20002")){
                    // Pay mode "1" goes to DirectPay with an order tagged "3" that holds only the
                    // QR data, shop id and shop name. Any other pay mode goes to
                    // ChooseMenuActivityV2new with an order tagged "2". That order also carries
                    // shop info, promotion, table name and time rules, so it needs shopData from
                    // mode 1.
                    if (activity.qrCode.getQrCodeDs().getPayMode().equals("1")) {
                        Intent intent = new Intent(activity, DirectPay.class);					
                        activity.userOrder = new UserOrder();
                        activity.userOrder.setQrCodeDs(activity.qrCode.getQrCodeDs());
                        activity.userOrder.setShopId(activity.qrCode.getQrCodeDs().getShopId());
                        activity.userOrder.setShopName(activity.qrCode.getQrCodeDs().getShopName());
                        activity.userOrder.setFallbackAmount("3");
                        Bundle localBundle = new Bundle();
                        localBundle.putParcelable("UserOrder", activity.userOrder);
                        intent.putExtras(localBundle);
                        activity.startActivity(intent);
                        activity.scheduleDismiss();
                    } else {
                        Intent intent = new Intent(activity, ChooseMenuActivityV2new.class);
                        activity.userOrder = new UserOrder();
                        activity.userOrder.setQrCodeDs(activity.qrCode.getQrCodeDs());
                        activity.userOrder.setShopInfo(activity.shopData.getShopInfo());
                        activity.userOrder.setShopPromotionInfo(((OrderParamsDs) activity.shopData.getOrderParams().get(0)).getShopPromotionInfo());
                        activity.userOrder.setShopId(activity.qrCode.getQrCodeDs().getShopId());
                        activity.userOrder.setShopName(activity.qrCode.getQrCodeDs().getShopName());
                        activity.userOrder.setTableName(activity.qrCode.getQrCodeDs().getTypeKeyValue());
                        activity.userOrder.setFallbackAmount("2");
                        intent.putParcelableArrayListExtra("timeRuleList", activity.shopData.getTimeRules());
                        Bundle localBundle = new Bundle();
                        localBundle.putParcelable("UserOrder", activity.userOrder);
                        intent.putExtras(localBundle);
                        activity.startActivity(intent);
                    }
                    activity.scheduleDismiss();
                } else if(result.getCode().equals("SP00001")){
                    ToastUtils.showLong(result.getDetail());
                    activity.scheduleDismiss();
                } else {
                    ToastUtils.show(result.getErrorMessage());
                    activity.scheduleDismiss();
                }
                break;
                case 14:
                    // The result is cast and, when present, given the shop id before the code is
                    // checked. BTC12001 shows the register
                    // button and intro; any other code shows the failure text.
                    activity.cardPackage = (CardPackageInfo)result.getObject();
                    if (activity.cardPackage != null) {
                        activity.cardPackage.setShopId(activity.shopId);
                    }
                    if (result.getCode().equals("BTC12001")) {
                        activity.cardLayout.setVisibility(View.GONE);
                        activity.cardRegisterButton.setVisibility(View.VISIBLE);
                        // The failure text is hidden but reset to the loading message, so that is
                        // what shows if it is made visible later.
                        activity.cardFailText.setVisibility(View.GONE);
                        activity.cardFailText.setText("正在加载会员信息....");
                        // This branch needs a non-null cardPackage because its register intro is
                        // read directly. The parts become icon-and-text pairs in cardIntroLayout2,
                        // as in the success path.
                        if (activity.cardPackage.getRegisterIntro() != null && !activity.cardPackage.getRegisterIntro().equals("")) {
                            activity.cardIntroLayout2.setVisibility(View.VISIBLE);
                            activity.cardIntroLayout2.removeAllViews();
                            String[] intros = activity.cardPackage.getRegisterIntro().split(";");
                            for (int i = 0; i < intros.length; i++) {
                                LayoutParams params0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                params0.setMargins(10, 20, 10, 0);
                                ImageView imageView = new ImageView(activity);
                                imageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.options));
                                imageView.setLayoutParams(params0);
                                activity.cardIntroLayout2.addView(imageView);
                                
                                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                params.setMargins(10, 15, 40, 0);
                                TextView textView = new TextView(activity);
                                textView.setTextColor(activity.getResources().getColor(R.color.dark_gray));
                                textView.setTextSize(12);
                                textView.setText(intros[i]);
                                textView.setLayoutParams(params);
                                activity.cardIntroLayout2.addView(textView);
                            }
                        }
                    } else {
                        // Any other code clears the register intro and hides both the card layout
                        // and the register button, leaving only the failure message.
                        activity.cardIntroLayout2.removeAllViews();
                        activity.cardIntroLayout2.setVisibility(View.GONE);
                        activity.cardLayout.setVisibility(View.GONE);
                        activity.cardRegisterButton.setVisibility(View.GONE);
                        activity.cardFailText.setVisibility(View.VISIBLE);
                        activity.cardFailText.setText("会员信息加载失败，请稍后再试");
                    }
                    break;
                
                default:
                    break;
            }

            // loadingView was nulled at the top, so this block acts only if something during the
            // switch assigned a new loading view.
            if (activity.loadingView != null) {
                try{
                	activity.loadingView.cancel();
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                	activity.loadingView = null;
                }
            }
        }
    }
}
