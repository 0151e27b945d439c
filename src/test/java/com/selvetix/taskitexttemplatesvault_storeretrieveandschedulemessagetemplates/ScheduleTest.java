/*
 * Tests scheduling end to end on the application context. Before each test, an app named Chat is
 * installed that answers a plain text send. insertSchedule writes a ScheduledMessages row for
 * template 1 directly, fire arms and sends the broadcast alarm for a row id, and pickDateTime
 * drives the date picker and then the time picker. The tests cover the schedule dialog opened from
 * the templates screen, editing and deleting on the scheduled messages screen, and what the
 * receiver does when once and monthly rows fire.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import static com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.Spinner;
import android.widget.TextView;

import app.folder.NavigationHelper;
import app.folder.TemplateDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** Scheduling a template, the scheduled messages screen, and the alarm firing. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    /**
     * This separate TemplateDatabase on the application context reads back the rows the screens
     * write, so assertions check what was stored rather than what is shown.
     */
    private final TemplateDatabase database = new TemplateDatabase(context);

    /** An installed app named Chat that takes shared text. */
    @Before
    public void installChat() {
        // The package gives Chat its label, and the resolve entry makes it answer a plain text
        // send. Together they place Chat after the Choose while sending entry in the schedule
        // dialog's app list.
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = "com.chat";
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(context.getPackageManager()).installPackage(chat);
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new android.content.pm.ActivityInfo();
        share.activityInfo.packageName = "com.chat";
        share.activityInfo.name = "com.chat.Share";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
    }

    /** Taps the date field, then sets the date and time pickers that open one after the other. */
    private static void pickDateTime(Dialog dialog, Calendar when) {
        tap(dialog, R.id.scheduleMessageDate);
        DatePickerDialog date = dialog(DatePickerDialog.class);
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The time picker is looked up only after the date picker is confirmed and the queued work
        // has run.
        TimePickerDialog time = dialog(TimePickerDialog.class);
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Tomorrow with seconds and milliseconds zeroed, so the stored minute-precision text and the
     * alarm time match the picked value exactly.
     */
    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 1);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, minute);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        return when;
    }

    private static String text(Calendar when) {
        // Formats as year-month-day and 24-hour time, for example 2099-01-02 10:30, the form the
        // schedule rows store.
        return String.format("%tF %<tR", when);
    }

    private long insertSchedule(String date, String repeatMode) {
        ContentValues row = new ContentValues();
        row.put("ScheduledMessageTemplateId", 1);
        row.put("ScheduledMessageScheduledDate", date);
        row.put("ScheduledMessageAppPackageName", "com.chat");
        row.put("ScheduledMessageAppName", "Chat");
        row.put("ScheduledMessageRepeatMode", repeatMode);
        // Status 0 is the value the receiver test later sees set to 1 once the alarm fires.
        row.put("ScheduledMessageStatus", 0);
        // Returns the new row id, which fire uses as both the alarm's request code and its
        // NotificationId.
        return database.getWritableDatabase().insert("ScheduledMessages", null, row);
    }

    @Test
    public void scheduleStoresAFutureTimeAndSetsTheAlarmButRefusesAPastOne() {
        TextTemplatesActivity screen = start(TextTemplatesActivity.class, new Intent().putExtra("FolderId", 1).putExtra("FolderName", "WhatsApp"));
        TemplatesTest.menu(screen, 0, 3);
        Dialog dialog = dialogWith(R.id.scheduleMessageDropdown);
        Spinner apps = find(dialog, R.id.scheduleMessageDropdown);
        // The app list holds the Choose while sending entry first, then the one installed share
        // target.
        assertEquals(2, apps.getAdapter().getCount());
        assertEquals("Choose while sending", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.appChooserName)).getText().toString());
        assertEquals("Chat", ((TextView) apps.getAdapter().getView(1, null, apps).findViewById(R.id.appChooserName)).getText().toString());
        apps.setSelection(1);
        ((Spinner) find(dialog, R.id.scheduleMessageRepeatMode)).setSelection(2);
        idle();

        // Today at midnight is already past, so this first schedule is refused and nothing is
        // stored.
        Calendar past = Calendar.getInstance();
        past.set(Calendar.HOUR_OF_DAY, 0);
        past.set(Calendar.MINUTE, 0);
        pickDateTime(dialog, past);
        tap(dialog, R.id.scheduleButton);
        assertEquals("Please select Future Time", toast());
        assertTrue(database.queryScheduledMessages().isEmpty());

        Calendar when = tomorrowAt(10, 30);
        pickDateTime(dialog, when);
        tap(dialog, R.id.scheduleButton);
        assertEquals("Scheduled", toast());
        HashMap<String, String> stored = database.queryScheduledMessages().get(0);
        assertEquals(text(when), stored.get("ScheduledMessageScheduledDate"));
        assertEquals("com.chat", stored.get("ScheduledMessageAppPackageName"));
        assertEquals("DAILY", stored.get("ScheduledMessageRepeatMode"));
        // The alarm fires at the picked moment and broadcasts to NotificationBroadcastReceiver
        // with the row's id as NotificationId, which ties the alarm to the stored row.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(stored.get("ScheduledMessageId"), fired.getStringExtra("NotificationId"));
    }

    @Test
    public void theScheduledMessagesScreenListsEditsAndDeletes() {
        insertSchedule("2099-01-02 10:30", "ONCE");
        ScheduledMessagesActivity screen = start(ScheduledMessagesActivity.class);
        assertEquals("Sample Message", ((TextView) row(screen.ScheduledMessagesList, 0).findViewById(R.id.scheduledMessageTitle)).getText().toString());
        assertEquals("Chat at 2099-01-02 10:30", ((TextView) row(screen.ScheduledMessagesList, 0).findViewById(R.id.scheduledMessageAppName)).getText().toString());

        row(screen.ScheduledMessagesList, 0).findViewById(R.id.scheduledMessageEdit).performClick();
        Dialog dialog = dialogWith(R.id.scheduleMessageDropdown);
        Spinner apps = find(dialog, R.id.scheduleMessageDropdown);
        Spinner repeat = find(dialog, R.id.scheduleMessageRepeatMode);
        // Editing preselects the stored app Chat at index 1. Picking index 0 stores All
        // Applications as the package, and repeat position 4 is stored as MONTHLY.
        assertEquals(1, apps.getSelectedItemPosition());
        Calendar when = tomorrowAt(9, 5);
        pickDateTime(dialog, when);
        apps.setSelection(0);
        repeat.setSelection(4);
        idle();
        tap(dialog, R.id.scheduleButton);
        assertEquals("Scheduled", toast());
        HashMap<String, String> stored = database.queryScheduledMessages().get(0);
        assertEquals(text(when), stored.get("ScheduledMessageScheduledDate"));
        assertEquals("All Applications", stored.get("ScheduledMessageAppPackageName"));
        assertEquals("MONTHLY", stored.get("ScheduledMessageRepeatMode"));
        // The edit rearms the alarm at the new time.
        assertEquals(when.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        row(screen.ScheduledMessagesList, 0).findViewById(R.id.scheduledMessageDelete).performClick();
        tap(dialog(), R.id.confirmButton);
        assertEquals("Deleted", toast());
        // Deleting also cancels the alarm, so none remains.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(database.queryScheduledMessages().isEmpty());
        assertEquals(0, screen.ScheduledMessagesList.getAdapter().getCount());
    }

    /** Arms the alarm as the schedule step does and lets it fire. */
    private void fire(long id) throws Exception {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class).putExtra("NotificationId", String.valueOf(id));
        // The request code and the extra both come from the row id, with the id passed as a
        // string, matching the alarm the schedule step sets.
        alarms.set(AlarmManager.RTC_WAKEUP, 0, android.app.PendingIntent.getBroadcast(context, (int) id, intent, android.app.PendingIntent.FLAG_UPDATE_CURRENT));
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // Clearing the alarm list after sending means the next getNextScheduledAlarm sees only an
        // alarm the receiver set itself.
        shadowOf(alarms).getScheduledAlarms().clear();
        idle();
    }

    @Test
    public void theAlarmPostsAShareNotificationThenRetiresOrRearmsTheSchedule() throws Exception {
        long once = insertSchedule("2099-01-02 10:30", "ONCE");
        fire(once);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification((int) once);
        assertEquals("Sample Message", posted.extras.getString(Notification.EXTRA_TITLE));
        // The notification title is the template title, and tapping it opens a chooser whose inner
        // send intent targets com.chat, the stored package.
        assertTrue(posted.extras.getString(Notification.EXTRA_TEXT).startsWith("Please edit this"));
        Intent chooser = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.chat", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        assertEquals("1", database.queryScheduledMessages().get(0).get("ScheduledMessageStatus"));

        // With DELETE_SCHEDULED_MESSAGES set to YES, firing a once row deletes the row instead of
        // setting its status to 1.
        NavigationHelper.saveSetting("DELETE_SCHEDULED_MESSAGES", "YES", context);
        fire(once);
        assertTrue(database.queryScheduledMessages().isEmpty());

        // A monthly row on the 31st moves to the last day of the next month. 2099-01-31 becomes
        // 2099-02-28 because February 2099 has 28 days, and the alarm is rearmed for that time.
        long monthly = insertSchedule("2099-01-31 10:30", "MONTHLY");
        fire(monthly);
        List<HashMap<String, String>> left = database.queryScheduledMessages();
        assertEquals("2099-02-28 10:30", left.get(0).get("ScheduledMessageScheduledDate"));
        ShadowAlarmManager.ScheduledAlarm rearmed = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(NavigationHelper.parseDateTime("2099-02-28 10:30").getTime(), rearmed.triggerAtTime);
    }
}
