/*
 * Drives the add template screen through its save button. Each mistake (empty title, empty
 * content, or a title already in the chosen folder) gives its own toast. A valid save stores the
 * template, opens the templates screen for that folder and finishes the add screen. The second
 * part picks the dropdown entry that shows the new folder field, and checks that a missing or
 * existing folder name is refused before a new folder is made. The ad test sets the remote answer
 * and checks both the ad's visibility and the save button's margin.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import static com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The add template screen: a chosen or a new folder, its mistakes, and the remotely switched ad. */
@RunWith(RobolectricTestRunner.class)
public class AddTemplateScreenTest {

    /**
     * Sets all three fields on every call, including the new folder field, so each attempt fully
     * replaces the one before it, then taps save.
     */
    private static void fill(AddSingleTemplateActivity screen, String title, String content, String newFolder) {
        ((EditText) screen.findViewById(R.id.addTemplateTitleInputField)).setText(title);
        ((EditText) screen.findViewById(R.id.addTemplateContentInputField)).setText(content);
        ((EditText) screen.findViewById(R.id.addTemplateNewFolderInputField)).setText(newFolder);
        screen.findViewById(R.id.saveButton).performClick();
    }

    private static void choose(AddSingleTemplateActivity screen, int position) {
        ((Spinner) screen.findViewById(R.id.addTemplateFoldersDropdown)).setSelection(position);
        idle();
    }

    @Test
    public void savesIntoAChosenOrANewFolderThenOpensItAndNamesEachMistake() {
        AddSingleTemplateActivity screen = start(AddSingleTemplateActivity.class);
        String[][] mistakes = {
                {"", "", "", "Enter Template Title"},
                {"Hi", "", "", "Enter Template Content"},
                {"Sample Message", "text", "", "Template title already exists in this folder"}};
        for (String[] mistake : mistakes) {
            fill(screen, mistake[0], mistake[1], mistake[2]);
            // A refused save keeps the screen open, so the next row of the table runs on the same
            // screen.
            assertEquals(mistake[3], toast());
        }
        fill(screen, "Hi", "Hello there", "");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextTemplatesActivity.class.getName(), opened.getComponent().getClassName());
        // With no folder picked, the template goes to folder 1. That folder already holds the
        // seeded sample at index 0, so the new template is read at index 1.
        assertEquals(1, opened.getIntExtra("FolderId", 0));
        assertEquals("Hi", screen.database.queryTemplates(1).get(1).get("TemplateTitle"));
        assertTrue(screen.isFinishing());

        screen = start(AddSingleTemplateActivity.class);
        // Position 2 comes after the two seeded folders and is the entry that reveals the new
        // folder name field.
        choose(screen, 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addTemplateNewFolderInputField).getVisibility());
        fill(screen, "Hi", "Hello there", "");
        assertEquals("Please enter Folder Name", toast());
        fill(screen, "Hi", "Hello there", "Emails");
        assertEquals("Folder already exists", toast());
        fill(screen, "Hi", "Hello there", "Friends");
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("Friends", opened.getStringExtra("FolderName"));
        assertEquals("Hello there", screen.database.queryTemplates(opened.getIntExtra("FolderId", 0)).get(0).get("TemplateContent"));
    }

    @Test
    public void theAdShowsOnlyWhileRemoteConfigSaysYes() {
        FirebaseRemoteConfig.serverReachable = true;
        FirebaseRemoteConfig.serverValues.put("SHOW_AD_IN_ADD_TEMPLATE", "YES");
        AddSingleTemplateActivity screen = start(AddSingleTemplateActivity.class);
        screen = start(AddSingleTemplateActivity.class);
        assertEquals(View.VISIBLE, screen.adView.getVisibility());
        assertTrue(((ViewGroup.MarginLayoutParams) screen.findViewById(R.id.saveButton).getLayoutParams()).bottomMargin > 10);

        FirebaseRemoteConfig.serverValues.put("SHOW_AD_IN_ADD_TEMPLATE", "NO");
        start(AddSingleTemplateActivity.class);
        screen = start(AddSingleTemplateActivity.class);
        assertEquals(View.GONE, screen.adView.getVisibility());
    }
}
