/*
 * Backs a list of folders, each a map of string fields (FolderId, FolderName, FolderIsFavourite),
 * and wires every row to its actions. A tap opens the templates screen for that folder and
 * finishes the current activity. The star button and the long-press menu's second entry both go
 * through toggleFavourite, which changes the in-memory map and the database together. The edit
 * button and the menu's first entry share showEditFolderDialog. FolderMenuListener reads this
 * adapter's public fields, so those fields act as state shared across the folder classes.
 */
package app.folder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.R;
import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.TextTemplatesActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.ViewUtils;

public class FolderAdapter extends BaseAdapter implements ListAdapter{

    public Context context;
    public Activity activity;
    /**
     * Each map must hold FolderId as a decimal integer string, FolderName, and FolderIsFavourite,
     * which is compared with "1"; a missing FolderIsFavourite key makes getView throw a
     * NullPointerException.
     */
    public ArrayList<HashMap<String, String>> folders;
    /**
     * Created once per adapter from the context; toggleFavourite writes through it and
     * FolderMenuListener queries it.
     */
    public TemplateDatabase dbHelper;


    public FolderAdapter(ArrayList<HashMap<String, String>> data, Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.folders = data;
        dbHelper = new TemplateDatabase(this.context);

    }
    /**
     * Makes the given list the backing list and redraws; the previous list object is cleared
     * first, so any other holder of that list sees it empty afterwards.
     */
    public void updateFolders(ArrayList<HashMap<String, String>> updatedFolders){
        folders.clear();
        this.folders = updatedFolders;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    /**
     * Every row reports id 0; callers identify rows by position instead.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Inflates only when the list view offers no recycled row. A recycled row keeps its old
        // listeners, and each one is replaced below, so each listener refers to the current
        // position.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.folder_view, null);
        }
        TextView folderNameView = view.findViewById(R.id.folderNameList);
        folderNameView.setText(folders.get(position).get("FolderName"));

        ImageButton folderEdit = view.findViewById(R.id.folderEdit);
        ImageButton folderIsFavourite = view.findViewById(R.id.folderIsFavourite);

        // Only the exact string "1" marks a favourite; any other value draws the bordered star.
        if (folders.get(position).get("FolderIsFavourite").equals("1")){
            folderIsFavourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_menu_dark_star));
        }
        else {
            folderIsFavourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_menu_bordered_star));
        }


        folderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditFolderDialog(FolderAdapter.this, position);
            }
        });


        folderIsFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite(FolderAdapter.this, position);
            }
        });



        // A tap passes the folder's numeric id and name to the templates screen, cancels the
        // transition animation and finishes this activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openTextTemplatesActivity = new Intent(context, TextTemplatesActivity.class);
                openTextTemplatesActivity.putExtra("FolderId",Integer.valueOf(folders.get(position).get("FolderId")));
                openTextTemplatesActivity.putExtra("FolderName",folders.get(position).get("FolderName"));
                context.startActivity(openTextTemplatesActivity);
                activity.overridePendingTransition(0, 0);
                openTextTemplatesActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.finish();
            }
        });



        // Long press opens a menu dialog sized to 80% of the screen width over a 30% dim; for
        // example, a 1080 px display gives 864 px. Returning true consumes the event, so the
        // ordinary click does not also fire.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public boolean onLongClick(View v) {
                @SuppressLint("InflateParams") final View sortOptions = activity.getLayoutInflater().inflate(R.layout.folder_sort_view, null);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setView(sortOptions);
                alertDialog.setCancelable(false);
                final AlertDialog dialog = alertDialog.create();
                WindowManager.LayoutParams wlp = ViewUtils.prepareDialogWindow(dialog, R.drawable.popup_background, true);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                double width = displayMetrics.widthPixels;
                double percentage = 0.8;
                double dialogWidth = width*percentage;
                ViewUtils.loadDialogAttributes(dialog, wlp);
                wlp.width = (int) dialogWidth;
                wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; //Dim thescreen behind the dialog
                wlp.dimAmount = 0.3f; //dim amount
                ListView listView = (ListView)ViewUtils.applyDialogAttributes(dialog, wlp, sortOptions, R.id.folderSortListView);
                // Order matters: FolderMenuListener treats index 0 as rename, 1 as the favourite
                // toggle and 2 as delete, so only entry 1's label is switched for a folder that is
                // already a favourite.
                String[] options = context.getResources().getStringArray(R.array.folders_list_menu);
                if (folders.get(position).get("FolderIsFavourite").equals("1")){
                    options[1]="Mark as Unfavourite";
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, options);
                listView.setAdapter(arrayAdapter);
                listView.setOnItemClickListener(new FolderMenuListener(FolderAdapter.this, position, dialog));
                return true;
            }
        });

        // Set touch listener for dim effect
        view.setOnTouchListener(new View.OnTouchListener() {
            // Returns false so the touch is not consumed and the click and long-click listeners
            // still receive it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Briefly fade the row with an alpha animation
                Animation animation = new AlphaAnimation(1f, 0.5f);
                // The animation does not keep its end state, so the row returns to full opacity
                // after 300 ms.
                animation.setDuration(300);
                v.startAnimation(animation);
                return false;
            }
        });

        return view;
    }




    /**
     * Reuses the add_folder layout as a rename dialog: the save button is relabelled Update, the
     * name field is prefilled, and RenameFolderListener gets the adapter, field, position and
     * dialog to apply the change. It is static so FolderMenuListener can call it with only an
     * adapter reference.
     */
    public static void showEditFolderDialog(final FolderAdapter adapter, final int position) {
        //Inflate popup view
        @SuppressLint("InflateParams") final View view = adapter.activity.getLayoutInflater().inflate(R.layout.add_folder, null);
        //Create a popup window as a dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        final AlertDialog dialog = alertDialog.create();
        //Format Popup window for Dimensions and some other formatting
        WindowManager.LayoutParams wlp = ViewUtils.prepareDialogWindow(dialog, R.drawable.popup_background,true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double width = displayMetrics.widthPixels;
        double percentage = 0.8;
        double dialogWidth = width*percentage;
        ViewUtils.loadDialogAttributes(dialog, wlp);
        // Assigned after loadDialogAttributes, so this width and the dim settings are what
        // applyDialogAttributes receives, whatever that call put in wlp.
        wlp.width = (int) dialogWidth;
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; //Dim thescreen behind the dialog
        wlp.dimAmount = 0.3f; //dim amount
        Button button= (Button) ViewUtils.applyDialogAttributes(dialog, wlp, view, R.id.saveButton);
        button.setText("Update");
        final EditText editText= view.findViewById(R.id.folderNameInputField);
        editText.setText(adapter.folders.get(position).get("FolderName"));
        button.setOnClickListener(new RenameFolderListener(adapter, editText, position, dialog));
    }



    /**
     * Flips FolderIsFavourite between "1" and "0" in the map and writes the same value as an int
     * to the database row for FolderId; notifyDataSetChanged then redraws the star. Any value
     * other than "1" counts as not favourite and becomes "1". A non-numeric FolderId makes
     * Integer.valueOf throw after the map has already changed but before the database write.
     */
    public static void toggleFavourite(FolderAdapter adapter, int position) {
        if (adapter.folders.get(position).get("FolderIsFavourite").equals("1")) {
            adapter.folders.get(position).put("FolderIsFavourite","0");
            adapter.dbHelper.setFolderFavourite(0, Integer.valueOf(adapter.folders.get(position).get("FolderId")));
        }
        else {
            adapter.folders.get(position).put("FolderIsFavourite","1");
            adapter.dbHelper.setFolderFavourite(1, Integer.valueOf(adapter.folders.get(position).get("FolderId")));
        }
        adapter.notifyDataSetChanged();
    }
}
