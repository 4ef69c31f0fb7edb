/*
 * Runs on a Timer thread after a successful profile save and posts message 2 to
 * PersoninfoActivity's handler.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class PersonInfoDelayTask extends TimerTask {

    final PersonInfoCallback callback;

    PersonInfoDelayTask(PersonInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.handler.sendEmptyMessage(2);
    }

}
