/*
 * Handles a completed backup task: it clears the activity's in-progress flag, closes its progress
 * popup, shows a short confirmation, records the backup time and then signs the user out.
 */
package app.folder;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.SettingsActivity;

public class BackupSuccessListener implements OnSuccessListener {
    public final SettingsActivity activity;
    public final String backupTime;

    @Override
    public void onSuccess(Object result) {
        activity.operationInProgress = false;
        activity.popupDialog.dismiss();
        Toast toast = Toast.makeText(activity.getApplicationContext(), "Backed Up", Toast.LENGTH_SHORT);
        toast.show();
        // Stores the time passed in at construction, not the time the task finished, under
        // LAST_BACKUP_TIME.
        NavigationHelper.saveSetting("LAST_BACKUP_TIME", backupTime, activity);
        activity.signOut();

    }

    public BackupSuccessListener(SettingsActivity activity, String backupTime) {
        this.activity = activity;
        this.backupTime = backupTime;
    }
}
