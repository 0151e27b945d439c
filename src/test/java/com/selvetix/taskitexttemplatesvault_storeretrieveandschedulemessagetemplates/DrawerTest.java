/*
 * Picks drawer items on each screen and reads the intent each one starts. The table test checks
 * that every screen item starts its target and finishes the current screen, while home on the main
 * screen starts nothing. Further tests cover the share, rate and feedback intents, the order of
 * back presses with an open drawer, and the update check against the remote VERSION_CODE,
 * including its fetch failure and offline messages. The @Before step makes the remote server
 * reachable for every test.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import static com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The navigation drawer of every screen, and its update check. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void serverReachable() {
        FirebaseRemoteConfig.serverReachable = true;
    }

    /**
     * Selects a drawer item by id and returns the next activity intent the screen started, or null
     * when it started none, which the home item case relies on.
     */
    private static Intent choose(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theScreenItemsOpenTheirScreensAndTheOwnItemOnlyClosesTheDrawer() {
        // Each row gives the screen to start, the drawer item to pick and the screen expected to
        // open.
        Object[][] items = {
                {MainActivity.class, R.id.nav_add_template, AddSingleTemplateActivity.class},
                {AddSingleTemplateActivity.class, R.id.nav_schedule_messages, ScheduledMessagesActivity.class},
                {ScheduledMessagesActivity.class, R.id.nav_settings, SettingsActivity.class},
                {SettingsActivity.class, R.id.nav_home, MainActivity.class}};
        for (Object[] item : items) {
            Activity screen = start((Class<? extends Activity>) item[0]);
            assertEquals(((Class<?>) item[2]).getName(), choose(screen, (Integer) item[1]).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        Activity main = start(MainActivity.class);
        assertNull(choose(main, R.id.nav_home));
        assertFalse(main.isFinishing());
    }

    @Test
    public void shareRateAndFeedbackSendTheirIntents() {
        MainActivity main = start(MainActivity.class);
        // The share item wraps its send intent in a chooser, so the text is read from the
        // EXTRA_INTENT extra.
        Intent share = choose(main, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), choose(main, R.id.nav_rate).getData());
        assertEquals("mailto", choose(main, R.id.nav_send_feedback).getData().getScheme());

        // Without a store app the store's web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.View";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getData(), choose(main, R.id.nav_rate).getData());
    }

    @Test
    public void backFirstClosesAnOpenDrawer() {
        MainActivity main = start(MainActivity.class);
        main.drawerLayout.openDrawer(Gravity.START, false);
        idle();
        main.onBackPressed();
        idle();
        for (int frame = 0; frame < 2; frame++) { // what drawn frames do: the drawer slides, then settles
            main.drawerLayout.computeScroll();
            idle();
        }
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        // Only after the drawer has closed does a back press finish the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void checkForUpdatesComparesTheServersVersionWithThisOne() {
        MainActivity main = start(MainActivity.class);
        // A server code equal to this build's own code gives the up-to-date toast. A different
        // value, here 2, brings up the update prompt, whose confirm opens a market link and whose
        // cancel just closes it.
        FirebaseRemoteConfig.serverValues.put("VERSION_CODE", main.getString(R.string.app_version_code));
        choose(main, R.id.nav_check_for_updates);
        assertEquals("Superb! You are on the latest version.", toast());

        FirebaseRemoteConfig.serverValues.put("VERSION_CODE", "2");
        choose(main, R.id.nav_check_for_updates);
        Dialog prompt = dialogWith(R.id.confirmButton);
        assertEquals(View.VISIBLE, find(prompt, R.id.textInfo).getVisibility());
        tap(prompt, R.id.confirmButton);
        assertFalse(prompt.isShowing());
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        choose(main, R.id.nav_check_for_updates);
        prompt = dialogWith(R.id.confirmButton);
        tap(prompt, R.id.cancelButton);
        assertFalse(prompt.isShowing());

        // The last two cases tell a failed fetch apart from having no connection, each with its
        // own toast.
        FirebaseRemoteConfig.serverReachable = false;
        choose(main, R.id.nav_check_for_updates);
        assertEquals("Fetch Failed. Unable to get data from Server.", toast());

        offline();
        choose(main, R.id.nav_check_for_updates);
        assertEquals("Unable to connect to server, please connect to Internet.", toast());
    }
}
