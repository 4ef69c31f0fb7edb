/*
 * Handler for the offer-details screen. Message 1 cancels the loading dialog when one exists, and
 * every other message code is ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class ShopOfferHandler extends Handler {
	final ShopOfferDetailsActivity activity;

	ShopOfferHandler(ShopOfferDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		// page finished loading
		case 1:
			if (activity.loadingDialog != null)
				activity.loadingDialog.cancel();
			break;
		}
	}
}
