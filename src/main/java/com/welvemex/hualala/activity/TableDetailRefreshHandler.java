/*
 * Message handler for the table detail screen. Messages 1 and 2 switch the refresh button between
 * a grey countdown look and its normal look, and codes other than 1, 2 and 12 are ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ToastUtils;

final class TableDetailRefreshHandler extends Handler
{
  final TableDetailActivity activity;

  TableDetailRefreshHandler(TableDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      this.activity.refreshButton.setTextSize(10.0F);
      this.activity.refreshButton.setBackgroundResource(R.drawable.order_btn_bg_grey);
      // The label is rebuilt only when message 1 arrives, so each countdown value needs its own
      // message; a countdown of 30 gives "30秒后重新刷新".
      this.activity.refreshButton.setText(this.activity.countdown + "秒后重新刷新");
      break;
    // Restores the 14 sp size, the label and the normal background that message 1 replaced.
    case 2:
      this.activity.refreshButton.setTextSize(14.0F);
      this.activity.refreshButton.setText("刷新");
      this.activity.refreshButton.setBackgroundResource(R.drawable.order_btn);
      break;
    // Message 12 is the one TableDetailTimeoutTask sends. After dismissLoading it shows a toast and
    // closes the screen.
    case 12:
      TableDetailActivity.dismissLoading(this.activity);
      ToastUtils.show("请重新扫码或与请与店内服务员联系确认桌台状态");
      this.activity.finish();
      break;
    default:
      break;
    }
  }
}
