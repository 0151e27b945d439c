/*
 * Runs when the user confirms a delete: it cancels the message's pending alarm, removes the row
 * from the database and from the adapter's list, redraws the list, closes the dialog and shows a
 * toast.
 */
package app.folder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.NotificationBroadcastReceiver;

public class ConfirmDeleteListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final DeleteClickListener deleteListener;

    public ConfirmDeleteListener(DeleteClickListener deleteListener, AlertDialog dialog) {
        this.deleteListener = deleteListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ScheduledMessageAdapter.createNotificationChannel(deleteListener.adapter);
        // The receiver intent and the request code (the message id) match those
        // SaveScheduleListener uses, so the PendingIntent built here matches the one whose alarm
        // was set; extras play no part in that match.
        Intent notifyIntent = new Intent(deleteListener.adapter.context, NotificationBroadcastReceiver.class);
        notifyIntent.putExtra("NotificationId", String.valueOf(deleteListener.messageId));

        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(deleteListener.adapter.context, deleteListener.messageId, notifyIntent, 0);
        AlarmManager alarmMgr = (AlarmManager) deleteListener.adapter.context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(notifyPendingIntent);

        deleteListener.adapter.database.deleteScheduledMessage(deleteListener.messageId);
        // Removes the entry at the position captured when the row was bound, and
        // notifyDataSetChanged then redraws the list.
        deleteListener.adapter.scheduledMessages.remove(deleteListener.position);
        deleteListener.adapter.notifyDataSetChanged();
        dialog.dismiss();

        Toast toast = Toast.makeText(deleteListener.adapter.context, "Deleted", Toast.LENGTH_SHORT);
        toast.show();

    }
}
