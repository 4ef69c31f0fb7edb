/*
 * Android Handler tied to the menu right-pane controller; its handleMessage switch has no cases,
 * so every message is ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class ChooseMenuHandler2 extends Handler {
	final ChooseMenuRightPartController controller;

	ChooseMenuHandler2(ChooseMenuRightPartController r) {
		this.controller = r;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		}
	}
}
