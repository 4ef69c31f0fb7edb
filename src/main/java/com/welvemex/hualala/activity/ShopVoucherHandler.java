/*
 * Message handler for the voucher details screen: message 1 cancels loadingDialog if one exists,
 * and every other code is ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class ShopVoucherHandler extends Handler
{
  final ShopVoucherDetailsActivity activity;

  ShopVoucherHandler(ShopVoucherDetailsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    // Message 1 is what ShopVoucherWebViewClient posts to activity.handler when a page finishes.
    case 1:
      if (this.activity.loadingDialog != null)
        this.activity.loadingDialog.cancel();
      break;
    default:
      break;
    }
  }
}
