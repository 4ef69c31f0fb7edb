/*
 * Runnable that calls buildSearchIndex on the activity held by the given ChooseMenuHandler; the
 * handler starts it on a new thread.
 */
package com.welvemex.hualala.activity;

final class ChooseMenuUpdateRunnable implements Runnable {
    final ChooseMenuHandler handler;

    ChooseMenuUpdateRunnable(ChooseMenuHandler menuHandler) {
        handler = menuHandler;
    }

    @Override
    public final void run() {
        handler.activity.buildSearchIndex();
    }
}
