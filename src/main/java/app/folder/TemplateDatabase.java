/*
 * Holds the app's SQLite store of folders, message templates and scheduled messages, and serves
 * the reads and writes of the folder screens and listeners. Queries return rows as lists of string
 * maps keyed by column name, so callers parse ids and flags themselves. Writes open the writable
 * database, change rows and close it. Folder and template writes then store the current time under
 * LAST_UPDATED_TIME through NavigationHelper. A new database is created with three tables and
 * seeded with two folders, each holding one sample template.
 */
package app.folder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TemplateDatabase extends SQLiteOpenHelper {

    /**
     * Kept for writing the LAST_UPDATED_TIME setting; the delete and rename listeners also pass it
     * to NavigationHelper.
     */
    public Context context;

    public TemplateDatabase(Context context) {
        // Database name and schema version 2; raising the version makes the framework call
        // onUpgrade on the next open.
        super(context, "TaskiTemplates", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One Date.toString() text is shared by all seeded rows, so their created and updated
        // dates are identical.
        String date = new Date().toString();
        // IF NOT EXISTS lets onUpgrade rerun this method on a database that already has these
        // tables without an error.
        db.execSQL("CREATE TABLE IF NOT EXISTS Folders (FolderId INTEGER PRIMARY KEY AUTOINCREMENT, FolderName TEXT, FolderTemplatesCount INTEGER, FolderIsFavourite INTEGER, FolderCreatedDate TEXT, FolderUpdatedDate TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Templates (TemplateId INTEGER PRIMARY KEY AUTOINCREMENT, TemplateFolderId INTEGER, TemplateTitle TEXT,TemplateContent TEXT,TemplateIsFavourite INTEGER,TemplateCreatedDate TEXT,TemplateUpdatedDate TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ScheduledMessages (ScheduledMessageId INTEGER PRIMARY KEY AUTOINCREMENT, ScheduledMessageTemplateId INTEGER, ScheduledMessageCreatedDate TEXT,ScheduledMessageUpdatedDate TEXT,ScheduledMessageScheduledDate TEXT,ScheduledMessageAppPackageName TEXT,ScheduledMessageAppName TEXT,ScheduledMessageStatus TEXT,ScheduledMessageRecipient TEXT,ScheduledMessageEmail TEXT,ScheduledMessageMobileNumber TEXT,ScheduledMessageRepeatMode TEXT)");

        ContentValues folderWhatsApp = new ContentValues();
        folderWhatsApp.put("FolderName", "WhatsApp");
        folderWhatsApp.put("FolderCreatedDate", date);
        folderWhatsApp.put("FolderUpdatedDate", date);
        // Each seeded folder starts with a count of 1 to match the single sample template inserted
        // for it.
        folderWhatsApp.put("FolderTemplatesCount", 1);
        folderWhatsApp.put("FolderIsFavourite", 0);

        //Insert
        long WhatsAppFolderId = db.insert("Folders", null, folderWhatsApp);

        ContentValues templateSample = new ContentValues();
        templateSample.put("TemplateTitle", "Sample Message");
        templateSample.put("TemplateContent", "Please edit this with your own message template and send them with just single click.");
        // The row id returned by insert links the sample template to the folder just created;
        // insert returns -1 on failure, and that value would be stored here.
        templateSample.put("TemplateFolderId", WhatsAppFolderId);
        templateSample.put("TemplateIsFavourite", 0);
        templateSample.put("TemplateCreatedDate", date);
        templateSample.put("TemplateUpdatedDate", date);

        db.insert("Templates", null, templateSample);

        ContentValues folderEmail = new ContentValues();
        folderEmail.put("FolderName", "Emails");
        folderEmail.put("FolderCreatedDate", date);
        folderEmail.put("FolderUpdatedDate", date);
        folderEmail.put("FolderTemplatesCount", 1);
        folderEmail.put("FolderIsFavourite", 0);

        long EmailFolderId = db.insert("Folders", null, folderEmail);

        ContentValues templateEmail = new ContentValues();
        templateEmail.put("TemplateTitle", "Sample Email");
        templateEmail.put("TemplateContent", "Dear user,\n\nPlease edit this with your own email template and send them with just single click.\n\nThanks and Regards,\nSample Studio");
        templateEmail.put("TemplateFolderId", EmailFolderId);
        templateEmail.put("TemplateIsFavourite", 0);
        templateEmail.put("TemplateCreatedDate", date);
        templateEmail.put("TemplateUpdatedDate", date);

        db.insert("Templates", null, templateEmail);

        // Seeding counts as a change, so the stored update time is set too.
        NavigationHelper.saveSetting("LAST_UPDATED_TIME", String.valueOf(new Date().getTime()), context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both version numbers are ignored; every upgrade reruns the full create-and-seed step,
        // which keeps the tables already there.
        onCreate(db);
    }

    // Returns true when no folder with this name exists.
    public boolean isFolderNameFree(String folderName) {
        SQLiteDatabase database = this.getReadableDatabase();
        // The equality match is case-sensitive under SQLite's default collation, so "work" is
        // reported free when only "Work" exists.
        Cursor cursor = database.rawQuery("SELECT FolderId FROM Folders WHERE FolderName = ?", new String[]{String.valueOf(folderName)});
        int folderCount = cursor.getCount();
        cursor.close();
        return folderCount <= 0;
    }

    // Returns true when the folder has no template with this title.
    public boolean isTemplateTitleFree(int folderId, String templateTitle) {
        SQLiteDatabase database = this.getReadableDatabase();
        // Titles only need to be unique within one folder; the same title in another folder still
        // counts as free.
        Cursor cursor = database.rawQuery("SELECT TemplateId FROM Templates WHERE TemplateFolderId = ? AND TemplateTitle = ?", new String[]{String.valueOf(folderId), String.valueOf(templateTitle)});
        int templateCount = cursor.getCount();
        cursor.close();
        return templateCount <= 0;
    }

    /**
     * Returns id, name, template count and favourite flag of every folder, ordered by the given
     * column and direction; both are joined into the SQL text as they are, so they must be valid
     * column and ASC or DESC words, as SortFoldersListener passes.
     */
    public ArrayList<HashMap<String, String>> queryFolders(String column, String order) {
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<HashMap<String, String>> folders = new ArrayList<>();

        // Rows that tie on the sort column come back in no fixed order; for example,
        // FolderIsFavourite DESC puts rows flagged 1 before 0 but leaves each group's order to
        // SQLite.
        Cursor cursor = database.rawQuery("SELECT FolderId, FolderName, FolderTemplatesCount, FolderIsFavourite FROM Folders ORDER BY " + column + " " + order, null);

        while (cursor.moveToNext()) {
            HashMap<String, String> folder = new HashMap<>();
            // getString turns integer columns into decimal text, so FolderId 7 arrives as "7" and
            // callers turn it back with Integer.valueOf.
            folder.put("FolderId", cursor.getString(cursor.getColumnIndex("FolderId")));
            folder.put("FolderName", cursor.getString(cursor.getColumnIndex("FolderName")));
            folder.put("FolderTemplatesCount", cursor.getString(cursor.getColumnIndex("FolderTemplatesCount")));
            folder.put("FolderIsFavourite", cursor.getString(cursor.getColumnIndex("FolderIsFavourite")));
            folders.add(folder);
        }

        cursor.close();

        return folders;
    }

    /**
     * Same row shape as queryTemplates, but ordered by a column and direction chosen by the
     * caller; folderId is an int, so it is appended as digits, while column and order go in
     * verbatim.
     */
    public ArrayList<HashMap<String, String>> queryTemplatesSorted(int folderId, String column, String order) {
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<HashMap<String, String>> templates = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT TemplateId, TemplateFolderId, TemplateTitle, TemplateContent, TemplateIsFavourite FROM Templates WHERE TemplateFolderId=" + folderId + " ORDER BY " + column + " " + order, null);

        while (cursor.moveToNext()) {
            HashMap<String, String> template = new HashMap<>();
            template.put("TemplateId", cursor.getString(cursor.getColumnIndex("TemplateId")));
            template.put("TemplateFolderId", cursor.getString(cursor.getColumnIndex("TemplateFolderId")));
            template.put("TemplateTitle", cursor.getString(cursor.getColumnIndex("TemplateTitle")));
            template.put("TemplateContent", cursor.getString(cursor.getColumnIndex("TemplateContent")));
            template.put("TemplateIsFavourite", cursor.getString(cursor.getColumnIndex("TemplateIsFavourite")));
            templates.add(template);
        }

        cursor.close();

        return templates;
    }

    /**
     * Templates of one folder, with favourites (flag 1) before the others; an id with no templates
     * yields an empty list.
     */
    public ArrayList<HashMap<String, String>> queryTemplates(int folderId) {
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<HashMap<String, String>> templates = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT TemplateId, TemplateFolderId, TemplateTitle, TemplateContent, TemplateIsFavourite FROM Templates WHERE TemplateFolderId=" + folderId + " ORDER BY TemplateIsFavourite DESC", null);

        while (cursor.moveToNext()) {
            HashMap<String, String> template = new HashMap<>();
            template.put("TemplateId", cursor.getString(cursor.getColumnIndex("TemplateId")));
            template.put("TemplateFolderId", cursor.getString(cursor.getColumnIndex("TemplateFolderId")));
            template.put("TemplateTitle", cursor.getString(cursor.getColumnIndex("TemplateTitle")));
            template.put("TemplateContent", cursor.getString(cursor.getColumnIndex("TemplateContent")));
            template.put("TemplateIsFavourite", cursor.getString(cursor.getColumnIndex("TemplateIsFavourite")));
            templates.add(template);
        }

        cursor.close();

        return templates;
    }

    /**
     * Sets one template's favourite flag and updated date; it returns true in every case, whether
     * or not a row matched, so the result carries no success information.
     */
    public boolean setTemplateFavourite(int isFavourite, int templateId) {
        SQLiteDatabase database = this.getWritableDatabase();
        String date = new Date().toString();

        ContentValues template = new ContentValues();
        template.put("TemplateIsFavourite", isFavourite);
        template.put("TemplateUpdatedDate", date);

        database.update("Templates", template, "TemplateId=?", new String[]{String.valueOf(templateId)});
        database.close();

        NavigationHelper.saveSetting("LAST_UPDATED_TIME", String.valueOf(new Date().getTime()), context);

        return true;
    }

    /**
     * Folder counterpart of setTemplateFavourite, with the same unconditional true result and
     * update-time write.
     */
    public boolean setFolderFavourite(int isFavourite, int folderId) {
        SQLiteDatabase database = this.getWritableDatabase();
        String date = new Date().toString();

        ContentValues folder = new ContentValues();
        folder.put("FolderIsFavourite", isFavourite);
        folder.put("FolderUpdatedDate", date);

        database.update("Folders", folder, "FolderId=?", new String[]{String.valueOf(folderId)});
        database.close();

        NavigationHelper.saveSetting("LAST_UPDATED_TIME", String.valueOf(new Date().getTime()), context);

        return true;
    }

    /**
     * Removes one scheduled message by id; unlike the folder and template writes, it leaves
     * LAST_UPDATED_TIME unchanged.
     */
    public boolean deleteScheduledMessage(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete("ScheduledMessages", "ScheduledMessageId=?", new String[]{String.valueOf(id)});
        database.close();
        return true;
    }

    /**
     * The inner join means a scheduled message whose template row is gone does not appear in the
     * result.
     */
    public ArrayList<HashMap<String, String>> queryScheduledMessages() {
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<HashMap<String, String>> scheduledMessage = new ArrayList<>();

        // SELECT * returns columns from both tables; the names read below differ between the two
        // tables, so getColumnIndex finds each one without ambiguity.
        Cursor cursor = database.rawQuery("SELECT * FROM ScheduledMessages INNER JOIN Templates ON Templates.TemplateId = ScheduledMessages.ScheduledMessageTemplateId", null);

        while (cursor.moveToNext()) {
            HashMap<String, String> scheduledMessageInfo = new HashMap<>();

            scheduledMessageInfo.put("ScheduledMessageId", cursor.getString(cursor.getColumnIndex("ScheduledMessageId")));
            scheduledMessageInfo.put("ScheduledMessageTemplateId", cursor.getString(cursor.getColumnIndex("ScheduledMessageTemplateId")));
            scheduledMessageInfo.put("ScheduledMessageCreatedDate", cursor.getString(cursor.getColumnIndex("ScheduledMessageCreatedDate")));
            scheduledMessageInfo.put("ScheduledMessageUpdatedDate", cursor.getString(cursor.getColumnIndex("ScheduledMessageUpdatedDate")));
            scheduledMessageInfo.put("ScheduledMessageScheduledDate", cursor.getString(cursor.getColumnIndex("ScheduledMessageScheduledDate")));
            scheduledMessageInfo.put("ScheduledMessageAppPackageName", cursor.getString(cursor.getColumnIndex("ScheduledMessageAppPackageName")));
            scheduledMessageInfo.put("ScheduledMessageAppName", cursor.getString(cursor.getColumnIndex("ScheduledMessageAppName")));
            scheduledMessageInfo.put("ScheduledMessageStatus", cursor.getString(cursor.getColumnIndex("ScheduledMessageStatus")));
            scheduledMessageInfo.put("ScheduledMessageRepeatMode", cursor.getString(cursor.getColumnIndex("ScheduledMessageRepeatMode")));
            scheduledMessageInfo.put("TemplateTitle", cursor.getString(cursor.getColumnIndex("TemplateTitle")));
            scheduledMessageInfo.put("TemplateContent", cursor.getString(cursor.getColumnIndex("TemplateContent")));

            scheduledMessage.add(scheduledMessageInfo);
        }

        cursor.close();

        return scheduledMessage;
    }

    /**
     * Always writes the updated date and status; each string argument equal to "" means leave that
     * column as stored, so passing "" for scheduledDate keeps the old date, while a null argument
     * throws at equals.
     */
    public void updateScheduledMessage(int scheduledMessageId, String scheduledDate, String appPackageName, String appName, int status, String repeatMode) {
        SQLiteDatabase database = this.getWritableDatabase();
        String updatedDate = new Date().toString();

        ContentValues scheduledMessage = new ContentValues();
        scheduledMessage.put("ScheduledMessageUpdatedDate", updatedDate);
        scheduledMessage.put("ScheduledMessageStatus", status);

        if (!scheduledDate.equals("")) {
            scheduledMessage.put("ScheduledMessageScheduledDate", scheduledDate);
        }

        if (!appPackageName.equals("")) {
            scheduledMessage.put("ScheduledMessageAppPackageName", appPackageName);
        }

        if (!appName.equals("")) {
            scheduledMessage.put("ScheduledMessageAppName", appName);
        }

        if (!repeatMode.equals("")) {
            scheduledMessage.put("ScheduledMessageRepeatMode", repeatMode);
        }

        database.update("ScheduledMessages", scheduledMessage, "ScheduledMessageId=?", new String[]{String.valueOf(scheduledMessageId)});
        database.close();
    }

    /**
     * Adds an empty, non-favourite folder with a count of 0, and does no name check of its own
     * (isFolderNameFree provides that test). Returns the new row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    public long insertFolder(String folderName) {
        SQLiteDatabase database = this.getWritableDatabase();

        String date = new Date().toString();

        ContentValues folder = new ContentValues();
        folder.put("FolderName", folderName);
        folder.put("FolderTemplatesCount", 0);
        folder.put("FolderIsFavourite", 0);
        folder.put("FolderCreatedDate", date);
        folder.put("FolderUpdatedDate", date);

        long folderId = database.insert("Folders", null, folder);
        database.close();

        NavigationHelper.saveSetting("LAST_UPDATED_TIME", String.valueOf(new Date().getTime()), context);

        return folderId;
    }

    /**
     * Inserts the template, then recounts the folder's templates and stores that count with a new
     * updated date; for example, a folder holding 2 templates ends with a count of 3. Returns true
     * in every case.
     */
    public boolean insertTemplate(String templateTitle, String templateContent, int folderId) {
        SQLiteDatabase database = this.getWritableDatabase();

        String date = new Date().toString();

        ContentValues template = new ContentValues();
        template.put("TemplateTitle", templateTitle);
        template.put("TemplateContent", templateContent);
        template.put("TemplateFolderId", folderId);
        template.put("TemplateIsFavourite", 0);
        template.put("TemplateCreatedDate", date);
        template.put("TemplateUpdatedDate", date);

        database.insert("Templates", null, template);

        // Counting rows instead of adding one makes the stored count equal the actual number,
        // whatever value it held before.
        Cursor cursor = database.rawQuery("SELECT TemplateId FROM Templates WHERE TemplateFolderId=" + folderId, null);
        int totalTemplates = cursor.getCount();
        cursor.close();

        ContentValues folder = new ContentValues();
        folder.put("FolderTemplatesCount", totalTemplates);
        folder.put("FolderUpdatedDate", date);
        database.update("Folders", folder, "FolderId=?", new String[]{String.valueOf(folderId)});
        // The database is closed only after both the insert and the count update, because both use
        // the same handle.
        database.close();

        NavigationHelper.saveSetting("LAST_UPDATED_TIME", String.valueOf(new Date().getTime()), context);

        return true;
    }
}
