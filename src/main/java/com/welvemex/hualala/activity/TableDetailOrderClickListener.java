/*
 * Confirm-dialog click handler on the table detail screen that decides where the order goes next.
 * It dismisses the dialog, then branches on the activity's addingFood flag. When the flag is set,
 * it stamps userOrder with a fallback code and opens ChooseMenuActivityV2new in "spot_order" mode;
 * otherwise it opens DirectPay or calls submitCheckout.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog;

final class TableDetailOrderClickListener
  implements View.OnClickListener
{
  final TableDetailActivity activity;
  final ConfirmDialog dialog;

  TableDetailOrderClickListener(TableDetailActivity activity, ConfirmDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
    // addingFood is tested before resetAddingFood is called, and both paths call it.
    if (this.activity.addingFood)
    {
      TableDetailActivity.resetAddingFood(this.activity);
      // Fallback codes: pay mode "0" with qrFoods set gives "1", pay mode "0" with null qrFoods
      // gives "2", and any other pay mode gives "3".
      if (this.activity.qrCode.getQrCodeDs().getPayMode().equals("0"))
      {
        if (this.activity.userOrder.getQrFoods() != null)
          this.activity.userOrder.setFallbackAmount("1");
        else
          this.activity.userOrder.setFallbackAmount("2");
      }
      else
      {
        this.activity.userOrder.setFallbackAmount("3");
      }
      Intent intent = new Intent(this.activity, ChooseMenuActivityV2new.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("UserOrder", this.activity.userOrder);
      intent.putExtras(bundle);
      intent.putExtra("orderSreverFeature", "spot_order");
      this.activity.startActivity(intent);
    }
    else
    {
      TableDetailActivity.resetAddingFood(this.activity);
      // Only pay mode "0" with non-null qrFoods goes to submitCheckout; everything else opens
      // DirectPay with the order parcel.
      if (this.activity.qrCode.getQrCodeDs().getPayMode().equals("0"))
      {
        if (this.activity.userOrder.getQrFoods() == null)
        {
          Intent intent = new Intent(this.activity, DirectPay.class);
          Bundle bundle = new Bundle();
          bundle.putParcelable("UserOrder", this.activity.userOrder);
          intent.putExtras(bundle);
          this.activity.startActivity(intent);
        }
        else
        {
          this.activity.submitCheckout();
        }
      }
      else
      {
        Intent intent = new Intent(this.activity, DirectPay.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserOrder", this.activity.userOrder);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
      }
    }
  }
}
