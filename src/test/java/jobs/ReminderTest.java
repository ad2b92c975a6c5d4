/*
 * Covers the daily reminder, an AlarmManager alarm whose PendingIntent targets
 * NotificationRecieverService. Tests trigger it from the settings time picker, from the receiver
 * itself, at boot, on an exact-alarm permission change and on leaving the app. awaitReminder is
 * the shared check: it waits for the next scheduled alarm, asserts it targets the receiver and
 * returns its trigger time as a Calendar. The @Before step installs a fresh WorkManager, since
 * leaving the app goes through enqueued work.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;
import com.jalletia.services.NotificationRecieverService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Executors;

import server.ApiServer;
import testing.AppTest;

/** The daily quote reminder: its alarm, the notification it posts and what reschedules it. */
public class ReminderTest extends AppTest {

    /**
     * The single-thread executor runs work off the test thread, which is why awaitReminder polls
     * for the alarm.
     */
    @Before
    public void freshWorkManager() {
        // WorkManager keeps its first instance (bound to an earlier test's app) in a static: give this app its own.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context(), new Configuration.Builder().setDefaultProcessName(context().getPackageName()).build(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())));
    }

    @Test
    public void timeSetInSettingsSchedulesTheReminder() {
        // Picking 21:45 sets the alarm to that hour and minute and saves "21:45" under
        // notificationTime in the "pref" preferences.
        Calendar at = reminderAfterPicking(21, 45);

        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        assertEquals("21:45", context().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("notificationTime", null));
    }

    @Test
    public void reminderShowsTheQuoteAndSchedulesTheNext() {
        // The receiver posts notification 54321 with notificationMsg as text and sets the next
        // alarm. With no time picked, that alarm lands at hour 8.
        context().sendBroadcast(new Intent(context(), NotificationRecieverService.class));
        Calendar next = awaitReminder();

        Notification shown = shadowOf(notificationManager()).getNotification(54321);
        assertEquals(context().getString(R.string.notificationMsg), shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(8, next.get(Calendar.HOUR_OF_DAY));
    }

    /** The alarm fires with the Settings switch off: no reminder, the next one still set; on again: posted. */
    @Test
    public void settingsSwitchOffStopsTheReminderAndOnLetsItThrough() {
        signIn(ApiServer.addProfile("Ann"));
        MainActivity activity = launch();
        // Screen 17 is the settings screen holding the switch and the time row.
        activity.loadFragment(17, null);
        idleUntil(() -> activity.findViewById(R.id.uNotificationSwitch) != null);

        // The first click turns the switch off. onReceive is called directly, so the null check
        // runs right after it, and awaitReminder shows the next alarm is still set.
        activity.findViewById(R.id.uNotificationSwitch).performClick();
        new NotificationRecieverService().onReceive(context(), new Intent(context(), NotificationRecieverService.class));
        assertNull(shadowOf(notificationManager()).getNotification(54321));
        awaitReminder();

        activity.findViewById(R.id.uNotificationSwitch).performClick();
        new NotificationRecieverService().onReceive(context(), new Intent(context(), NotificationRecieverService.class));
        assertNotNull(shadowOf(notificationManager()).getNotification(54321));
    }

    @Test
    public void bootReschedulesTheReminder() {
        // Passes once any alarm targeting the receiver is scheduled after the boot broadcast.
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        awaitReminder();
    }

    @Test
    public void exactAlarmPermissionReschedulesTheReminder() {
        // Robolectric must report exact alarms as allowed before the broadcast.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        context().sendBroadcast(new Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED));

        awaitReminder();
    }

    @Test
    public void leavingTheAppEnqueuesTheWorkThatSchedulesTheReminder() {
        launch();
        // Taking the activity through destroy is what enqueues the work. controller is cleared
        // because the activity is already gone.
        controller.pause().stop().destroy();
        controller = null;

        awaitReminder();
    }

    @Test
    public void aTimeAlreadyPastTodayIsSetForTomorrow() {
        // Tomorrow is computed before picking. 00:00 has already passed today, so the alarm goes
        // to the next day; comparing day of year also holds across a year end, e.g. day 365 plus
        // one is day 1.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        Calendar at = reminderAfterPicking(0, 0);

        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
    }

    /** Picks the reminder time in the settings screen and returns when the reminder alarm is set for. */
    private Calendar reminderAfterPicking(int hour, int minute) {
        MainActivity activity = launch();
        activity.loadFragment(17, null);
        idleUntil(() -> activity.findViewById(R.id.uNotificationTimeLayout) != null);
        activity.findViewById(R.id.uNotificationTimeLayout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the picked time, which both saves it and schedules the
        // alarm.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return awaitReminder();
    }

    /** Waits for the reminder alarm and returns when it is set for. */
    private Calendar awaitReminder() {
        idleUntil(() -> alarms().peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The earliest alarm must belong to the receiver, so an earlier alarm for another
        // component fails here.
        assertEquals(NotificationRecieverService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        // triggerAtTime is epoch milliseconds, turned into a local Calendar for the hour, minute
        // and day checks.
        at.setTimeInMillis(alarm.triggerAtTime);
        return at;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
