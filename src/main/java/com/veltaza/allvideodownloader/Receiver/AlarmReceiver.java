/*
 * Posts one reminder notification each time its alarm fires, then re-arms itself so the reminders
 * repeat about every hour. onReceive holds a partial wake lock while it works. It picks a title
 * and body by index, and the notification's tap intent opens Main2Activity with the Reminder_ID
 * and isFromNotification extras. It then calls scheduleAlarm with a fixed id of 1. scheduleAlarm
 * also serves outside callers: it sets an exact wall-clock wakeup alarm that targets this receiver
 * and enables BootReceiver.
 */
package com.veltaza.allvideodownloader.Receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.veltaza.allvideodownloader.R;
import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;

import java.util.Random;

import android.content.BroadcastReceiver;

import androidx.core.app.NotificationCompat;

/**
 * AlarmReceiver is a BroadcastReceiver that handles alarms and creates notifications.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Read from the Reminder_ID extra and stays 0 when the intent has no extras. It is used both
     * as the request code of the tap PendingIntent and as the notification id, so notifications
     * sharing an id replace each other instead of stacking.
     */
    public int reminderId; // Stores the ID of the reminder
    public AlarmManager alarmManager; // System service for managing alarms
    public PendingIntent pendingIntent; // Intent that will be triggered by the alarm
    /**
     * The null check only guards against re-acquiring within one instance; the lock is held just
     * for the body of onReceive and released in the finally block.
     */
    public PowerManager.WakeLock wakeLock; // WakeLock to ensure the CPU stays on

    // Reminder texts for notifications
    public String[] notificationTitles = new String[]{
            "Play & Win Coins Daily.",
            "Play Quiz & Win Upto 50,000 Coins",
            "Quiz for 15,000 Coins calling you!",
            "Pool prize is 50,000 coins",
            "Tap here & grab your share of 15,000 coins now!",
            "Aaj Math Quiz khela kya? ",
            "Who was the first president of India?",
            "Time to Win Now!",
            "Innings for 50,000 coins",
            "Prize Pool: 50,000 Coins| No install required",
            "Jeeto 10,000 Coins",
            "Tech quiz for 50,000 coins open",
            "Mega quiz for 5,00,000 coins live",
            "Mega quiz for 5,00,000 coins open",
            "Jeeto 10,000 Coins Abhi!",
            "Learn and Win daily.",
            "Time to Win Now!",
            "Are You Ready to learn & Win?",
            "SSC Exam Quiz for 50,000 Coins is Live",
            "Play SSC Exam Quiz & Win Upto 50,000 Coins",
            "Bank PO/Clerk Exam Quiz for 50,000 Coins is Live",
            "Play Bank PO/Clerk Exam Quiz & Win Upto 50,000 Coins",
            "10+2 Exam Quiz for 50,000 Coins is Live",
            "Play 10+2 Exam Quiz & Win Upto 50,000 Coins"
    };
    /**
     * Bodies pair with notificationTitles by position, since one randomIndex selects both.
     */
    public String[] notificationBodies = new String[]{
            "Come play Cricket contests running for 50,000 Coins daily.",
            "No install required! Play Now",
            "Play QuizHub GK quiz to win now",
            "Sharpen your Cricket knowledge & win now",
            "Play GK quiz, increase your knowledge & WIN",
            "Play and win coins now",
            "Play History Quiz & win coins now",
            "Play Bollywood Quizzes  & win coins daily",
            "IPL Quiz Khelo aur Jeeto coins. No install required.",
            "Play IPL contest! Khelo aur jeeto .",
            "Show your Math knowledge & Win Now",
            "Test your tech skills & win now",
            "Play now & win some coins. No install required.",
            "Your chance of winning is high here! Play Now",
            "Play GK, Math & other quizzes & Win Now",
            "SSC, Bank PO clear karna hai? Exam ki tyaari karo aur jeeto.",
            "Play SSC quiz, increase your knowledge & WIN ",
            "A Special Bank PO & Clerk Quiz for Exams will help you learn more!",
            "Play Quiz & Win Now",
            "Play Quiz & Win Now",
            "Play Quiz & Win Now",
            "Play Quiz & Win Now",
            "Play Quiz & Win Now",
            "Play Quiz & Win Now"
    };

    /**
     * nextInt(5) yields 0 to 4, fixed when the instance is constructed, so only the first five
     * title/body pairs can ever be shown.
     */
    public final int randomIndex = new Random().nextInt(5);


    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        PreferenceManager.getDefaultSharedPreferences(context);

        // Retrieve the reminder ID from the intent bundle
        if (bundle != null) {
            reminderId = bundle.getInt("Reminder_ID");
        }

        try {
            // Acquire a wake lock to ensure the CPU stays on while processing
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // Acquired with no timeout, so the release in the finally block is what ends it,
                // whether or not an exception was thrown.
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "wakemeup");
                wakeLock.acquire();

            }

            // Create an Intent for launching the main activity when the notification is clicked
            Intent resultIntent = new Intent(context, Main2Activity.class);
            resultIntent.putExtra("Reminder_ID", reminderId);
            resultIntent.putExtra("isFromNotification", true);
            // With the same request code, FLAG_UPDATE_CURRENT reuses any existing PendingIntent
            // and overwrites its extras rather than creating a second one.
            PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, reminderId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The package name is the channel id, and the builder below passes the same value; on
            // Android O and later a notification posted to a channel id that was never created is
            // not shown.
            String channelId = context.getPackageName();


            // Create a notification channel for Android O (API level 26) and higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                CharSequence name = "Channel Reminder";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // Re-creating a channel with an existing id does not reset settings the user has
                // changed, so running this on every alarm is harmless.
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(mChannel);
            }




            // Use the random index to select the notification text


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, context.getPackageName());
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.r1));
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setContentTitle(notificationTitles[randomIndex]);
            mBuilder.setContentText(notificationBodies[randomIndex]);
            mBuilder.setContentIntent(notificationPendingIntent);
            // Tapping the notification both fires the PendingIntent and removes the notification.
            mBuilder.setAutoCancel(true);


            Notification notification = mBuilder.build();
            // The alarm chain always passes id 1, so each hourly post replaces the previous
            // notification rather than adding another.
            notificationManager.notify(reminderId, notification);

            Log.e("Number","onReceive: "+randomIndex);
            Log.e("Current notify send", " ");

            // Schedule the next alarm to be triggered after 1 hour
            long triggerTime = System.currentTimeMillis() + (1 * 60 * 60 * 1000); // 1 hour from now
            // This local shadows the field, so the next alarm always uses id 1 whatever id arrived
            // in the intent.
            int reminderId = 1; // Reminder ID for the next alarm
            // The trigger time is now plus 1 × 60 × 60 × 1000 = 3,600,000 ms; for example, a fire
            // at t = 1,000 ms schedules the next one at 3,601,000 ms. Because the request code and
            // intent match, the new alarm replaces any pending one with id 1.
            new AlarmReceiver().scheduleAlarm(context, triggerTime, reminderId);

        } catch (Exception e) {
            // Handle any exceptions that occur during processing
            Log.e("Error Alarmreceiver", " " + e.toString());
        } finally {
            // Release the wake lock
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    // Method to schedule the next alarm
    @SuppressLint("WrongConstant")
    public void scheduleAlarm(Context context, long triggerTime, int reminderId) {
        // Arms an exact alarm that delivers this receiver with the given Reminder_ID at
        // triggerTime, in wall-clock milliseconds. A trigger time at or before now fires at once.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("Reminder_ID", reminderId);

        // The same request code with an equal intent resolves to the same PendingIntent, so
        // setting it again replaces the earlier alarm; a different reminderId gives a separate
        // alarm.
        pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP measures wall-clock time and wakes the device; on Android M and later the
            // AllowWhileIdle variant also fires while the device is in Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            Log.e("Alarm", "Alarm set");

        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        // Enable BootReceiver
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();


        // Enables BootReceiver on every scheduling call; DONT_KILL_APP keeps the process from
        // being killed when the component state changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
