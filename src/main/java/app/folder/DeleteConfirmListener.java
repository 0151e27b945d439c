/*
 * Runs when the delete popup's confirm button is tapped. It removes the template row by id, counts
 * the templates left in that folder and stores the count on the folder row, and records the change
 * time in the LAST_UPDATED_TIME setting. It then drops the list entry at position, refreshes the
 * adapter and closes the dialog. The position must still point at this template in
 * owner.templates.
 */
package app.folder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

/**
 * Confirm button of the template menu's delete popup. It deletes the template, recounts its folder
 * and removes the row from the list.
 */
public class DeleteConfirmListener implements View.OnClickListener {
    public final TemplateAdapter owner;
    public final int templateId;
    public final int position;
    public final AlertDialog dialog;

    public DeleteConfirmListener(TemplateAdapter owner, int templateId, int position, AlertDialog dialog) {
        this.owner = owner;
        this.templateId = templateId;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TemplateDatabase database = owner.database;
        // The folder id has to be read here, before the entry at position is removed at the end,
        // because after the removal that index no longer holds this template.
        String folderId = owner.templates.get(position).get("TemplateFolderId");
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        writableDatabase.delete("Templates", "TemplateId=?", new String[]{String.valueOf(templateId)});

        Cursor cursor = writableDatabase.rawQuery("SELECT TemplateId FROM Templates WHERE TemplateFolderId=?", new String[]{folderId});
        ContentValues folder = new ContentValues();
        folder.put("FolderTemplatesCount", cursor.getCount());
        cursor.close();
        writableDatabase.update("Folders", folder, "FolderId=?", new String[]{folderId});
        writableDatabase.close();

        NavigationHelper.saveSetting("LAST_UPDATED_TIME", String.valueOf(new Date().getTime()), database.context);

        owner.templates.remove(position);
        owner.notifyDataSetChanged();
        dialog.dismiss();

        Toast.makeText(owner.context, "Deleted", Toast.LENGTH_SHORT).show();
    }
}
