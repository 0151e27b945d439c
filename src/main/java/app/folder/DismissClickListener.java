/*
 * Click handler that only dismisses the dialog it was given; NavigationHelper uses it for the
 * update prompt's cancel button.
 */
package app.folder;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(NavigationHelper navigationHelper, AlertDialog dialog) {

        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
