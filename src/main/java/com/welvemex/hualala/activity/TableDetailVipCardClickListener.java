/*
 * Confirm-dialog click handler on the table detail screen that leads to card registration instead
 * of ordering or payment.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog;

/**
 * Calls resetAddingFood, dismisses the dialog, then opens RegisterVIPCardActivity with the card info
 * loaded by request 1.
 */
final class TableDetailVipCardClickListener
  implements View.OnClickListener
{
  final TableDetailActivity activity;
  final ConfirmDialog dialog;

  TableDetailVipCardClickListener(TableDetailActivity activity, ConfirmDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    TableDetailActivity.resetAddingFood(this.activity);
    this.dialog.dismiss();
    Intent intent = new Intent();
    intent.setClass(this.activity, RegisterVIPCardActivity.class);
    // The extra holds whatever request 1 last stored, on success or error, together with the shop
    // id copied from userOrder.
    intent.putExtra("CardPackageInfo", this.activity.cardPackageInfo);
    this.activity.startActivity(intent);
  }
}
