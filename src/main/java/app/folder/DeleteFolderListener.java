/*
 * Deletes one folder's row, and every template whose TemplateFolderId matches it, when the
 * dialog's button is clicked. It then records the change time, drops the entry at the same
 * position from the adapter's list and closes the dialog.
 */
package app.folder;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

public class DeleteFolderListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;
    public final AlertDialog dialog;

    public DeleteFolderListener(FolderAdapter adapter, int position, AlertDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TemplateDatabase database = adapter.dbHelper;
        // The id comes from the list entry at position, so position must still index the folder
        // the dialog was opened for; the stored string is parsed to an int.
        int folderId = Integer.valueOf(adapter.folders.get(position).get("FolderId"));
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        writableDatabase.delete("Folders", "FolderId=?", new String[]{String.valueOf(folderId)});
        writableDatabase.delete("Templates", "TemplateFolderId=?", new String[]{String.valueOf(folderId)});
        writableDatabase.close();

        NavigationHelper.saveSetting("LAST_UPDATED_TIME", String.valueOf(new Date().getTime()), database.context);

        // The removal goes by position, so the list stays in step without another query.
        adapter.folders.remove(position);
        adapter.notifyDataSetChanged();
        dialog.dismiss();

        Toast.makeText(adapter.context, "Deleted", Toast.LENGTH_SHORT).show();
    }
}
