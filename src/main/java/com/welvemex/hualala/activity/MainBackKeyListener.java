/*
 * Dialog key listener that consumes only the first Back event (repeat count 0) by returning true.
 * Every other key, and repeated Back events, return false and get default handling.
 */
package com.welvemex.hualala.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainBackKeyListener implements DialogInterface.OnKeyListener {
	final MainActivity activity;
	MainBackKeyListener(MainActivity activity) {
		this.activity = activity;
	}
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
			return true;
		} else {
			return false; 
		}
	}
}
