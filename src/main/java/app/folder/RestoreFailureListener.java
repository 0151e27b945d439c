/*
 * Handles a failed restore task: it clears the activity's in-progress flag, closes its popup,
 * signs out and shows a long error toast; the exception itself is neither shown nor recorded.
 */
package app.folder;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.SettingsActivity;

public class RestoreFailureListener implements OnFailureListener {
    public final SettingsActivity activity;

    @Override
    public void onFailure(Exception e) {
        activity.operationInProgress = false;
        activity.popupDialog.dismiss();
        activity.signOut();
        Toast toast = Toast.makeText(activity.getApplicationContext(), "Unable to restore from the server.", Toast.LENGTH_LONG);
        toast.show();
    }

    public RestoreFailureListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
