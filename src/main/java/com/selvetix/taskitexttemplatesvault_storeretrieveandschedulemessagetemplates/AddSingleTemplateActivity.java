/*
 * Collects a template title, content and target folder from a form, validates them, stores the
 * template through TemplateDatabase, then opens TextTemplatesActivity for that folder and closes
 * itself. onCreate fills a spinner with the folder list plus a trailing "Create New Folder" entry.
 * The spinner listener keeps selectedFolderIndex in step with the choice, using -1 for a new
 * folder. The save button calls the static saveTemplate, which reads selectedFolderIndex and
 * folders from the activity to decide whether to create a folder first. A Remote Config flag
 * decides whether a banner ad is loaded, and the lifecycle methods resume, pause and destroy that
 * ad view.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import app.folder.NavigationHelper;
import app.folder.RemoteConfigListener;
import app.folder.TemplateDatabase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 *
 * AddSingleTemplate
 *
 * Screen for adding a single template
 */
public class AddSingleTemplateActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Created when the activity object is constructed, before onCreate; both saveTemplate and the
     * folder query in onCreate use it.
     */
    public TemplateDatabase database = new TemplateDatabase(this);

    public DrawerLayout drawerLayout;
    /**
     * Takes drawer items other than this screen's own, and is also handed to the Remote Config
     * listener.
     */
    public NavigationHelper navigator = new NavigationHelper(this,this);
    public NavigationView navigationView;
    public AdView adView;
    public AdRequest adRequest;
    public Spinner folderSpinner;

    /**
     * Spinner labels: one per entry of folders in the same order, then the create entry at the
     * end.
     */
    public List<String> folderNames = new ArrayList<>();
    /**
     * Spinner position of the chosen existing folder, or -1 when the last "Create New Folder"
     * entry is selected. It indexes straight into folders, so the two lists must stay in the same
     * order.
     */
    public int selectedFolderIndex = 0;
    /**
     * Folder rows as key/value maps, read by the keys "FolderId" and "FolderName"; set once in
     * onCreate and indexed by selectedFolderIndex.
     */
    public ArrayList<HashMap<String, String>> folders;

    /**
     * Validates the entered data and saves the template
     */
    public static void saveTemplate(AddSingleTemplateActivity activity) {
        EditText templateTitleInput = activity.findViewById(R.id.addTemplateTitleInputField);
        EditText templateContentInput = activity.findViewById(R.id.addTemplateContentInputField);
        EditText folderNameInput = activity.findViewById(R.id.addTemplateNewFolderInputField);

        // Title and new folder name are trimmed but content is kept as typed, so content made only
        // of spaces still counts as present.
        String templateTitle = templateTitleInput.getText().toString().trim();
        String templateContent = templateContentInput.getText().toString();
        String newFolderName = folderNameInput.getText().toString().trim();

        boolean inputDataIncorrect = false;

        // Title and content must both be present before any folder handling; otherwise the else
        // branch marks the missing one, title first.
        if (!templateTitle.isEmpty() && !templateContent.isEmpty()) {
            // Goes on for an existing folder, or for a new folder only when a name was typed; -1
            // with an empty name falls to the branch that asks for a name.
            if ((activity.selectedFolderIndex == -1) && !newFolderName.isEmpty() || activity.selectedFolderIndex >= 0) {
                // Index -1 means a new folder has to be created
                if (activity.selectedFolderIndex == -1) {
                    boolean canCreateFolder = true;
                    final String ALLOWED_FOLDERNAME_PATTERN = "^[a-zA-Z0-9_\\- ]*$";

                    // This one test decides validity: 1 to 30 letters, digits, underscores,
                    // hyphens or spaces. The checks below only pick the message, e.g. a
                    // 31-character name gets the length message and "my.folder" gets the character
                    // message.
                    boolean allowedFormat = Pattern.matches("^[a-zA-Z0-9_\\- ]{1,30}$", newFolderName);
                    // Queried even when the format test fails, so every save with a new folder
                    // name reads the database.
                    boolean folderNotExists = activity.database.isFolderNameFree(newFolderName);

                    if (newFolderName.isEmpty() || !allowedFormat || !folderNotExists) {
                        canCreateFolder = false;

                        if (newFolderName.isEmpty()) {
                            Toast.makeText(activity,"Please enter folder name",Toast.LENGTH_SHORT).show();
                            folderNameInput.setError("Enter Folder Name");
                        } else if (newFolderName.length() > 30) {
                            Toast.makeText(activity,"Folder name should not exceed 30 characters",Toast.LENGTH_SHORT).show();
                            folderNameInput.setError("Folder name should not exceed 30 characters");
                        } else if (!Pattern.matches(ALLOWED_FOLDERNAME_PATTERN, newFolderName)) {
                            Toast.makeText(activity,"Folder name should contain alpha numeric characters",Toast.LENGTH_SHORT).show();
                            folderNameInput.setError("Folder name should contain alpha numeric characters");
                        } else if (!folderNotExists) {
                            Toast.makeText(activity,"Folder already exists",Toast.LENGTH_SHORT).show();
                            folderNameInput.setError("Folder already exists");
                        } else {
                            folderNameInput.setError("Enter valid Folder Name");
                        }
                    }

                    if (canCreateFolder) {
                        // The returned row id is narrowed to int and used as the folder id for the
                        // template insert.
                        long folderCreationId = activity.database.insertFolder(newFolderName);
                        // A new folder holds no templates yet, so this path makes no title clash
                        // check.
                        activity.saveTemplateAndOpenFolder(templateTitle,templateContent,(int) folderCreationId,newFolderName);
                    }
                }
                else {
                    // save template
                    int folderIndex = activity.selectedFolderIndex;
                    // The id is stored as text in the map and parsed back to int. With three
                    // folders, positions 0 to 2 reach this line; position 3 is the create entry
                    // and sets -1 instead.
                    int folderId = Integer.valueOf(activity.folders.get(folderIndex).get("FolderId"));
                    String folderName = activity.folders.get(activity.selectedFolderIndex).get("FolderName");

                    // Titles only need to be unique within one folder; a clash keeps the user on
                    // the form with the title field marked.
                    if (!activity.database.isTemplateTitleFree(folderId, templateTitle)) {
                        templateTitleInput.setError("Template title already exists in this folder");
                        Toast.makeText(activity,"Template title already exists in this folder",Toast.LENGTH_SHORT).show();
                    } else {
                        activity.saveTemplateAndOpenFolder(templateTitle,templateContent,folderId,folderName);
                    }

                }
            } else if (activity.selectedFolderIndex == -1 && newFolderName.isEmpty()) {
                folderNameInput.setError("Enter Folder Name");
                Toast.makeText(activity,"Please enter Folder Name",Toast.LENGTH_SHORT).show();
            } else {
                inputDataIncorrect = true;
            }
        } else {
            if (!templateTitle.isEmpty()) {
                if (templateContent.isEmpty()) {
                    templateContentInput.setError("Enter Template Content");
                    Toast.makeText(activity,"Enter Template Content", Toast.LENGTH_SHORT).show();
                } else {
                    inputDataIncorrect = true;
                }
            } else {
                templateTitleInput.setError("Enter Template Title");
                Toast.makeText(activity,"Enter Template Title", Toast.LENGTH_SHORT).show();
            }
        }

        // The general failure toast appears only when none of the specific checks above explained
        // the rejection.
        if (inputDataIncorrect) {
            Toast.makeText(activity,"Unable to add the template. Please check with your entered data.", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    *
    * Saves the new template and opens folder
    * */
    public void saveTemplateAndOpenFolder(String templateTitle, String templateContent,
                                             int folderId, String folderName) {
        // Inserts first, then opens the folder's template list, passing the id under "FolderId"
        // and the name under "FolderName".
        database.insertTemplate(templateTitle, templateContent, folderId);
        Intent intent = new Intent(getApplicationContext(), TextTemplatesActivity.class);
        intent.putExtra("FolderId", folderId);
        intent.putExtra("FolderName", folderName);
        startActivity(intent);
        // Zero animation resources suppress the transition for this switch.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Finishing drops the form from the back stack, so Back from the template list does not
        // return to a filled-in form.
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer takes the first Back press and is closed. Back leaves the
        // screen only when the drawer is closed.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_single_template);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adView = this.findViewById(R.id.addTemplateAdUnit);
        // Ad Remote Config Code
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Fetches from the server at most once per hour; within that window fetchAndActivate keeps
        // the cached values.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(settings);
        // The XML defaults answer getString until fetched values have been activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_default_values);
        // The flag is read synchronously, before the fetch below completes, so this launch uses
        // the active values or the defaults. The success listener runs on the main thread, so it
        // cannot fire before onCreate returns and the check below.
        String[] showAd = {remoteConfig.getString("SHOW_AD_IN_ADD_TEMPLATE")};
        Task<Boolean> fetchTask = remoteConfig.fetchAndActivate();
        RemoteConfigListener configListener = new RemoteConfigListener(navigator, showAd, remoteConfig);
        fetchTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, configListener);

        // Only the exact string "YES" loads an ad; any other value hides the ad view.
        if (showAd[0].equals("YES")) {
            adRequest  = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById(R.id.saveButton).getLayoutParams();
                    // Raises the save button above the banner by the full banner height plus 10
                    // px. At a density of 2.0 the 60 dp banner gives 120 + 10 = 130 px.
                    params.bottomMargin = AdSize.FULL_BANNER.getHeightInPixels(getApplicationContext()) + 10;
                    findViewById(R.id.saveButton).setLayoutParams(params);
                }
            });
        } else {
            adView.setVisibility(View.GONE);
        }

        // The query result is kept in folders while its names fill folderNames, so spinner
        // position i and folders index i are the same folder.
        for (HashMap<String, String> folder : folders = database.queryFolders("FolderIsFavourite", "DESC")) {
            folderNames.add(folder.get("FolderName"));
        }

        // Added last, so its position always equals folders.size(); the listener below relies on
        // this.
        folderNames.add("Create New Folder");

        folderSpinner = this.findViewById(R.id.addTemplateFoldersDropdown);
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // on selecting a spinner item
                if (position >= folders.size()) {
                    // "Create New Folder" selected
                    findViewById(R.id.addTemplateNewFolderInputField).setVisibility(View.VISIBLE);
                    // -1 tells saveTemplate to validate and create the typed folder; the name
                    // field is shown only for this entry.
                    selectedFolderIndex = -1;
                } else {
                    // Hides the new-folder field again. Any text left in it is ignored on save
                    // because the index is no longer -1.
                    findViewById(R.id.addTemplateNewFolderInputField).setVisibility(View.GONE);
                    selectedFolderIndex = position;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, folderNames);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        folderSpinner.setAdapter(dataAdapter);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Ties the toolbar's drawer icon to the drawer; syncState makes the icon match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        //Navigation Menu
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Saving is handed to the static saveTemplate with this activity, which reads the form and
        // the selection state from it.
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AddSingleTemplateActivity.saveTemplate(AddSingleTemplateActivity.this);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        int itemId = item.getItemId();

        // The add-template item is this screen, so it only closes the drawer; every other item
        // goes to NavigationHelper.
        if (itemId != R.id.nav_add_template) {
            navigator.onNavigationItemSelected(itemId);
        }

        // Returning true marks the item as handled, so it is shown as selected.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume ads if necessary
        if (adView != null) {
            // adView is assigned in onCreate even when the ad is hidden, so this runs in both
            // cases.
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // Pause ads if necessary
        if (adView != null) {
            // Pauses the banner before the superclass call, the reverse order of onResume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy ads when your activity is destroyed
        if (adView != null) {
            // Frees the ad view's resources before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }
}
