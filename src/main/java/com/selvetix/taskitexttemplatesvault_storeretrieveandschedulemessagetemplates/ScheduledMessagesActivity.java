/*
 * Lists scheduled messages, with a navigation drawer and a banner ad. onCreate loads all rows once
 * through queryScheduledMessages into Records, hands them to ScheduledMessageAdapter, and
 * registers an empty-state container that shows when the adapter has no items. Selecting a drawer
 * item closes the drawer and forwards every item except this screen's own to NavigationHelper.
 * Back closes an open drawer before doing anything else.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.folder.NavigationHelper;
import app.folder.ScheduledMessageAdapter;
import app.folder.TemplateDatabase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduledMessagesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public DrawerLayout DrawerLayout;
    public NavigationView NavigationView;
    public AdView adView;
    public AdRequest adRequest;
    public TemplateDatabase db = new TemplateDatabase(this);
    public NavigationHelper Navigator = new NavigationHelper(this, this);
    public ListView ScheduledMessagesList;
    public ArrayList<HashMap<String, String>> Records;
    public ScheduledMessageAdapter Adapter;
    public LinearLayout NoScheduledMessagesContainer;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Choosing this screen's own entry just closes the drawer. Every other id is handed to
        // NavigationHelper.
        if (item.getItemId() != R.id.nav_schedule_messages) {
            Navigator.onNavigationItemSelected(item.getItemId());
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_messages);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adView = findViewById(R.id.scheduledMessageAdUnit);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Keep the list clear of the loaded banner
                ViewGroup.MarginLayoutParams list_params = (ViewGroup.MarginLayoutParams) findViewById(R.id.scheduledMessagesList).getLayoutParams();
                // The margin is the full-banner height plus 10 px. At density 2.0 the 60 dp banner
                // is 120 px, so the margin is 130 px.
                list_params.bottomMargin = AdSize.FULL_BANNER.getHeightInPixels(getApplicationContext())+10;
                findViewById(R.id.scheduledMessagesList).setLayoutParams(list_params);
            }
        });

        // The rows are read only here, so the list shows the data as it stood when the activity
        // was created.
        Records = db.queryScheduledMessages();
        NoScheduledMessagesContainer = findViewById(R.id.noScheduledMessagesContainer);
        Adapter = new ScheduledMessageAdapter(Records, this, this);
        ScheduledMessagesList = findViewById(R.id.scheduledMessagesList);
        ScheduledMessagesList.setAdapter(Adapter);
        // While the adapter is empty, the ListView hides itself and shows this container instead.
        ScheduledMessagesList.setEmptyView(NoScheduledMessagesContainer);
        DrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,DrawerLayout ,toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // The toggle follows the drawer's open and close events to animate the toolbar icon.
        // syncState() matches the icon to the drawer's current state.
        DrawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView = findViewById(R.id.nav_view);
        NavigationView.setNavigationItemSelectedListener(this);
    }
}
