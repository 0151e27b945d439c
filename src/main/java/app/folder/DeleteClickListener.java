/*
 * Handles the delete button on a scheduled-message row. It builds a confirmation dialog that the
 * back button can't dismiss, sizes it to the screen and wires its buttons: confirm goes to
 * ConfirmDeleteListener with this listener's message id and row position, and cancel only
 * dismisses the dialog.
 */
package app.folder;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.util.ViewUtils;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.R;

public class DeleteClickListener implements View.OnClickListener {
    public final int messageId;
    public final int position;
    public final ScheduledMessageAdapter adapter;

    /**
     * messageId is the key for the database row and for the alarm; position indexes the adapter's
     * list as it was when the row was bound.
     */
    public DeleteClickListener(ScheduledMessageAdapter adapter, int messageId, int position) {
        this.adapter = adapter;
        this.messageId = messageId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        View theView = adapter.activity.getLayoutInflater().inflate(R.layout.confirmation_popup, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setView(theView);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        WindowManager.LayoutParams lp = ViewUtils.prepareDialogWindow(dialog, R.drawable.popup_background, true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The dialog takes 80% of the screen width in pixels, so a 1080-pixel display gives 864.
        int dialogWindowWidth = (int) (displayWidth * 0.8);
        lp.width = dialogWindowWidth;
        // Replaces every other window flag with dim-behind and dims the background to 30%.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.3f;
        dialog.getWindow().setAttributes(lp);

        Button confirm = theView.findViewById(R.id.confirmButton);
        Button cancel = theView.findViewById(R.id.cancelButton);
        confirm.setOnClickListener(new ConfirmDeleteListener(this, dialog));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
