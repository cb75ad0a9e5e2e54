/*
 * Posts a low-priority "Monthly Report" reminder whenever this receiver gets a broadcast, and
 * tapping it opens the MonthlyReport activity. On Android O and later it first creates the
 * notification channel the notification is posted to; creating a channel that already exists does
 * not add a second one. The notification always uses id 1, so each broadcast replaces the previous
 * one instead of stacking another.
 */
package com.renvivia.apps.swallet.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.renvivia.apps.swallet.R;
import com.renvivia.apps.swallet.reports.MonthlyReport;

public class Notifications extends BroadcastReceiver {

    /**
     * Serves both as the channel id and as its user-visible name.
     */
    public static final String CHANNEL_01_ID = "Monthly Report";



    @Override
    public void onReceive(Context context, Intent intent) {


        // Channels exist only from API 26; older versions ignore the channel id passed to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            // On O and later this importance, not the builder's setPriority, decides how intrusive
            // the notification is; low means no sound.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_01_ID,CHANNEL_01_ID, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Monthly Report Channel");
            notificationChannel.enableLights(true);
            // Same colour as the builder's setLights, so devices below O light the LED the same
            // way.
            notificationChannel.setLightColor(Color.argb(255,66,255,139));

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        // build the notification

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        // Create the intent which will be loaded when the notification is tapped
        Intent openActivityIntent = new Intent(context, MonthlyReport.class);
        // With the same intent and request code 0, a later call returns the existing PendingIntent
        // rather than a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openActivityIntent, 0);

        // Priority and lights set here take effect only below O; from O onward the channel's
        // settings govern them.
        Notification monthlyBudgetNotification = new NotificationCompat.Builder(context,CHANNEL_01_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Monthly Report")
                .setContentText("It's time to check your this month money flow.")
                .setColor(context.getResources().getColor(R.color.colorSecondary))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setLights(Color.argb(255,66,255,139),3000,3000) // light color and led light delay time period
                .setContentIntent(pendingIntent)
                .setAutoCancel(true) // close the notification on click
                .setOnlyAlertOnce(true) // if the notification is already available just don't notify if there is an update.
                .build();

        // Reusing id 1 updates the notification already shown, and setOnlyAlertOnce keeps that
        // update from alerting again.
        notificationManagerCompat.notify(1,monthlyBudgetNotification);


    }
}
