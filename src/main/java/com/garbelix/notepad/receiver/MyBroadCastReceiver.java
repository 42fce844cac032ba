/*
 * Receives broadcasts and does nothing with them: onReceive ignores both its context and its
 * intent.
 */
package com.garbelix.notepad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
