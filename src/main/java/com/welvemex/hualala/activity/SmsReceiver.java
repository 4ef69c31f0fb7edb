/*
 * Broadcast receiver that decodes every PDU of an incoming SMS broadcast and extracts a code from
 * each body through parseVerifyCode. It hands any non-empty code to NewCheckCodeActivity by
 * storing verifyCode and posting message 1 to tickHandler.
 */
package com.welvemex.hualala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

final class SmsReceiver extends BroadcastReceiver {
    final NewCheckCodeActivity activity;

    SmsReceiver(NewCheckCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The "pdus" extra holds raw PDUs as an Object array, and each entry is a byte array
        // decoded by SmsMessage.createFromPdu.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        int count = pdus.length;
        int j = 0;
        while (j < count) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[j]);
            String body = smsMessage.getMessageBody();
            String sender = smsMessage.getOriginatingAddress();
            // Messages without a sender address are skipped; with several PDUs, each code found
            // overwrites verifyCode, so the last one wins.
            if (!TextUtils.isEmpty(sender)) {
                String code = activity.parseVerifyCode(body);
                if (!TextUtils.isEmpty(code)) {
                    // verifyCode is stored before the message is posted, so the handler reads the
                    // new code.
                    activity.verifyCode = code;
                    activity.tickHandler.sendEmptyMessage(1);
                }
            }
            j++;
        }
    }
}
