package com.alrarix.Udiya_Matrimony.HelperPackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

/**
 * Hands the text of each incoming SMS on as the local broadcast "otp" (extra "message") that the
 * registration screen listens for.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Intent otp = new Intent("otp");
            otp.putExtra("message", sms.getMessageBody());
            LocalBroadcastManager.getInstance(context).sendBroadcast(otp);
        }
    }
}
