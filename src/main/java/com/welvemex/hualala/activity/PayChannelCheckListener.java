/*
 * Records the payment channel picked in a radio group on the order pay screen. WeChat sets channel
 * 1 and Alipay sets channel 2, and the matching activity radio button is also checked explicitly.
 */
package com.welvemex.hualala.activity;

import android.widget.RadioGroup;

import com.welvemex.hualala.resource.R;

final class PayChannelCheckListener
    implements android.widget.RadioGroup.OnCheckedChangeListener {

    final OrderPayInfoActivity activity;

    PayChannelCheckListener(OrderPayInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        switch (i) {
            case R.id.wx_pay_rb:
                activity.payChannel = 1;
                activity.wechatRadio.setChecked(true);
                break;
            case R.id.zhifubao_pay_rb:
                activity.payChannel = 2;
                activity.alipayRadio.setChecked(true);
                break;
            // Any other checked id leaves both the channel and the radio buttons unchanged.
            default:
                return;
        }
    }
}
