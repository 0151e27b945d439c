package app.folder;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

/**
 * An {@link View.OnClickListener} that handles the click event of the save template button.
 */
public class SaveTemplateClickListener implements View.OnClickListener {

    /**
     * The Template Adapter used to modify the template opened to edit.
     */
    public final TemplateAdapter adapter;

    /**
     * The EditText View for inputting the template title.
     */
    public final EditText titleInput;

    /**
     * The EditText View for inputting the template content.
     */
    public final EditText contentInput;

    /**
     * The actual title of the template. This is needed to check for the uniqueness of the template title.
     */
    public final String originalTitle;

    /**
     * The Folder ID of the template to edit.
     */
    public final int folderId;

    /**
     * The ID of the template selected.
     */
    public final int templateId;

    /**
     * The AlertDialog used for the edit template view.
     */
    public final AlertDialog dialog;

    @Override
    public void onClick(final View v) {
        // Only the title is trimmed, so a whitespace-only title counts as empty, while
        // whitespace-only content passes the emptiness check.
        final String templateTitle = titleInput.getText().toString().trim();
        final String templateContent = contentInput.getText().toString();

        // true when the title is unchanged or may be used in this folder
        boolean templateTitleAvailable = true;
        // The lookup is skipped when the title is unchanged, so a template can be saved again
        // under its own name.
        if (!templateTitle.equals(originalTitle)) {
            templateTitleAvailable = adapter.database.isTemplateTitleFree(folderId, templateTitle);
        }

        final String message;
        final Context context;
        if (!templateTitle.isEmpty() && !templateContent.isEmpty() && templateTitleAvailable) {
            TemplateDatabase database = adapter.database;
            SQLiteDatabase writableDatabase = database.getWritableDatabase();
            // This column gets Date.toString text, while LAST_UPDATED_TIME below gets milliseconds
            // since the epoch.
            String updatedDate = new Date().toString();
            ContentValues values = new ContentValues();
            values.put("TemplateTitle", templateTitle);
            values.put("TemplateContent", templateContent);
            values.put("TemplateUpdatedDate", updatedDate);
            // Only the row matching templateId is updated; columns other than title, content and
            // date keep their values.
            writableDatabase.update("Templates", values, "TemplateId=?", new String[]{String.valueOf(templateId)});
            writableDatabase.close();
            NavigationHelper.saveSetting("LAST_UPDATED_TIME",
                    String.valueOf(new Date().getTime()), database.context);

            // The dialog closes only on success; every failure branch leaves it open with the
            // entered text, so the user can correct it.
            dialog.dismiss();

            // The list is reloaded from the database so it shows the saved title. Assigning the
            // field directly bypasses setTemplates, so the previous list is not cleared.
            adapter.templates = adapter.database.queryTemplates(folderId);
            adapter.notifyDataSetChanged();
            message = "Updated successfully.";
            context = adapter.context;
        } else if (templateTitle.isEmpty()) {
            titleInput.setError("Enter Template Title");

            message = "Enter Template Title";
            context = adapter.context;
        } else if (templateContent.isEmpty()) {
            contentInput.setError("Enter Template Content");
            message = "Enter Template Content";
            context = adapter.context;
        } else if (templateTitleAvailable) {
            message = "Enter valid details";
            context = adapter.context;
        } else {
            titleInput.setError("Template title already exists in this folder");
            message = "Template title already exists in this folder";
            context = adapter.context;
        }

        // Every branch sets a message, so each click shows exactly one toast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Constructor which accepts all required parameters.
     *
     * @param adapter the Template Adapter used to modify the template
     * @param titleInput the EditText View for inputting the template title
     * @param contentInput the EditText View for inputting the template content
     * @param originalTitle the actual title of the template
     * @param folderId the Folder ID of the template to edit
     * @param templateId the ID of the template selected
     * @param dialog the AlertDialog used for the edit template view
     */
    public SaveTemplateClickListener(final TemplateAdapter adapter, final EditText titleInput,
                                     final EditText contentInput, final String originalTitle,
                                     final int folderId, final int templateId, final AlertDialog dialog) {
        this.adapter = adapter;
        this.titleInput = titleInput;
        this.contentInput = contentInput;
        this.originalTitle = originalTitle;
        this.folderId = folderId;
        this.templateId = templateId;
        this.dialog = dialog;
    }

}
