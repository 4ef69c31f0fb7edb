/*
 * Switches the order pay screen between online payment and paying at the shop whenever the mode
 * radio group changes.
 */
package com.welvemex.hualala.activity;

import android.widget.RadioGroup;

import com.welvemex.hualala.resource.R;

final class PayModeCheckListener
    implements android.widget.RadioGroup.OnCheckedChangeListener {

    final OrderPayInfoActivity activity;

    PayModeCheckListener(OrderPayInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        switch (i) {
            case R.id.order_pay_ol_rb:
                // In both branches amounts are recalculated before the chosen mode is applied. Any
                // other checked id does nothing.
                activity.recalculateAmounts();
                activity.selectOnlinePay();
                break;
            case R.id.order_pay_shop_rb:
                activity.recalculateAmounts();
                activity.selectShopPay();
                break;
            default:
                return;
        }
    }
}
