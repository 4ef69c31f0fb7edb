package com.welvemex.hualala.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1, sent a second after LocationHelper starts, releases the map manager once a city has
 * been located.
 */
final class LocationHandler extends Handler {

	final LocationHelper helper;

	LocationHandler(LocationHelper helper) {
		super(Looper.getMainLooper());
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			LocationHelper.releaseMapIfLocated(helper);
		}
	}
}
