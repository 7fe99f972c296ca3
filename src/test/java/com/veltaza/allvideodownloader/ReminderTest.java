/*
 * Sends broadcasts to AlarmReceiver and BootReceiver and checks what they leave behind: the posted
 * notification and the next scheduled alarm. send delivers one broadcast, runs the main looper so
 * that the receiver has run, and then reads the earliest alarm still scheduled.
 */
package com.veltaza.allvideodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.veltaza.allvideodownloader.Receiver.AlarmReceiver;
import com.veltaza.allvideodownloader.Receiver.BootReceiver;
import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    ShadowAlarmManager.ScheduledAlarm send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // peekNextScheduledAlarm leaves the alarm in place, and it gives null when no alarm is
        // scheduled.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void reminderPostsNotificationAndRearmsInAnHour() {
        ShadowAlarmManager.ScheduledAlarm next = send(new Intent(app, AlarmReceiver.class).putExtra("Reminder_ID", 7));
        Notification notification = shadowOf(notifications).getNotification(7);
        AlarmReceiver texts = new AlarmReceiver();
        // Titles and bodies pair by index: the title picks the index, which must be one of the
        // first five, and the body must be the entry at that same index.
        int index = Arrays.asList(texts.notificationTitles).indexOf(shadowOf(notification).getContentTitle().toString());
        assertTrue(index >= 0 && index < 5);
        assertEquals(texts.notificationBodies[index], shadowOf(notification).getContentText().toString());
        // The notification channel is named after the app's package.
        assertEquals(app.getPackageName(), notification.getChannelId());
        assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main2Activity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isFromNotification", false));
        // The expected gap is 3_600_000 ms, one hour after now, within 60 s either way.
        assertEquals(3_600_000, next.getTriggerAtMs() - System.currentTimeMillis(), 60_000);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        // The rearmed alarm carries Reminder_ID 1, not the 7 that this broadcast carried.
        assertEquals(1, shadowOf(next.operation).getSavedIntent().getIntExtra("Reminder_ID", -1));
        // Handling a reminder leaves BootReceiver enabled, so the boot broadcast can rearm the
        // alarm after a reboot.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }

    @Test
    public void reminderWithoutExtrasPostsUnderIdZero() {
        send(new Intent(app, AlarmReceiver.class));
        // Without the extra, the notification id falls back to 0.
        assertNotNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void bootRearmsReminder() {
        // BootReceiver is enabled first, as the reminder path does, so the boot broadcast reaches
        // the manifest receiver whatever state the manifest declares for it.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, BootReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        ShadowAlarmManager.ScheduledAlarm alarm = send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
