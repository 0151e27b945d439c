/*
 * Restores folders and templates from a fetched backup into the local SQLite database, replacing
 * what was there. onSuccess casts the result and runs every stored field through
 * NavigationHelper.decryptOrEmpty. It then drops and recreates the Folders, Templates and
 * ScheduledMessages tables and reinserts rows, remapping each template to its folder's new id.
 * Backup and restore times are saved as settings and a toast reports the outcome. On every path it
 * then clears the activity's operationInProgress flag, dismisses its popupDialog and signs out, so
 * that popup must already exist when the fetch succeeds.
 */
package app.folder;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.SettingsActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RestoreDataHandler implements OnSuccessListener {
    @Override
    public void onSuccess(Object data) {
        c.b.d.o.g documentSnapshot = (c.b.d.o.g) data;
        // Proceeds only when b() is non-null and non-empty; otherwise the outer else reports that
        // no backup exists for the account.
        if(documentSnapshot.b() != null && documentSnapshot.b().size() > 0) {
            TemplateDatabase dbHelper = activity.dbHelper;
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // Read once, so LAST_RESTORED_TIME and LAST_UPDATED_TIME below get the same value.
            String timeStamp = String.valueOf(new Date().getTime());
            // Each folder map is rewritten in place, so later code reads the decoded values from
            // these same maps.
            ArrayList<HashMap<String, String>> folders = (ArrayList<HashMap<String, String>>) documentSnapshot.a("UserFolders");
            for(HashMap<String, String> folder: folders) {
                folder.put("FolderId", NavigationHelper.decryptOrEmpty(folder.get("FolderId")));
                folder.put("FolderName", NavigationHelper.decryptOrEmpty(folder.get("FolderName")));
                folder.put("FolderIsFavourite", NavigationHelper.decryptOrEmpty(folder.get("FolderIsFavourite")));
                folder.put("FolderTemplatesCount", NavigationHelper.decryptOrEmpty(folder.get("FolderTemplatesCount")));
                folder.put("FolderCreatedDate", NavigationHelper.decryptOrEmpty(folder.get("FolderCreatedDate")));
                folder.put("FolderUpdatedDate", NavigationHelper.decryptOrEmpty(folder.get("FolderUpdatedDate")));
            }

            // Templates are decoded the same way, and this list is also shrunk below as each
            // folder claims its templates.
            ArrayList<HashMap<String, String>> templates = (ArrayList<HashMap<String, String>>) documentSnapshot.a("UserTemplates");
            for(HashMap<String, String> template: templates) {
                template.put("TemplateTitle", NavigationHelper.decryptOrEmpty(template.get("TemplateTitle")));
                template.put("TemplateContent", NavigationHelper.decryptOrEmpty(template.get("TemplateContent")));
                template.put("TemplateId", NavigationHelper.decryptOrEmpty(template.get("TemplateId")));
                template.put("TemplateIsFavourite", NavigationHelper.decryptOrEmpty(template.get("TemplateIsFavourite")));
                template.put("TemplateFolderId", NavigationHelper.decryptOrEmpty(template.get("TemplateFolderId")));
                template.put("TemplateCreatedDate", NavigationHelper.decryptOrEmpty(template.get("TemplateCreatedDate")));
                template.put("TemplateUpdatedDate", NavigationHelper.decryptOrEmpty(template.get("TemplateUpdatedDate")));
            }

            // The decoded backup time is kept for the LAST_BACKUP_TIME setting.
            String backupTime = NavigationHelper.decryptOrEmpty(
                    (String) documentSnapshot.a("UserBackupTime")
            );
            NavigationHelper.decryptOrEmpty(
                    (String) documentSnapshot.a("UserLastUpdatedTime")
            );

            // Tables are dropped only when the backup has at least one folder; an empty folder
            // list leaves local data untouched and shows the "No data available" toast.
            if(folders.size() > 0) {
                database.execSQL("DROP TABLE IF EXISTS Folders");
                database.execSQL("DROP TABLE IF EXISTS Templates");
                // ScheduledMessages is recreated empty and nothing is inserted into it, so every
                // scheduled row is gone after a restore.
                database.execSQL("DROP TABLE IF EXISTS ScheduledMessages");
                // Row ids come from AUTOINCREMENT on these fresh tables, not from the backup.
                database.execSQL("CREATE TABLE Folders (FolderId INTEGER PRIMARY KEY AUTOINCREMENT, FolderName TEXT, FolderTemplatesCount INTEGER, FolderIsFavourite INTEGER, FolderCreatedDate TEXT, FolderUpdatedDate TEXT)");
                database.execSQL("CREATE TABLE Templates (TemplateId INTEGER PRIMARY KEY AUTOINCREMENT, TemplateFolderId INTEGER, TemplateTitle TEXT,TemplateContent TEXT,TemplateIsFavourite INTEGER,TemplateCreatedDate TEXT,TemplateUpdatedDate TEXT)");
                database.execSQL("CREATE TABLE ScheduledMessages (ScheduledMessageId INTEGER PRIMARY KEY AUTOINCREMENT, ScheduledMessageTemplateId INTEGER, ScheduledMessageCreatedDate TEXT,ScheduledMessageUpdatedDate TEXT,ScheduledMessageScheduledDate TEXT,ScheduledMessageAppPackageName TEXT,ScheduledMessageAppName TEXT,ScheduledMessageStatus TEXT,ScheduledMessageRecipient TEXT,ScheduledMessageEmail TEXT,ScheduledMessageMobileNumber TEXT,ScheduledMessageRepeatMode TEXT)");

                for (HashMap<String, String> folder : folders) {
                    ContentValues folderRow = new ContentValues();
                    folderRow.put("FolderName", folder.get("FolderName"));
                    folderRow.put("FolderCreatedDate", folder.get("FolderCreatedDate"));
                    folderRow.put("FolderUpdatedDate", folder.get("FolderUpdatedDate"));
                    folderRow.put("FolderTemplatesCount", folder.get("FolderTemplatesCount"));
                    folderRow.put("FolderIsFavourite", folder.get("FolderIsFavourite"));
                    // The backed-up FolderId is not inserted; the row id returned here replaces
                    // it. For example, backup folder "12" inserted first into the fresh table
                    // becomes folder 1.
                    long newFolderId = database.insert("Folders", null, folderRow);
                    String fromFolderId = folder.get("FolderId");
                    String toFolderId = String.valueOf(newFolderId);
                    // Point the templates of the backed-up folder at the newly inserted folder id
                    ArrayList<HashMap<String, String>> filteredTemplates = new ArrayList<>();
                    for (HashMap<String, String> template : templates) {
                        // Compares text ids, so in that example a template with TemplateFolderId
                        // "12" is moved to "1". Templates whose folder id matches no backed-up
                        // folder are never inserted.
                        if (template.get("TemplateFolderId").equals(fromFolderId)) {
                            template.put("TemplateFolderId", toFolderId);
                            filteredTemplates.add(template);
                        }
                    }
                    // Taken out, so a later folder whose backup id equals this new id can't match
                    // them again
                    templates.removeAll(filteredTemplates);

                    // TemplateId is also left out, so restored templates get fresh ids in
                    // insertion order.
                    for (HashMap<String, String> template : filteredTemplates) {
                        ContentValues templateRow = new ContentValues();
                        templateRow.put("TemplateTitle", template.get("TemplateTitle"));
                        templateRow.put("TemplateContent", template.get("TemplateContent"));
                        templateRow.put("TemplateFolderId", template.get("TemplateFolderId"));
                        templateRow.put("TemplateIsFavourite", template.get("TemplateIsFavourite"));
                        templateRow.put("TemplateCreatedDate", template.get("TemplateCreatedDate"));
                        templateRow.put("TemplateUpdatedDate", template.get("TemplateUpdatedDate"));
                        database.insert("Templates", null, templateRow);
                    }
                }

                // Settings are written only when the restore went through.
                NavigationHelper.saveSetting(
                        "LAST_BACKUP_TIME", backupTime, dbHelper.context
                );
                NavigationHelper.saveSetting(
                        "LAST_RESTORED_TIME", timeStamp, dbHelper.context
                );
                NavigationHelper.saveSetting(
                        "LAST_UPDATED_TIME", timeStamp, dbHelper.context
                );
                Toast.makeText(
                        dbHelper.context,
                        "Data restored successfully. Previous data on the app will not be available.", Toast.LENGTH_SHORT
                ).show();
            } else {
                Toast.makeText(
                        dbHelper.context, "No data available to restore.", Toast.LENGTH_SHORT
                ).show();
            }
        } else {
            Toast.makeText(
                    activity.getApplicationContext(), "No backup found with this email account.", Toast.LENGTH_LONG
            ).show();
        }

        // Runs on all three paths (restored, nothing to restore, no backup), so the activity is
        // reset and signed out after every successful fetch.
        activity.operationInProgress = false;
        activity.popupDialog.dismiss();
        activity.signOut();
    }

    /**
     * Supplies the database helper, popup and sign-out used by onSuccess.
     */
    public final SettingsActivity activity;

    public RestoreDataHandler(SettingsActivity activity) {
        this.activity = activity;
    }
}
