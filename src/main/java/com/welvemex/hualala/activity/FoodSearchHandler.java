/*
 * Handler for the search controller. Message 50 shows the category list on the handler's thread
 * and then starts a new thread running BuildIndexRunnable; other messages are ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class FoodSearchHandler extends Handler {
    final FoodSearchController searchController;

    FoodSearchHandler(FoodSearchController searchController) {
        this.searchController = searchController;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 50:
            searchController.showCategories();
            // 另起线程作索引，以防阻塞界面
            new Thread(new BuildIndexRunnable(this)).start();
            break;
        default:
            break;
        }
    }
}
