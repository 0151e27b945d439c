/*
 * Finishes the update check started by NavigationHelper. When the Remote Config fetch completes,
 * it compares the fetched VERSION_CODE with the app's own version string. It then either reveals
 * the update prompt, or shows a toast and closes the dialog. The views it toggles are the ones
 * NavigationHelper built and hid before the fetch.
 */
package app.folder;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class VersionCheckListener implements OnCompleteListener<Boolean> {
    public final NavigationHelper navigationHelper;
    public final FirebaseRemoteConfig remoteConfig;
    public final String currentVersion;
    public final AlertDialog dialog;
    public final TextView statusText;
    public final Button updateButton;
    public final Button cancelButton;
    public final ProgressBar progressBar;

    public VersionCheckListener(NavigationHelper navigationHelper, FirebaseRemoteConfig remoteConfig, String currentVersion, AlertDialog dialog, TextView statusText, Button updateButton, Button cancelButton, ProgressBar progressBar) {
        this.navigationHelper = navigationHelper;
        this.remoteConfig = remoteConfig;
        this.currentVersion = currentVersion;
        this.dialog = dialog;
        this.statusText = statusText;
        this.updateButton = updateButton;
        this.cancelButton = cancelButton;
        this.progressBar = progressBar;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            String latestVersion = remoteConfig.getString("VERSION_CODE");
            // A plain string comparison, not a numeric one: any difference shows the prompt. For
            // example, remote 13 against local 12 asks for an update, and so does any other text
            // that differs.
            if (!latestVersion.equals(currentVersion)) {
                // show status text, update button, and cancel button when version info is available
                statusText.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE); // hide progress bar when version info is available
            }
            else {
                Toast.makeText(navigationHelper.context,"Superb! You are on the latest version.",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } else {
            Toast.makeText(navigationHelper.context,"Fetch Failed. Unable to get data from Server.",Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
