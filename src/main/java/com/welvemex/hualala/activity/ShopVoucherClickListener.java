/*
 * Opens WebViewActivity for a selected shop voucher, passing webViewType 3 and the voucher under
 * the "itemIfo" key. A new intent is built for each selection, and this activity is not finished,
 * so it stays beneath the new screen.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;

import com.welvemex.hualala.adapter.ShopVoucherListener;
import com.welvemex.hualala.bean.UserCenterShopVoucherItemInfo;

final class ShopVoucherClickListener implements ShopVoucherListener {
    final UserCenterShopVoucherActivity activity;

    ShopVoucherClickListener(UserCenterShopVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVoucherSelected(UserCenterShopVoucherItemInfo info) {
        Intent i = new Intent();
        i.setClass(activity, WebViewActivity.class);
        i.putExtra("webViewType", 3);
        i.putExtra("itemIfo", info);
        activity.startActivity(i);
    }
}
