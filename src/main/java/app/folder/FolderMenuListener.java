/*
 * Handles a choice in a folder's long-press menu. Index 0 reopens the rename dialog, 1 toggles the
 * favourite flag, and 2 builds a delete confirmation whose wording depends on whether the folder
 * still holds templates. The folder position, the menu dialog and the FolderAdapter come from
 * FolderAdapter.getView, and the adapter's public fields supply the activity, context, rows and
 * database. Whatever is chosen, the menu dialog is dismissed at the end.
 */
package app.folder;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.R;

import app.util.ViewUtils;

public class FolderMenuListener implements AdapterView.OnItemClickListener {
    /**
     * Row position in the adapter's folder list, captured when the menu opened.
     */
    public final int position;
    public final AlertDialog dialog;
    public final FolderAdapter adapter;

    public FolderMenuListener(FolderAdapter adapter, int position, AlertDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos is the menu entry index, not the folder position held in the field.
        switch(pos){

            case 0:
                // rename the selected folder
                FolderAdapter.showEditFolderDialog(adapter, position);
                break;

            case 1:
                // toggle between favourite and unfavourite
                FolderAdapter.toggleFavourite(adapter, position);
                break;

            case 2:
                // delete the selected folder
                @SuppressLint("InflateParams") final View confirmView = adapter.activity.getLayoutInflater().inflate(R.layout.confirmation_popup, null);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context);
                alertDialog.setView(confirmView);
                alertDialog.setCancelable(false);
                final AlertDialog confirmDialog = alertDialog.create();
                //Format Popup window for Dimensions and some other formatting
                WindowManager.LayoutParams wlp = ViewUtils.prepareDialogWindow(confirmDialog, R.drawable.popup_background, true);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                double width = displayMetrics.widthPixels;
                double percentage = 0.8;
                double dialogWidth = width*percentage;
                ViewUtils.loadDialogAttributes(confirmDialog, wlp);
                wlp.width = (int) dialogWidth;
                wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; //Dim the screen behind the dialog
                wlp.dimAmount = 0.3f; //dim amount
                Button saveButton= (Button) ViewUtils.applyDialogAttributes(confirmDialog, wlp, confirmView, R.id.confirmButton);
                Button cancelButton = confirmView.findViewById(R.id.cancelButton);
                TextView textInfo = confirmView.findViewById(R.id.textInfo);

                // count the templates stored in this folder
                SQLiteOpenHelper database = adapter.dbHelper;
                // Counts the folder's templates as the row count of a query on TemplateFolderId,
                // with the id parsed to an int before it is joined into the SQL. The cursor is
                // closed right after counting.
                int folderId = Integer.valueOf(adapter.folders.get(position).get("FolderId"));
                SQLiteDatabase readableDatabase = database.getReadableDatabase();
                Cursor cursor = readableDatabase.rawQuery("SELECT TemplateId FROM Templates WHERE TemplateFolderId=" + folderId, null);
                int templateCount = cursor.getCount();
                cursor.close();

                // When templates are present, the prompt warns that they will be deleted too; when
                // there are none, it asks only about the folder.
                if (templateCount > 0){
                    textInfo.setText("Do you want to delete "+adapter.folders.get(position).get("FolderName")+" folder. Be carefull, all the text templates in this folder will also get deleted.");
                }
                else {
                    textInfo.setText("Do you want to delete "+adapter.folders.get(position).get("FolderName")+" folder.");
                }

                // Confirming hands the same adapter and position to DeleteFolderListener, which
                // receives the confirmation dialog rather than the menu.
                saveButton.setOnClickListener(new DeleteFolderListener(adapter, position, confirmDialog));
                cancelButton.setOnClickListener(new DismissDialogListener(adapter, confirmDialog));

        }
        // Runs for every index, including indexes with no case, so the menu closes even when the
        // chosen action opens another dialog.
        dialog.dismiss();
    }
}
