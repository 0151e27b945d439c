/*
 * Shows the templates of the folder named by the "FolderId" and "FolderName" intent extras, and
 * lets the user add templates or choose a sort order. queryTemplates(CurrentFolderId) fills
 * Records for a TemplateAdapter. After a successful insert, the list is queried again and pushed
 * to the adapter through setTemplates. Adding and sorting each open an AlertDialog inflated from a
 * layout, whose window is adjusted after show(). Sort choices go to SortOptionListener. Up and
 * back both call NavigationHelper.openMainActivity. The banner ad is paused, resumed and destroyed
 * along with the activity.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.folder.NavigationHelper;
import app.folder.SortOptionListener;
import app.folder.TemplateAdapter;
import app.folder.TemplateDatabase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class TextTemplatesActivity extends AppCompatActivity {
    public AdView adView;
    public AdRequest adRequest;
    public int CurrentFolderId;
    public String CurrentFolderName;
    public TemplateDatabase db = new TemplateDatabase(this);
    public NavigationHelper Navigator = new NavigationHelper(this, this);
    public ListView TemplatesList;
    public ArrayList<HashMap<String, String>> Records;
    public TemplateAdapter Adapter;
    public LinearLayout NoTemplatesContainer;
    public Button AddTemplateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_templates);

        final Intent intent = getIntent();
        // A missing FolderId falls back to 0; that value is then passed to every query and insert.
        CurrentFolderId = intent.getIntExtra("FolderId", 0);
        CurrentFolderName = intent.getStringExtra("FolderName");

        setTitle(CurrentFolderName);

        Toolbar toolbar = findViewById(R.id.textTemplatesToolbar);

        adView = findViewById(R.id.templateAdUnit);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Keep the list clear of the loaded banner
                ViewGroup.MarginLayoutParams list_params = (ViewGroup.MarginLayoutParams) findViewById(R.id.templatesList).getLayoutParams();
                list_params.bottomMargin = AdSize.FULL_BANNER.getHeightInPixels(getApplicationContext())+10;
                findViewById(R.id.templatesList).setLayoutParams(list_params);
            }
        });

        // setSupportActionBar must run before the getSupportActionBar() calls below, or those
        // calls return no action bar to configure.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The templates are loaded for the current folder only.
        Records = db.queryTemplates(CurrentFolderId);

        NoTemplatesContainer = findViewById(R.id.noTemplatesContainer);
        AddTemplateButton = findViewById(R.id.addTemplateButton);
        // The button and the menu's add action open the same dialog.
        AddTemplateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextTemplatesActivity.this.showAddTemplateDialog();
            }
        });

        Adapter = new TemplateAdapter(Records, this, this);
        TemplatesList = findViewById(R.id.templatesList);
        TemplatesList.setAdapter(Adapter);
        // While the adapter is empty, the ListView hides itself and shows this container.
        TemplatesList.setEmptyView(NoTemplatesContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_templates_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_add:
                this.showAddTemplateDialog();
                return true;
            case R.id.action_sort:
                LayoutInflater layoutInflater = getLayoutInflater();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                final DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                final View SortAlertView = layoutInflater.inflate(R.layout.folder_sort_view, null);
                builder.setView(SortAlertView);
                final AlertDialog SortDialog = builder.create();
                SortDialog.getWindow().setBackgroundDrawableResource(R.drawable.popup_background);
                // Tapping outside closes the sort dialog.
                SortDialog.setCanceledOnTouchOutside(true);
                // The window attributes are changed after show(), so the dialog's own layout pass
                // does not override the width set below.
                SortDialog.show();
                double width = metrics.widthPixels;
                params.copyFrom(SortDialog.getWindow().getAttributes());
                // Width is 80% of the screen width, cast down to an int: a 1080 px screen gives
                // 864 px.
                params.width = (int)(width * 0.8);
                // Because the flags are assigned rather than OR-ed in, FLAG_DIM_BEHIND is the only
                // window flag left. dimAmount 0.3 then lightly dims the screen behind.
                params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount=0.3f;
                SortDialog.getWindow().setAttributes(params);
                ListView sort_list = SortAlertView.findViewById(R.id.folderSortListView);
                String[] sort_options = getResources().getStringArray(R.array.sort_menu);
                // Each sort option from R.array.sort_menu is shown as a single line of text.
                ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,android.R.id.text1, sort_options);
                sort_list.setAdapter(adapter);
                // The listener is given this activity and the dialog it belongs to.
                sort_list.setOnItemClickListener(new SortOptionListener(this,SortDialog));
                return true;
            case android.R.id.home:
                Navigator.openMainActivity();
                // break rather than return, so after opening the main activity the item still
                // reaches the superclass handler.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back goes only through NavigationHelper.openMainActivity.
        Navigator.openMainActivity();
    }

    /**
     * Builds and shows the add-template dialog at its default width, with the screen dimmed behind
     * it.
     */
    public void showAddTemplateDialog(){
        LayoutInflater layoutInflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Together with setCanceledOnTouchOutside(false), neither the back key nor an outside tap
        // closes this dialog; only Cancel or a successful Save does.
        builder.setCancelable(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final View AddTemplateAlertView = layoutInflater.inflate(R.layout.add_template, null);
        builder.setView(AddTemplateAlertView);
        final AlertDialog AddTemplateDialog = builder.create();
        AddTemplateDialog.getWindow().setBackgroundDrawableResource(R.drawable.popup_background);
        AddTemplateDialog.setCanceledOnTouchOutside(false);
        AddTemplateDialog.show();
        params.copyFrom(AddTemplateDialog.getWindow().getAttributes());
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount=0.3f;
        AddTemplateDialog.getWindow().setAttributes(params);
        Button SaveTemplateButton = AddTemplateAlertView.findViewById(R.id.saveButton);
        Button CancelTemplateButton = AddTemplateAlertView.findViewById(R.id.cancelButton);
        EditText TemplateTitle = AddTemplateAlertView.findViewById(R.id.templateTitleInputField);
        EditText TemplateContent = AddTemplateAlertView.findViewById(R.id.templateContentInputField);

        // Let the content field scroll inside the dialog until the finger is lifted
        TemplateContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // ACTION_MASK strips the pointer-index bits, so a multi-touch UP still matches
                // ACTION_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false lets the EditText handle the touch itself, for cursor placement
                // and scrolling.
                return false;
            }
        });

        SaveTemplateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is trimmed but the content is not. A title of only spaces counts as
                // empty, while content of only spaces is accepted.
                String title = TemplateTitle.getText().toString().trim();
                String content = TemplateContent.getText().toString();

                // Uniqueness is checked within the current folder using the trimmed title, and
                // before emptiness is judged.
                boolean templateTitleFree = db.isTemplateTitleFree(CurrentFolderId, title);

                if(!title.isEmpty() && !content.isEmpty() && templateTitleFree){
                    db.insertTemplate(title, content, CurrentFolderId);
                    AddTemplateDialog.dismiss();
                    // Records is replaced by a fresh query, so the adapter gets the new row in
                    // whatever order the database returns.
                    Records = db.queryTemplates(CurrentFolderId);
                    Adapter.setTemplates(Records);
                    Toast.makeText(TextTemplatesActivity.this, "Updated successfully", Toast.LENGTH_SHORT).show();
                }else{
                    String toastMessage;
                    // Only the first failing check is flagged. With both title and content empty,
                    // only the title field shows an error.
                    if(title.isEmpty()){
                        toastMessage = "Enter Template Title";
                        TemplateTitle.setError(toastMessage);
                    }
                    else if(content.isEmpty())
                    {
                        toastMessage = "Enter Template Content";
                        TemplateContent.setError(toastMessage);
                    }
                    else if(!templateTitleFree)
                    {
                        toastMessage = "Template title already exists in this folder";
                        TemplateTitle.setError(toastMessage);
                    }else{
                        toastMessage = "Enter valid details";
                    }
                    Toast.makeText(TextTemplatesActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });

        CancelTemplateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddTemplateDialog.dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The ad is paused before the activity pauses and resumed after it resumes. It is
            // destroyed before the activity is destroyed.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
