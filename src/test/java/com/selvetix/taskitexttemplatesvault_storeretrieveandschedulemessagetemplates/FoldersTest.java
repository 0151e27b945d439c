/*
 * Tests the main screen's folder list against the database the screen opens. names reads folder
 * names in adapter order, so the assertions compare the shown order, not the table order. The
 * tests cover the two seeded folders and their samples, favourites sorting first, the empty view,
 * an old version 1 database, the add and rename checks, the five sort choices, opening a folder,
 * the star, and delete with its warning.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import static com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The folder list of the main screen: start, add, sort, open, favourite, rename and delete. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (HashMap<String, String> folder : main.folderAdapter.folders) {
            names.add(folder.get("FolderName"));
        }
        return names;
    }

    @Test
    public void startListsTheSeededFoldersFavouritesFirstAndTheEmptyViewWithoutFolders() {
        MainActivity main = start(MainActivity.class);
        assertEquals(List.of("WhatsApp", "Emails"), names(main));
        assertEquals("Sample Message", main.database.queryTemplates(1).get(0).get("TemplateTitle"));
        assertEquals("Sample Email", main.database.queryTemplates(2).get(0).get("TemplateTitle"));

        // Starring the second row, Emails, makes it sort ahead of WhatsApp once a new screen
        // reloads the list.
        row(main.folderList, 1).findViewById(R.id.folderIsFavourite).performClick();
        assertEquals(List.of("Emails", "WhatsApp"), names(start(MainActivity.class)));

        // With the Folders table emptied, a new start shows the empty view, and its add button
        // opens the folder name dialog.
        main.database.getWritableDatabase().delete("Folders", null, null);
        MainActivity empty = start(MainActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noFoldersContainer).getVisibility());
        empty.findViewById(R.id.addFolderButton).performClick();
        assertNotNull(find(dialog(), R.id.folderNameInputField));

        // An installed version 1 database keeps the user's folders
        main.deleteDatabase("TaskiTemplates");
        // The table is built by hand and marked version 1, so the next start opens an
        // older-version database, and the Work row must still be listed.
        SQLiteDatabase old = main.openOrCreateDatabase("TaskiTemplates", 0, null);
        old.execSQL("CREATE TABLE Folders (FolderId INTEGER PRIMARY KEY AUTOINCREMENT, FolderName TEXT, FolderTemplatesCount INTEGER, FolderIsFavourite INTEGER, FolderCreatedDate TEXT, FolderUpdatedDate TEXT)");
        old.execSQL("INSERT INTO Folders (FolderName, FolderTemplatesCount, FolderIsFavourite) VALUES ('Work', 0, 0)");
        old.setVersion(1);
        old.close();
        assertTrue(names(start(MainActivity.class)).contains("Work"));
    }

    @Test
    public void addFolderSavesAValidNameAndRefusesEachMistakeWithItsMessage() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_add);
        Dialog dialog = dialog();
        // Each row pairs a refused name with its toast: empty, 31 characters (one past the limit
        // of 30), a disallowed punctuation mark, and an existing name. The dialog stays open after
        // each, so the same dialog is reused.
        String[][] mistakes = {
                {"", "Please enter folder name"},
                {"a234567890123456789012345678901", "Folder name should not exceed 30 characters"},
                {"Notes!", "Folder name should contain alpha numeric characters"},
                {"WhatsApp", "Folder already exists"}};
        for (String[] mistake : mistakes) {
            type(dialog, R.id.folderNameInputField, mistake[0]);
            tap(dialog, R.id.saveButton);
            assertEquals(mistake[1], toast());
            assertTrue(dialog.isShowing());
        }
        // The accepted name shows that underscores, hyphens, digits and spaces pass the character
        // check, and the new folder is added after the seeded ones.
        type(dialog, R.id.folderNameInputField, "Work_notes-2 x");
        tap(dialog, R.id.saveButton);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("WhatsApp", "Emails", "Work_notes-2 x"), names(main));
    }

    @Test
    public void theFiveSortChoicesReorderTheList() {
        MainActivity main = start(MainActivity.class);
        main.database.insertFolder("Apple");
        main.database.setFolderFavourite(1, 2);
        // Rows are compared as prefixes through subList. Choice 4 therefore only asserts that
        // Emails leads, while every other choice fixes the full order of all three folders.
        String[][] orders = {
                {"Apple", "Emails", "WhatsApp"},
                {"WhatsApp", "Emails", "Apple"},
                {"WhatsApp", "Emails", "Apple"},
                {"Apple", "Emails", "WhatsApp"},
                {"Emails"}};
        for (int choice = 0; choice < orders.length; choice++) {
            shadowOf(main).clickMenuItem(R.id.action_sort);
            pick(find(dialog(), R.id.folderSortListView), choice);
            assertEquals(List.of(orders[choice]), names(main).subList(0, orders[choice].length));
        }
    }

    @Test
    public void tappingAFolderOpensItsTemplatesAndUpAndBackReturn() {
        MainActivity main = start(MainActivity.class);
        // Tapping a row starts the templates screen and finishes the main one. The started intent
        // is then reused to open the templates screen directly.
        row(main.folderList, 1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TextTemplatesActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(main.isFinishing());

        TextTemplatesActivity templates = start(TextTemplatesActivity.class, opened);
        assertEquals("Emails", templates.getTitle().toString());
        assertEquals("Sample Email", templates.Adapter.templates.get(0).get("TemplateTitle"));
        // Back and the Up item are each checked by the MainActivity intent they start, with a
        // fresh templates screen used for the second check.
        templates.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(templates).getNextStartedActivity().getComponent().getClassName());

        templates = start(TextTemplatesActivity.class, opened);
        shadowOf(templates).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(templates).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStarFlipsTheIconAndTheStoredFlag() {
        MainActivity main = start(MainActivity.class);
        // The star is found again after the click so the check reads the refreshed row. The stored
        // flag goes from 0 to 1 and back to 0.
        ImageButton star = row(main.folderList, 0).findViewById(R.id.folderIsFavourite);
        assertEquals(R.drawable.ic_menu_bordered_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        star = row(main.folderList, 0).findViewById(R.id.folderIsFavourite);
        assertEquals(R.drawable.ic_menu_dark_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("1", main.database.queryFolders("FolderId", "ASC").get(0).get("FolderIsFavourite"));
        star.performClick();
        assertEquals("0", main.database.queryFolders("FolderId", "ASC").get(0).get("FolderIsFavourite"));
    }

    @Test
    public void renameFollowsTheAddRulesAndAnUnchangedNameJustCloses() {
        MainActivity main = start(MainActivity.class);
        row(main.folderList, 0).findViewById(R.id.folderEdit).performClick();
        Dialog dialog = dialog();
        // The rename dialog comes prefilled with the current name and a button labelled Update. A
        // name taken by another folder is refused, but saving the unchanged name closes the
        // dialog.
        assertEquals("WhatsApp", ((EditText) find(dialog, R.id.folderNameInputField)).getText().toString());
        assertEquals("Update", ((Button) find(dialog, R.id.saveButton)).getText().toString());
        type(dialog, R.id.folderNameInputField, "Emails");
        tap(dialog, R.id.saveButton);
        assertEquals("Folder already exists", toast());
        assertTrue(dialog.isShowing());
        type(dialog, R.id.folderNameInputField, "WhatsApp");
        tap(dialog, R.id.saveButton);
        assertFalse(dialog.isShowing());

        // A long press opens the options list without leaving the screen. Option 0 is rename, and
        // the spaces around the typed name are trimmed before saving.
        longPress(row(main.folderList, 1));
        assertFalse(main.isFinishing());
        pick(find(dialog(), R.id.folderSortListView), 0);
        dialog = dialog();
        type(dialog, R.id.folderNameInputField, "  Mail  ");
        tap(dialog, R.id.saveButton);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("WhatsApp", "Mail"), names(main));

        // The new name then counts for the add check, so adding it again is refused.
        shadowOf(main).clickMenuItem(R.id.action_add);
        type(dialog(), R.id.folderNameInputField, "Mail");
        tap(dialog(), R.id.saveButton);
        assertEquals("Folder already exists", toast());
    }

    @Test
    public void deleteRemovesTheFolderAndItsTemplatesAfterAWarning() {
        MainActivity main = start(MainActivity.class);
        main.database.insertFolder("Empty");
        main.folderAdapter.updateFolders(main.database.queryFolders("FolderId", "ASC"));

        // Option 2 of the long-press list is delete. An empty folder gets the short warning, while
        // a folder holding templates gets the longer one about losing them.
        row(main.folderList, 2).performLongClick();
        pick(find(dialog(), R.id.folderSortListView), 2);
        assertEquals("Do you want to delete Empty folder.", ((TextView) find(dialog(), R.id.textInfo)).getText().toString());
        tap(dialog(), R.id.cancelButton);

        row(main.folderList, 0).performLongClick();
        pick(find(dialog(), R.id.folderSortListView), 2);
        Dialog confirm = dialog();
        assertTrue(((TextView) find(confirm, R.id.textInfo)).getText().toString().contains("all the text templates in this folder will also get deleted"));
        tap(confirm, R.id.confirmButton);
        assertEquals("Deleted", toast());
        assertEquals(List.of("Emails", "Empty"), names(main));
        // Confirming removes folder 1 and its templates, leaving two folders in the table.
        assertTrue(main.database.queryTemplates(1).isEmpty());
        assertEquals(2, main.database.queryFolders("FolderId", "ASC").size());
    }
}
