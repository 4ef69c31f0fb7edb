/*
 * Handler for the logo screen that turns timer messages into navigation: message 1 calls
 * navigateNext and message 2 opens the guide. Other message codes are ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class LogoHandler extends Handler {

    final LogoActivity activity;

    LogoHandler(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LogoActivity.navigateNext(this.activity);
                break;
            case 2:
                LogoActivity.openGuide(this.activity);
                break;
        }
    }
}
