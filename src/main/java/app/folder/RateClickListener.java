/*
 * Click handler for the update prompt's Update button: opens the store listing through
 * NavigationHelper.rateApp, then dismisses the dialog it was given.
 */
package app.folder;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class RateClickListener implements View.OnClickListener {

    public final NavigationHelper navigationHelper;
    public final AlertDialog dialog;

    public RateClickListener(NavigationHelper navigationHelper, AlertDialog dialog) {
        this.navigationHelper = navigationHelper;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        navigationHelper.rateApp();
        dialog.dismiss();
    }
}
