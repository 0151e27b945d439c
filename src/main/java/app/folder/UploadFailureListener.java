/*
 * Handles a failed upload task: it clears the activity's in-progress flag, closes the popup, shows
 * a long toast with the exception's text appended straight after the message, and signs the user
 * out.
 */
package app.folder;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.SettingsActivity;

public class UploadFailureListener implements OnFailureListener {
    public final SettingsActivity activity;

    @Override
    public void onFailure(Exception e) {
        activity.operationInProgress = false;
        activity.popupDialog.dismiss();
        Toast toast = Toast.makeText(activity.getApplicationContext(), "Error uploading content" + e, Toast.LENGTH_LONG);
        toast.show();
        activity.signOut();
    }

    public UploadFailureListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
