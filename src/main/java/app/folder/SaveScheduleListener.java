/*
 * Saves the edit dialog when its button is pressed. It parses the raw date text, and only if that
 * time is still in the future does it update the database row, register the alarm again under the
 * message id, close the dialog and reload the adapter's list from the database. A time that is not
 * in the future leaves everything unchanged and asks for a future time.
 */
package app.folder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.NotificationBroadcastReceiver;

public class SaveScheduleListener implements View.OnClickListener {
    public final EditText dateValue;
    /**
     * One-slot arrays filled by the dialog's spinners; their contents are read when the button is
     * clicked, not at construction.
     */
    public final String[] selectedPackage;
    public final String[] selectedLabel;
    public final String[] repeatModeHolder;
    public final AlertDialog dialog;
    public final EditClickListener editListener;

    public SaveScheduleListener(EditClickListener editListener, EditText dateValue, String[] selectedPackage, String[] selectedLabel, String[] repeatModeHolder, AlertDialog dialog) {
        this.editListener = editListener;
        this.dateValue = dateValue;
        this.selectedPackage = selectedPackage;
        this.selectedLabel = selectedLabel;
        this.repeatModeHolder = repeatModeHolder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String selectedDateTime = dateValue.getText().toString();
        long currentTime = System.currentTimeMillis();
        long scheduledTime = NavigationHelper.parseDateTime(selectedDateTime).getTime();

        // The time must be strictly later than now, so a time equal to the current millisecond is
        // refused.
        if (currentTime < scheduledTime) {
            editListener.adapter.database.updateScheduledMessage(editListener.messageId, selectedDateTime, selectedPackage[0], selectedLabel[0], 0, repeatModeHolder[0]);
            ScheduledMessageAdapter.createNotificationChannel(editListener.adapter);
            Intent notifyIntent = new Intent(editListener.adapter.context, NotificationBroadcastReceiver.class);
            notifyIntent.putExtra("NotificationId", String.valueOf(editListener.messageId));

            // Uses the same receiver intent and request code that ConfirmDeleteListener cancels
            // with. FLAG_UPDATE_CURRENT replaces the extras of any matching PendingIntent, and
            // set() on the same PendingIntent replaces its earlier alarm.
            PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(
                    editListener.adapter.context, editListener.messageId, notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The database row is already updated at this point, so a missing alarm service
            // reports failure but keeps the new schedule.
            String toastText = "Unable to schedule message";
            AlarmManager alarmManager = (AlarmManager) editListener.adapter.context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, NavigationHelper.parseDateTime(selectedDateTime).getTime(), notifyPendingIntent);
                toastText = "Scheduled";
            }
            Toast toast = Toast.makeText(editListener.adapter.context, toastText, Toast.LENGTH_SHORT);
            toast.show();

            dialog.dismiss();
            // Reloads the whole list instead of changing one row, so the edited date and app
            // appear in the row text.
            editListener.adapter.scheduledMessages = editListener.adapter.database.queryScheduledMessages();
            editListener.adapter.notifyDataSetChanged();
        } else {
            Toast toast = Toast.makeText(editListener.adapter.context, "Please select Future Time", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
