/*
 * Saves a scheduled-message row for a template and sets an alarm that fires
 * NotificationBroadcastReceiver at the chosen time, carrying the new row id. onClick reads the
 * date text plus the app and repeat-mode choices that other listeners left in shared one-element
 * arrays. A time that is not in the future only shows a toast and keeps the dialog open.
 */
package app.folder;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.NotificationBroadcastReceiver;

import java.util.Date;

public class ScheduleMessageClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        String selectedDate = dateInput.getText().toString();
        // dateInput must hold text that NavigationHelper.parseDateTime accepts; the result in
        // epoch milliseconds is compared with the clock.
        long time = NavigationHelper.parseDateTime(selectedDate).getTime();

        // A time equal to or earlier than now counts as past and is rejected.
        if (System.currentTimeMillis() < time) {
            SQLiteDatabase database = owner.database.getWritableDatabase();
            String createdDate = (new Date()).toString();
            ContentValues data = new ContentValues();
            data.put("ScheduledMessageTemplateId", templateId);
            data.put("ScheduledMessageCreatedDate", createdDate);
            data.put("ScheduledMessageUpdatedDate", createdDate);
            data.put("ScheduledMessageScheduledDate", selectedDate);
            // Slot 0 of each shared array is read at click time, so it reflects whatever the
            // spinners stored after this listener was built.
            data.put("ScheduledMessageAppPackageName", packageNames[0]);
            data.put("ScheduledMessageAppName", appNames[0]);
            data.put("ScheduledMessageRepeatMode", repeatModes[0]);
            // A newly scheduled message starts with status 0.
            data.put("ScheduledMessageStatus", 0);

            long id = database.insert("ScheduledMessages", null, data);
            database.close();

            // Notification channels exist only from API 26; creating one again with the same id
            // does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        "ScheduledMessages", "ScheduledMessagesChannel", NotificationManager.IMPORTANCE_DEFAULT
                );
                channel.setDescription("Channel for scheduled messages");
                owner.context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            }

            // Fire the broadcast receiver at the scheduled time, keyed by the new row id
            Intent intent = new Intent(owner.context, NotificationBroadcastReceiver.class);
            intent.putExtra("NotificationId", String.valueOf(id));
            // The row id doubles as the request code, so rows 7 and 8 get separate alarms, while
            // FLAG_UPDATE_CURRENT replaces the extras only if the same code comes back.
            PendingIntent broadcast = PendingIntent.getBroadcast(
                    owner.context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT
            );
            ((AlarmManager) owner.context.getSystemService(Context.ALARM_SERVICE))
                    .set(AlarmManager.RTC_WAKEUP, time, broadcast);
            Toast.makeText(owner.context, "Scheduled", Toast.LENGTH_SHORT).show();

            // Dismissed only on success, so after the warning toast the user can pick another time
            // in the same dialog.
            dialog.dismiss();
        } else {
            Toast.makeText(
                    owner.context, "Please select Future Time", Toast.LENGTH_SHORT
            ).show();
        }
    }

    public final TemplateAdapter owner;
    public final EditText dateInput;
    public final int templateId;
    public final String[] packageNames;
    public final String[] appNames;
    /**
     * The same array the repeat-mode spinner listener writes into.
     */
    public final String[] repeatModes;
    public final AlertDialog dialog;

    public ScheduleMessageClickListener(
            TemplateAdapter owner,
            EditText dateInput,
            int templateId,
            String[] packageNames,
            String[] appNames,
            String[] repeatModes,
            AlertDialog dialog
    ) {
        this.owner = owner;
        this.dateInput = dateInput;
        this.templateId = templateId;
        this.packageNames = packageNames;
        this.appNames = appNames;
        this.repeatModes = repeatModes;
        this.dialog = dialog;
    }
}
