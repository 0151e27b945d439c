/*
 * Lists every folder from TemplateDatabase in a ListView backed by FolderAdapter, with a
 * placeholder view and button when there are no folders. New folders come from a dialog opened by
 * the toolbar add action or the placeholder button. A valid name is inserted, then the folder list
 * is queried again and handed to the adapter. The sort action opens a similar popup whose choices
 * go to SortFoldersListener. A banner ad is always requested and, once loaded, lifts the folder
 * list; the drawer forwards items other than home to NavigationHelper.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.folder.NavigationHelper;
import app.folder.FolderAdapter;
import app.folder.SortFoldersListener;
import app.folder.TemplateDatabase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 *
 * MainActivity
 *
 * Main screen that displays all folders
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public TemplateDatabase database = new TemplateDatabase(this);
    public ListView folderList;

    public DrawerLayout drawerLayout;
    public NavigationHelper navigator = new NavigationHelper(this,this);
    public NavigationView navigationView;
    public AdView adView;
    public AdRequest adRequest;

    public LinearLayout noFoldersContainer;
    public Button addFolderButton;

    /**
     * Folder rows currently shown by folderAdapter; replaced by a fresh query whenever a folder is
     * added.
     */
    public ArrayList<HashMap<String, String>> folders;
    public FolderAdapter folderAdapter;

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /*
    *
    * Handles the add folder and sort folders menu actions
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The add action shares showAddFolderDialog with the empty-list button.
        if (id == R.id.action_add) {
            showAddFolderDialog();

            return true;
        } else if (id == R.id.action_sort) {
            LayoutInflater inflater = getLayoutInflater();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            Double percent = 0.8;
            // The popup is sized to 80% of the screen width, e.g. 1080 px gives 864 px.
            double windowWidth = percent * width;
            final View viewRoot = inflater.inflate(R.layout.folder_sort_view, null);
            dialogBuilder.setView(viewRoot);

            AlertDialog dialog = dialogBuilder.create();
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.popup_background);

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Attributes are copied from the window after show() and then overridden, so the width
            // and 30% dim apply to the visible dialog. Assigning flags replaces every copied flag
            // with FLAG_DIM_BEHIND alone.
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = (int) windowWidth;
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.30f;
            dialog.getWindow().setAttributes(params);

            ListView optionsListView = viewRoot.findViewById(R.id.folderSortListView);
            String[] sortOptions = getResources().getStringArray(R.array.sort_menu);
            optionsListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, sortOptions));
            // Options come from the sort_menu string array in resource order; taps go to
            // SortFoldersListener with this activity and the dialog.
            optionsListView.setOnItemClickListener(new SortFoldersListener(this,dialog));
            return true;
        } else {
            // Items other than add and sort fall back to the default handling.
            return super.onOptionsItemSelected(item);
        }
    }

    /*
    *
    * Show add folder dialog
    * */
    public void showAddFolderDialog() {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        Double percent = 0.8;
        double windowWidth = percent * width;
        // Builds the same 80%-width dimmed popup as the sort dialog, but from the add_folder
        // layout.
        final View viewRoot = inflater.inflate(R.layout.add_folder, null);
        dialogBuilder.setView(viewRoot);

        AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.popup_background);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = (int) windowWidth;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.30f;
        dialog.getWindow().setAttributes(params);

        Button saveButton = viewRoot.findViewById(R.id.saveButton);
        EditText folderNameInput = viewRoot.findViewById(R.id.folderNameInputField);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String folderName = folderNameInput.getText().toString().trim();
                boolean canCreateFolder = true;

                // This test decides validity: 1 to 30 letters, digits, underscores, hyphens or
                // spaces. The branches below only choose the message, in the order empty, length,
                // characters, duplicate.
                boolean allowedFormat = Pattern.matches("^[a-zA-Z0-9_\\- ]{1,30}$", folderName);
                // The name must be free in the database; a duplicate leaves the dialog open with
                // the field marked.
                boolean folderNotExists = database.isFolderNameFree(folderName);

                if (folderName.isEmpty() || !allowedFormat || !folderNotExists) {
                    canCreateFolder = false;
                    final String ALLOWED_FOLDERNAME_PATTERN = "^[a-zA-Z0-9_\\- ]*$";

                    if (folderName.isEmpty()) {
                        Toast.makeText(MainActivity.this,"Please enter folder name",Toast.LENGTH_SHORT).show();
                        folderNameInput.setError("Enter Folder Name");
                    } else if (folderName.length() < 1 || folderName.length() > 30) {
                        Toast.makeText(MainActivity.this,"Folder name should not exceed 30 characters",Toast.LENGTH_SHORT).show();
                        folderNameInput.setError("Folder name should not exceed 30 characters");
                    } else if (!Pattern.matches(ALLOWED_FOLDERNAME_PATTERN, folderName)) {
                        Toast.makeText(MainActivity.this,"Folder name should contain alpha numeric characters",Toast.LENGTH_SHORT).show();
                        folderNameInput.setError("Folder name should contain alpha numeric characters");
                    } else if (!folderNotExists) {
                        Toast.makeText(MainActivity.this,"Folder already exists",Toast.LENGTH_SHORT).show();
                        folderNameInput.setError("Folder already exists");
                    } else {
                        folderNameInput.setError("Enter valid Folder Name");
                    }
                }

                if (canCreateFolder) {
                    database.insertFolder(folderName);
                    // The dialog closes only on success; after any rejection it stays open for
                    // another try.
                    dialog.dismiss();
                    folders.clear();
                    // The list is queried again rather than appended to, so the new folder appears
                    // where queryFolders places it; the adapter then gets the new list.
                    folders = database.queryFolders("FolderIsFavourite","DESC");
                    folderAdapter.updateFolders(folders);
                }
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        int itemId = item.getItemId();

        // Home is this screen, so selecting it only closes the drawer.
        if (itemId != R.id.nav_home) {
            navigator.onNavigationItemSelected(itemId);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adView = this.findViewById(R.id.folderAdUnit);
        // Unlike the add-template screen, this banner is requested with no Remote Config check.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById(R.id.folderList).getLayoutParams();
                // Gives the folder list a bottom margin of the banner height plus 10 px, so its
                // last rows stay visible above the ad.
                params.bottomMargin = AdSize.FULL_BANNER.getHeightInPixels(getApplicationContext()) + 10;
                findViewById(R.id.folderList).setLayoutParams(params);
            }
        });

        // Uses the same query arguments as the refresh after an insert, so the first display and
        // later refreshes share one ordering.
        folders = database.queryFolders("FolderIsFavourite","DESC");
        noFoldersContainer = findViewById(R.id.noFoldersContainer);
        addFolderButton = findViewById(R.id.addFolderButton);
        addFolderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showAddFolderDialog();
            }
        });

        folderAdapter = new FolderAdapter(folders,this,MainActivity.this);
        folderList = this.findViewById(R.id.folderList);
        folderList.setAdapter(folderAdapter);
        // ListView shows noFoldersContainer whenever the adapter has no items, which exposes the
        // add-folder button.
        folderList.setEmptyView(noFoldersContainer);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        //Navigation Menu
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the add and sort actions handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume ads if necessary
        if (adView != null) {
            // Resumes the banner together with the activity.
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
