/*
 * Checks the month-end reminder. Delivering the Notifications broadcast posts notification 1,
 * whose tap opens the monthly report. The main screen schedules an alarm only on the month's last
 * day: one wake-up alarm at 19:15 that day with a zero window, aimed at the same receiver.
 */
package com.renvivia.apps.swallet;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renvivia.apps.swallet.notification.Notifications;
import com.renvivia.apps.swallet.reports.MonthlyReport;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends AppTest {

    @Test
    public void receiverPostsReminderOpeningReportAndAlarmIsSetOnlyOnMonthsLastDay() throws Exception {
        startMain();
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // The reminder arrives as the alarm delivers it: a broadcast for Notifications.
        if (alarms.isEmpty()) {
            // With no alarm scheduled, the broadcast is sent directly so the notification can
            // still be checked.
            main.sendBroadcast(new Intent(main, Notifications.class));
        } else {
            // Firing the scheduled alarm's PendingIntent delivers the broadcast the way the alarm
            // would.
            alarms.get(0).operation.send();
        }
        idle();
        Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(MonthlyReport.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // On any day before the month's last, no alarm may be scheduled.
        if (TODAY.get(Calendar.DATE) < TODAY.getActualMaximum(Calendar.DATE)) {
            assertEquals(0, alarms.size());
            return;
        }
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        // %tF prints the date and %<tT prints the time of the same argument, so the trigger must
        // fall today at 19:15:00.
        assertEquals(String.format("%tF 19:15:00", TODAY), String.format("%tF %<tT", alarm.getTriggerAtMs()));
        assertEquals(AlarmManager.RTC_WAKEUP + " 0 " + Notifications.class.getName(), alarm.getType() + " "
                + alarm.getWindowLengthMs() + " " + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
