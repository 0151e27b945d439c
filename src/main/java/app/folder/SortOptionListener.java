/*
 * Applies a sort choice to the templates screen, working directly on TextTemplatesActivity's
 * public fields. Each of the five entries re-queries the current folder's templates in one order,
 * replaces Records, hands the new list to the activity's Adapter and closes the dialog.
 */
package app.folder;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.TextTemplatesActivity;

public class SortOptionListener implements AdapterView.OnItemClickListener {

    public final AlertDialog dialog;
    public final TextTemplatesActivity activity;

    public SortOptionListener(TextTemplatesActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries 0 and 1 order by TemplateTitle and entries 2 and 3 by TemplateId, ascending then
        // descending; entry 4 sorts TemplateIsFavourite descending, so larger flag values come
        // first.
        switch (position){
            case 0: // sort ascending and refresh the list
                activity.Records.clear();
                activity.Records= activity.db.queryTemplatesSorted(activity.CurrentFolderId,"TemplateTitle","ASC");
                break;
            case 1: // sort descending and refresh list
                activity.Records.clear();
                activity.Records= activity.db.queryTemplatesSorted(activity.CurrentFolderId,"TemplateTitle","DESC");
                break;
            case 2: // use first saved view and refresh list
                activity.Records.clear();
                activity.Records= activity.db.queryTemplatesSorted(activity.CurrentFolderId,"TemplateId", "ASC");
                break;
            case 3: // use last saved view and refresh list
                activity.Records.clear();
                activity.Records= activity.db.queryTemplatesSorted(activity.CurrentFolderId,"TemplateId", "DESC");
                break;
            case 4: // use favourite view and refresh list
                activity.Records.clear();
                activity.Records= activity.db.queryTemplatesSorted(activity.CurrentFolderId,"TemplateIsFavourite", "DESC");
                break;
            // An index outside 0 to 4 closes the dialog and leaves the list untouched.
            default:
                dialog.dismiss();
                return;
        }
        activity.Adapter.setTemplates(activity.Records);
        dialog.dismiss();
    }

}
