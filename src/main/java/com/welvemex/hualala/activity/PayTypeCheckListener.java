/*
 * On a radio change, stores the checked id as selectedIndex before refreshAmounts runs; the same
 * index later picks the option whose remark reaches the finish page.
 */
package com.welvemex.hualala.activity;

import android.widget.RadioGroup;

final class PayTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MyCardPayInfoActivity activity;

    PayTypeCheckListener(MyCardPayInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.selectedIndex = checkedId;
        activity.refreshAmounts();
    }
}
