package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class ChooseMenuHandler extends Handler {
    final ChooseMenuActivityV2new activity;

    ChooseMenuHandler(ChooseMenuActivityV2new activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            // what 50 shows the category lists on the handler's thread, then builds the search
            // index on a new thread.
            case 50:
                activity.showCategoryList();
                (new Thread(new ChooseMenuUpdateRunnable(this))).start();
                break;
        }
    }
}
