package com.veltaza.allvideodownloader.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Enabled by AlarmReceiver.scheduleAlarm. After a reboot it re-arms the reminder chain under ID 1,
 * the way Main2Activity arms it.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new AlarmReceiver().scheduleAlarm(context, System.currentTimeMillis(), 1);
        }
    }
}
