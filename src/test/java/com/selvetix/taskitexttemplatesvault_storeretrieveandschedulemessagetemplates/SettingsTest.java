/*
 * Robolectric tests drive the settings screen through the Ui helpers, each starting from an
 * emptied s.documents map with s.reachable set to true and MainActivity already launched. Backup
 * and restore each begin with a sign-in request started for a result. signIn answers that request,
 * and a confirmation dialog then carries out the work or cancels it. Backups are checked straight
 * in s.documents under "taskitexttemplatesvault/" plus the encrypted email. Restores are checked
 * through the screen's dbHelper, and every outcome message is read from the latest toast.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import static com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import app.folder.NavigationHelper;

import c.b.d.o.d0.s;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The settings screen: its switch, and backup and restore through sign-in and the document store. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** A user who started the app, with an empty store and nobody signed in. */
    @Before
    public void startedSignedOutWithAnEmptyStore() {
        // Emptying the map before each test stops a backup written in one test from turning up in
        // the next, so the "No backup found" case for an unknown email stays reachable.
        s.documents.clear();
        s.reachable = true;
        FirebaseAuth.getInstance().e();
        start(MainActivity.class);
    }

    /** Answers the sign-in screen as the account picker would: with the chosen email, or none. */
    private static void signIn(SettingsActivity screen, String email) {
        // This pops the pending startActivityForResult request, so a backup or restore click must
        // come first; without one the request is null and the next line fails.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Intent answer = new Intent();
        // With a null email the answer carries no "email" extra, which the sign-in result reading
        // treats as a failed sign-in, hence the "Sign In failed." toast in the backup test.
        if (email != null) {
            answer.putExtra("email", email);
        }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, answer);
        idle();
    }

    private static Dialog confirmation() {
        // The dialog is found by its confirm button rather than taken as the latest shown one, so
        // another dialog shown in between cannot be picked by mistake.
        return dialogWith(R.id.confirmButton);
    }

    @Test
    public void theSwitchIsStoredAndShownAgain() {
        SettingsActivity screen = start(SettingsActivity.class);
        Switch deleteOnCompletion = screen.findViewById(R.id.deleteScheduledMessageOnCompleteSwitch);
        assertFalse(deleteOnCompletion.isChecked());
        deleteOnCompletion.performClick();
        // Clicking the switch stores the setting at once, and starting a new screen proves that it
        // is read back into the switch.
        assertEquals("YES", NavigationHelper.getSetting("DELETE_SCHEDULED_MESSAGES", screen));
        assertTrue(((Switch) start(SettingsActivity.class).findViewById(R.id.deleteScheduledMessageOnCompleteSwitch)).isChecked());
    }

    @Test
    public void backupUploadsTheEncryptedDataOnceAndNamesEachObstacle() {
        SettingsActivity screen = start(SettingsActivity.class);
        screen.findViewById(R.id.backupButton).performClick();
        signIn(screen, null);
        assertEquals("Sign In failed.", toast());

        screen.findViewById(R.id.backupButton).performClick();
        signIn(screen, "ann@example.com");
        assertTrue(((TextView) find(confirmation(), R.id.textInfo)).getText().toString().contains("ann@example.com"));
        tap(confirmation(), R.id.cancelButton);
        // Cancelling must leave f null and upload nothing, so signing in alone never writes a
        // backup.
        assertNull(FirebaseAuth.getInstance().f);
        assertTrue(s.documents.isEmpty());

        screen.findViewById(R.id.backupButton).performClick();
        signIn(screen, "ann@example.com");
        tap(confirmation(), R.id.confirmButton);
        assertEquals("Backed Up", toast());
        // The document id is the encrypted email, so the same address always maps to the same
        // backup path.
        Map<String, Object> backup = s.documents.get("taskitexttemplatesvault/" + NavigationHelper.encryptOrEmpty("ann@example.com"));
        List<Map<String, String>> folders = (List<Map<String, String>>) backup.get("UserFolders");
        assertEquals("WhatsApp", NavigationHelper.decryptOrEmpty(folders.get(0).get("FolderName")));
        // Folder names are stored encrypted: they decrypt back to "WhatsApp" but differ from it as
        // stored.
        assertNotEquals("WhatsApp", folders.get(0).get("FolderName"));

        screen.findViewById(R.id.backupButton).performClick();
        assertEquals("Data alreay backedup.", toast());

        // Adding a folder changes the local data, so the next backup is not refused as already
        // backed up and the offline check is reached instead.
        screen.dbHelper.insertFolder("New");
        offline();
        screen.findViewById(R.id.backupButton).performClick();
        assertEquals("Please connect to internet.", toast());
    }

    @Test
    public void restoreReplacesLocalDataWithTheBackupOnce() {
        SettingsActivity screen = start(SettingsActivity.class);
        screen.findViewById(R.id.backupButton).performClick();
        signIn(screen, "ann@example.com");
        tap(confirmation(), R.id.confirmButton);
        // Its folders listed newest first
        Collections.reverse((List<?>) s.documents.values().iterator().next().get("UserFolders"));

        // Another start, on a device with other data and no restore yet.
        screen.dbHelper.getWritableDatabase().delete("Folders", null, null);
        screen.dbHelper.getWritableDatabase().delete("Templates", null, null);
        screen.dbHelper.insertFolder("Local only");
        // Clearing the SETTINGS preferences together with the tables makes this start look like a
        // fresh device, so nothing kept from the backup run blocks the restore.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", 0).edit().clear().commit();
        screen = start(SettingsActivity.class);

        screen.findViewById(R.id.restoreButton).performClick();
        signIn(screen, "bob@example.com");
        tap(confirmation(), R.id.confirmButton);
        // Signing in as another account looks up a different document id, which is missing from
        // the map.
        assertEquals("No backup found with this email account.", toast());

        screen.findViewById(R.id.restoreButton).performClick();
        signIn(screen, "ann@example.com");
        tap(confirmation(), R.id.confirmButton);
        assertTrue(toast().startsWith("Data restored successfully."));
        List<HashMap<String, String>> folders = screen.dbHelper.queryFolders("FolderId", "ASC");
        // The backup list was reversed above, and the folders come back with ascending ids in that
        // reversed order, so restore inserts them in list order. "Local only" is gone because the
        // restore replaces local data rather than merging with it.
        assertEquals(List.of("Emails", "WhatsApp"), List.of(folders.get(0).get("FolderName"), folders.get(1).get("FolderName")));
        assertEquals(2, folders.size());
        List<HashMap<String, String>> emails = screen.dbHelper.queryTemplates(Integer.parseInt(folders.get(0).get("FolderId")));
        assertTrue(emails.get(0).get("TemplateContent").startsWith("Dear user,\n\n"));
        assertEquals(1, emails.size());
        assertEquals(1, screen.dbHelper.queryTemplates(Integer.parseInt(folders.get(1).get("FolderId"))).size());

        screen.findViewById(R.id.restoreButton).performClick();
        // A second restore with no changes since the first is refused without asking for a
        // sign-in.
        assertEquals("Data already resotred. No changes detected.", toast());
    }

    @Test
    public void anUnreachableStoreFailsTheBackupAndTheRestore() {
        SettingsActivity screen = start(SettingsActivity.class);
        s.reachable = false;
        screen.findViewById(R.id.backupButton).performClick();
        signIn(screen, "ann@example.com");
        tap(confirmation(), R.id.confirmButton);
        assertTrue(toast().startsWith("Error uploading content"));
        // The busy flag must be cleared after a failed upload, or the restore click that follows
        // would find the screen still busy.
        assertFalse(screen.operationInProgress);

        screen.findViewById(R.id.restoreButton).performClick();
        signIn(screen, "ann@example.com");
        tap(confirmation(), R.id.confirmButton);
        assertEquals("Unable to restore from the server.", toast());
        assertNull(FirebaseAuth.getInstance().f);
    }
}
