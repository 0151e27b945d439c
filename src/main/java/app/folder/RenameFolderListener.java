/*
 * Renames the folder at a fixed list position to the text typed in the dialog. An unchanged name
 * just closes the dialog. A changed name is checked for emptiness, allowed characters, length and
 * being unused; only then is the Folders row updated, the change time recorded and the adapter's
 * list reloaded from the database with favourites first. A rejected name leaves the dialog open,
 * puts an error on the input field and, in most cases, shows a toast.
 */
package app.folder;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;
import java.util.regex.Pattern;

public class RenameFolderListener implements View.OnClickListener {

    public final FolderAdapter adapter;
    public final EditText nameInput;
    public final int position;
    public final AlertDialog dialog;

    public RenameFolderListener(FolderAdapter adapter, EditText nameInput, int position, AlertDialog dialog) {
        this.adapter = adapter;
        this.nameInput = nameInput;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The trimmed name is what gets validated, compared and stored, so " Work " counts the same
        // as "Work".
        String newName = nameInput.getText().toString().trim();

        String currentName = adapter.folders.get(position).get("FolderName");

        // The name is compared with the current one first because the uniqueness check would
        // always fail for the folder's own name, which already holds that name.
        if (!newName.equals(currentName)) {
            // true when no folder with this name exists yet
            boolean folderNameFree = adapter.dbHelper.isFolderNameFree(newName);

            // The pattern allows letters, digits, underscore, hyphen and space, 1 to 30 of them;
            // for example "Work-2" passes, while "Café" or a 31-character name fails.
            if (!newName.isEmpty() && Pattern.matches("^[a-zA-Z0-9_\\- ]{1,30}$", newName) && folderNameFree) {

                TemplateDatabase database = adapter.dbHelper;
                String folderName = newName;
                int folderId = Integer.valueOf(adapter.folders.get(position).get("FolderId"));
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                String date = new Date().toString();

                ContentValues folder = new ContentValues();
                folder.put("FolderName", folderName);
                folder.put("FolderUpdatedDate", date);

                // Only the name and updated date change, so the template count and favourite flag
                // stay as stored.
                writableDatabase.update("Folders", folder, "FolderId=?", new String[]{String.valueOf(folderId)});
                writableDatabase.close();

                NavigationHelper.saveSetting("LAST_UPDATED_TIME", String.valueOf(new Date().getTime()), database.context);

                dialog.dismiss();

                // The list is replaced by a fresh favourite-first query rather than edited in
                // place, so the renamed entry may move to a new position.
                adapter.folders = adapter.dbHelper.queryFolders("FolderIsFavourite", "DESC");
                adapter.notifyDataSetChanged();

            } else {
                // The same conditions are tested again in the same order to pick one message;
                // since the name is trimmed and not empty, the length branch only fires for more
                // than 30 characters.
                String errorMessage = "";
                if (newName.isEmpty()) {
                    errorMessage = "Enter Folder Name";
                    Toast.makeText(adapter.context, "Please enter folder name", Toast.LENGTH_SHORT).show();
                } else if (newName.length() < 1 || newName.length() > 30) {
                    errorMessage = "Folder name should not exceed 30 characters";
                    Toast.makeText(adapter.context, errorMessage, Toast.LENGTH_SHORT).show();
                } else if (!Pattern.matches("^[a-zA-Z0-9_\\- ]*$", newName)) {
                    errorMessage = "Folder name should contain alpha numeric characters";
                    Toast.makeText(adapter.context, errorMessage, Toast.LENGTH_SHORT).show();
                } else if (!folderNameFree) {
                    errorMessage = "Folder already exists";
                    Toast.makeText(adapter.context, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    errorMessage = "Enter valid Folder Name";
                }
                nameInput.setError(errorMessage);
            }
        } else  {
            // An unchanged name, including one that differs only by surrounding spaces, closes the
            // dialog without touching the database.
            dialog.dismiss();
        }
    }
}
