/*
 * Routes the table detail screen's network results by request id into the activity's fields and
 * views. On success, request 1 fills the member card panel and request 2 stores QR order params
 * and calls submitQrOrder. Request 3 installs the order and sets which of the add-food and pay
 * buttons work, request 4 merges order fields and calls submitOrder, and request 5 merges pay
 * fields and opens pay info. Errors map response codes to retries through submitQrOrder, back
 * dialogs or toasts. loadingView and orderWaitingDialog are shared with the activity and set to
 * null once cancelled on the paths that end a request.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.QROrderParamsDs;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;

final class TableDetailResultListener
  implements ResultListener
{
  final TableDetailActivity activity;

  TableDetailResultListener(TableDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(int requestId, ApiResult result)
  {
    switch (requestId)
    {
    case 1:
      // A null object skips the whole panel update, leaving the card views as they were.
      if (result.getObject() != null)
      {
        // The brand panel and failure text are cleared first because the request-1 error path can
        // leave them shown.
        this.activity.cardIntroLayout2.removeAllViews();
        this.activity.cardIntroLayout2.setVisibility(View.GONE);
        this.activity.failCardText.setVisibility(View.GONE);
        this.activity.cardPackageInfo = (CardPackageInfo) result.getObject();
        // The shop id is copied from userOrder onto the card object, which
        // TableDetailVipCardClickListener later passes to card registration.
        this.activity.cardPackageInfo.setShopId(this.activity.userOrder.getShopId());
        this.activity.cardLayout.setVisibility(View.VISIBLE);
        this.activity.cardOkLayout.setVisibility(View.GONE);
        this.activity.cardTitleText.setText(this.activity.cardPackageInfo.getCardName());
        this.activity.cardBalanceText.setText("会员卡余额：¥" + this.activity.cardPackageInfo.getBalance());
        this.activity.cardPointText.setText("积分：" + this.activity.cardPackageInfo.getPoints());
        // Only the exact string "true" shows the tag; any other value, such as "TRUE", hides it.
        if (this.activity.cardPackageInfo.getShowTag().equals("true"))
          this.activity.cardTagView.setVisibility(View.VISIBLE);
        else
          this.activity.cardTagView.setVisibility(View.GONE);
        // Privileges come as one ';'-separated string, and each part adds an icon and then a text
        // view, so "A;B" yields four children: icon, A, icon, B. A null or empty string skips even
        // removeAllViews, so any earlier list stays.
        if ((this.activity.cardPackageInfo.getCardPrivileges() != null) && (!this.activity.cardPackageInfo.getCardPrivileges().equals("")))
        {
          this.activity.cardIntroLayout.removeAllViews();
          String[] privileges = this.activity.cardPackageInfo.getCardPrivileges().split(";");
          for (int i = 0; i < privileges.length; i++)
          {
            // -2 is LayoutParams.WRAP_CONTENT; setMargins takes pixels in left, top, right, bottom
            // order.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
            iconParams.setMargins(10, 10, 10, 0);
            ImageView icon = new ImageView(this.activity);
            icon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.options));
            icon.setLayoutParams(iconParams);
            this.activity.cardIntroLayout.addView(icon);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
            textParams.setMargins(10, 5, 40, 0);
            TextView text = new TextView(this.activity);
            text.setTextColor(this.activity.getResources().getColor(R.color.dark_gray));
            text.setTextSize(12.0F);
            text.setText(privileges[i]);
            text.setLayoutParams(textParams);
            this.activity.cardIntroLayout.addView(text);
          }
        }
      }
      break;
    case 2:
      // The params are stored on the activity and on qrCode before submitQrOrder is called, so
      // both hold them by then.
      this.activity.orderParams = new QROrderParamsDs();
      this.activity.orderParams.loadFromMap(result.getData().getProperties());
      this.activity.qrCode.setQrOrderParams(this.activity.orderParams);
      TableDetailActivity.submitQrOrder(this.activity);
      break;
    case 3:
      // Any code other than "000" skips the order update but still reaches the loadingView cleanup
      // below.
      if (result.getCode().equals("000"))
      {
        this.activity.userOrder = (UserOrder) result.getObject();
        this.activity.refreshOrderItems();
        this.activity.addFoodButton.setText("还要加菜");
        // Buttons are set in two passes: first each flag on its own, then each flag pair adjusts
        // the result. As order/pay pairs: "1"/"0" greys pay and shows refreshButton, "0"/"1" greys
        // add-food, "0"/"0" shows the locked message and refreshButton, and "1"/"1" clears and
        // hides the state row.
        if (this.activity.userOrder.getAllowCommitOrder().equals("0"))
        {
          this.activity.addFoodButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.order_btn_bg_grey));
          this.activity.addFoodButton.setClickable(false);
          this.activity.addFoodButton.setEnabled(false);
          // The title bar cart is hidden only here; the enabled branch below does not show it
          // again.
          this.activity.titleBar.setCartVisible(false);
          this.activity.titleBar.refresh();
        }
        else
        {
          this.activity.addFoodButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.left_order_btn));
          this.activity.addFoodButton.setClickable(true);
          this.activity.addFoodButton.setEnabled(true);
        }
        if (this.activity.userOrder.getAllowCommitPay().equals("0"))
        {
          this.activity.payButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.order_btn_bg_grey));
          this.activity.payButton.setClickable(false);
          this.activity.payButton.setEnabled(false);
          this.activity.orderStateLayout.setVisibility(View.VISIBLE);
          this.activity.orderStateText.setText(this.activity.userOrder.getCannotCheckoutRemark());
        }
        else
        {
          this.activity.payButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.order_btn));
          this.activity.payButton.setClickable(true);
          this.activity.payButton.setEnabled(true);
          this.activity.orderStateLayout.setVisibility(View.GONE);
        }
        if ((this.activity.userOrder.getAllowCommitOrder().equals("1")) && (this.activity.userOrder.getAllowCommitPay().equals("0")))
        {
          this.activity.payButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.order_btn_bg_grey));
          this.activity.payButton.setClickable(false);
          this.activity.payButton.setEnabled(false);
          this.activity.orderStateLayout.setVisibility(View.VISIBLE);
          this.activity.orderStateText.setText(this.activity.userOrder.getCannotCheckoutRemark());
          this.activity.refreshButton.setVisibility(View.VISIBLE);
        }
        if ((this.activity.userOrder.getAllowCommitOrder().equals("0")) && (this.activity.userOrder.getAllowCommitPay().equals("1")))
        {
          this.activity.addFoodButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.order_btn_bg_grey));
          this.activity.addFoodButton.setClickable(false);
          this.activity.addFoodButton.setEnabled(false);
          this.activity.orderStateLayout.setVisibility(View.VISIBLE);
        }
        if ((this.activity.userOrder.getAllowCommitOrder().equals("0")) && (this.activity.userOrder.getAllowCommitPay().equals("0")))
        {
          this.activity.orderStateText.setText("客官~此账单被锁定，请联系服务人员");
          this.activity.orderStateLayout.setVisibility(View.VISIBLE);
          this.activity.refreshButton.setVisibility(View.VISIBLE);
        }
        // The text cleared here is overwritten by the final pay check below, which sets "已下单"
        // whenever pay is not "0".
        if ((this.activity.userOrder.getAllowCommitOrder().equals("1")) && (this.activity.userOrder.getAllowCommitPay().equals("1")))
        {
          this.activity.orderStateText.setText("");
          this.activity.orderStateLayout.setVisibility(View.GONE);
        }
        this.activity.orderInfoLayout.setVisibility(View.VISIBLE);
        this.activity.tableNumberText.setText(this.activity.userOrder.getTableName());
        // The time string needs at least 10 characters or substring throws. "abcdefghijkl" is
        // shown as "abcd.ef.gh  ij:kl", with everything from index 10 on placed after the colon.
        String orderTime = this.activity.userOrder.getFormattedTime();
        this.activity.orderTimeText.setText("下单时间：" + orderTime.substring(0, 4) + "." + orderTime.substring(4, 6) + "."
            + orderTime.substring(6, 8) + "  " + orderTime.substring(8, 10) + ":" + orderTime.substring(10));
        if (!this.activity.userOrder.getAllowCommitPay().equals("0"))
          this.activity.orderStateText.setText("已下单");
      }
      // loadingView is cancelled for every code. An exception from cancel is only printed, and
      // finally still nulls the field so later checks skip it.
      if (this.activity.loadingView != null)
      {
        try
        {
          this.activity.loadingView.cancel();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          this.activity.loadingView = null;
        }
      }
      break;
    case 4:
      // Merges the response params into the order, then passes msgID to submitOrder.
      this.activity.userOrder.loadOrderFields(result.getData().getProperties());
      // msgID comes from the same properties map and is kept in activity.msgId as well as passed
      // to submitOrder.
      this.activity.msgId = (String) result.getData().getProperties().get("msgID");
      TableDetailActivity.submitOrder(this.activity, this.activity.msgId);
      break;
    case 5:
      if (result.getCode().equals("000"))
      {
        this.activity.userOrder.loadOrderFields(result.getData().getProperties());
        // Fallback code "1" is set after the merge and before openOrderPayInfo. It is the same
        // code the order click listener uses for pay mode "0" with QR foods.
        this.activity.userOrder.setFallbackAmount("1");
        TableDetailActivity.openOrderPayInfo(this.activity);
        // orderWaitingDialog is dismissed here only on code "000". Failures dismiss it in onError case 5.
        if (this.activity.orderWaitingDialog != null)
        {
          try
          {
            // Unlike loadingView, exceptions from this cancel are swallowed without printing;
            // finally still nulls the field.
            this.activity.orderWaitingDialog.cancel();
          }
          catch (Exception e)
          {
          }
          finally
          {
            this.activity.orderWaitingDialog = null;
          }
        }
      }
      break;
    default:
      break;
    }
  }

  @Override
  public final void onError(int requestId, ApiResult result)
  {
    switch (requestId)
    {
    case 1:
      // The error result's object is also taken as the card and given the shop id, so every
      // request-1 error needs a non-null object here.
      this.activity.cardPackageInfo = (CardPackageInfo) result.getObject();
      this.activity.cardPackageInfo.setShopId(this.activity.userOrder.getShopId());
      // BTC12001 shows cardOkLayout and lists the brand privileges in cardIntroLayout2;
      // failCardText gets a loading message but stays hidden.
      if (result.getCode().equals("BTC12001"))
      {
        this.activity.cardLayout.setVisibility(View.GONE);
        this.activity.cardOkLayout.setVisibility(View.VISIBLE);
        this.activity.failCardText.setVisibility(View.GONE);
        this.activity.failCardText.setText("正在加载会员信息....");
        // Uses the same ';' split as the success path, but fills cardIntroLayout2 and uses larger
        // top margins (20 and 15 pixels instead of 10 and 5).
        if ((this.activity.cardPackageInfo.getBrandPrivileges() != null) && (!this.activity.cardPackageInfo.getBrandPrivileges().equals("")))
        {
          this.activity.cardIntroLayout2.setVisibility(View.VISIBLE);
          this.activity.cardIntroLayout2.removeAllViews();
          String[] privileges = this.activity.cardPackageInfo.getBrandPrivileges().split(";");
          for (int i = 0; i < privileges.length; i++)
          {
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
            iconParams.setMargins(10, 20, 10, 0);
            ImageView icon = new ImageView(this.activity);
            icon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.options));
            icon.setLayoutParams(iconParams);
            this.activity.cardIntroLayout2.addView(icon);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
            textParams.setMargins(10, 15, 40, 0);
            TextView text = new TextView(this.activity);
            text.setTextColor(this.activity.getResources().getColor(R.color.dark_gray));
            text.setTextSize(12.0F);
            text.setText(privileges[i]);
            text.setLayoutParams(textParams);
            this.activity.cardIntroLayout2.addView(text);
          }
        }
        break;
      }
      // BTC00017 hides only the intro list and line1. INVISIBLE keeps line1's space in the layout,
      // and other card views stay as they were.
      if (result.getCode().equals("BTC00017"))
      {
        this.activity.cardIntroLayout.setVisibility(View.GONE);
        this.activity.line1.setVisibility(View.INVISIBLE);
        break;
      }
      // Any other code hides every card panel and shows the load failure text in their place.
      this.activity.cardIntroLayout2.removeAllViews();
      this.activity.cardIntroLayout2.setVisibility(View.GONE);
      this.activity.cardLayout.setVisibility(View.GONE);
      this.activity.cardOkLayout.setVisibility(View.GONE);
      this.activity.failCardText.setVisibility(View.VISIBLE);
      this.activity.failCardText.setText("会员信息加载失败，请稍后再试");
      break;
    case 2:
      // A failed params request ends the flow: submitQrOrder is not called, the loading view is
      // cleared and the detail is toasted.
      if (this.activity.loadingView != null)
      {
        try
        {
          this.activity.loadingView.cancel();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          this.activity.loadingView = null;
        }
      }
      ToastUtils.show(result.getDetail());
      break;
    case 3:
      // Codes for the order query: 10003 retries submitQrOrder, and CO20003 cancels the timer and
      // retries. BO20002, CO20002 and SP00001 cancel the timer, show the back dialog with the
      // detail and clear loadingView. CO20004 clears loadingView and qrFoods, relabels the
      // add-food button and cancels the timer. Anything else cancels the timer, toasts
      // getErrorMessage and clears loadingView.
      if (result.getCode().equals("10003"))
      {
        // This retry leaves the timer and loadingView as they are.
        TableDetailActivity.submitQrOrder(this.activity);
        break;
      }
      if (result.getCode().equals("BO20002"))
      {
        TableDetailActivity.cancelTimer(this.activity);
        TableDetailActivity.showBackDialog(this.activity, result.getDetail());
        if (this.activity.loadingView != null)
        {
          try
          {
            this.activity.loadingView.cancel();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          finally
          {
            this.activity.loadingView = null;
          }
        }
        break;
      }
      if (result.getCode().equals("CO20003"))
      {
        TableDetailActivity.cancelTimer(this.activity);
        TableDetailActivity.submitQrOrder(this.activity);
        break;
      }
      if (result.getCode().equals("CO20002"))
      {
        TableDetailActivity.cancelTimer(this.activity);
        TableDetailActivity.showBackDialog(this.activity, result.getDetail());
        if (this.activity.loadingView != null)
        {
          try
          {
            this.activity.loadingView.cancel();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          finally
          {
            this.activity.loadingView = null;
          }
        }
        break;
      }
      if (result.getCode().equals("CO20004"))
      {
        if (this.activity.loadingView != null)
        {
          try
          {
            this.activity.loadingView.cancel();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          finally
          {
            this.activity.loadingView = null;
          }
        }
        // With qrFoods null, the order click listener sends pay mode "0" to DirectPay, or uses
        // fallback code "2" when adding food.
        this.activity.userOrder.setQrFoods((ArrayList) null);
        this.activity.addFoodButton.setText("去点菜");
        TableDetailActivity.cancelTimer(this.activity);
        break;
      }
      if (result.getCode().equals("SP00001"))
      {
        TableDetailActivity.cancelTimer(this.activity);
        TableDetailActivity.showBackDialog(this.activity, result.getDetail());
        if (this.activity.loadingView != null)
        {
          try
          {
            this.activity.loadingView.cancel();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          finally
          {
            this.activity.loadingView = null;
          }
        }
        break;
      }
      TableDetailActivity.cancelTimer(this.activity);
      // This fallback toasts getErrorMessage, while the specific codes above pass getDetail to the
      // back dialog.
      ToastUtils.show(result.getErrorMessage());
      if (this.activity.loadingView != null)
      {
        try
        {
          this.activity.loadingView.cancel();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          this.activity.loadingView = null;
        }
      }
      break;
    case 4:
      // A failed request 4 never reaches submitOrder; only the back dialog is shown, and no
      // loading dialog is touched.
      TableDetailActivity.showBackDialog(this.activity, result.getDetail());
      break;
    case 5:
      // 10003 and CO20003 both go through submitQrOrder. Every other code passes its detail to
      // showBackDialog.
      if (result.getCode().equals("10003"))
        TableDetailActivity.submitQrOrder(this.activity);
      else if (result.getCode().equals("CO20003"))
        TableDetailActivity.submitQrOrder(this.activity);
      else
        TableDetailActivity.showBackDialog(this.activity, result.getDetail());
      // The dialog is cleared only after the retry or back dialog has been started, in all three
      // branches.
      if (this.activity.orderWaitingDialog != null)
      {
        try
        {
          this.activity.orderWaitingDialog.cancel();
        }
        catch (Exception e)
        {
        }
        finally
        {
          this.activity.orderWaitingDialog = null;
        }
      }
      break;
    default:
      break;
    }
  }
}
