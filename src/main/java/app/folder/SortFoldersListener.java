/*
 * Applies the sort picked from a list dialog to the main screen's folders. The clicked row's
 * position chooses a column and direction. The activity's folder list is cleared and replaced by a
 * fresh query in that order, the adapter is given the new list, and the dialog is closed.
 */
package app.folder;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.MainActivity;

public class SortFoldersListener implements AdapterView.OnItemClickListener {

    public final MainActivity activity;
    public final AlertDialog dialog;

    public SortFoldersListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map as 0 name ascending, 1 name descending, 2 id ascending, 3 id descending, 4
        // favourites first; any other position leaves the list as it is but still closes the
        // dialog.
        switch (position) {
            case 0:
                activity.folders.clear();
                activity.folders = activity.database.queryFolders("FolderName", "ASC");
                activity.folderAdapter.updateFolders(activity.folders);
                break;
            case 1:
                activity.folders.clear();
                activity.folders = activity.database.queryFolders("FolderName", "DESC");
                activity.folderAdapter.updateFolders(activity.folders);
                break;
            case 2:
                activity.folders.clear();
                activity.folders = activity.database.queryFolders("FolderId", "ASC");
                activity.folderAdapter.updateFolders(activity.folders);
                break;
            case 3:
                activity.folders.clear();
                activity.folders = activity.database.queryFolders("FolderId", "DESC");
                activity.folderAdapter.updateFolders(activity.folders);
                break;
            case 4:
                activity.folders.clear();
                activity.folders = activity.database.queryFolders("FolderIsFavourite", "DESC");
                activity.folderAdapter.updateFolders(activity.folders);
                break;
        }

        dialog.dismiss();
    }
}
