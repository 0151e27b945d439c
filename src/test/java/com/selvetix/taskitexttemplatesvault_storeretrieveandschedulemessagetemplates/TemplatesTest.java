/*
 * Robolectric tests open the templates screen of folder 1, "WhatsApp", which begins with a single
 * template, "Sample Message", whose content starts with "Please edit this". Row actions go through
 * menu, which taps a row and then picks an entry from the option list shown in the dialog that
 * opens. The add and edit dialogs share one title and content check. Outcomes are read in three
 * places: the adapter's templates list (the order shown on screen), the db queries (what was
 * stored), and the latest toast.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import static com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The templates screen of one folder: add, sort, share, favourite, edit, copy and delete. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    private static TextTemplatesActivity openWhatsApp() {
        // The extras name the folder the screen lists; id 1 is the folder the tests' db queries
        // read back.
        return start(TextTemplatesActivity.class, new Intent().putExtra("FolderId", 1).putExtra("FolderName", "WhatsApp"));
    }

    private static List<String> titles(TextTemplatesActivity screen) {
        List<String> titles = new ArrayList<>();
        // The adapter list is read rather than the database, so this gives the order the screen
        // shows after sorting.
        for (HashMap<String, String> template : screen.Adapter.templates) {
            titles.add(template.get("TemplateTitle"));
        }
        return titles;
    }

    /** Opens the menu of row {@code row} and picks {@code choice} (Share, Edit, Copy, Schedule, Favourite, Delete). */
    static void menu(TextTemplatesActivity screen, int row, int choice) {
        // The row tap opens a dialog whose folderSortListView is reused to hold the row's actions,
        // so choice is an index into that list.
        row(screen.TemplatesList, row).performClick();
        pick(find(dialog(), R.id.folderSortListView), choice);
    }

    @Test
    public void addRefusesMistakesAndTheFiveSortChoicesReorder() {
        TextTemplatesActivity screen = openWhatsApp();
        shadowOf(screen).clickMenuItem(R.id.action_add);
        Dialog dialog = dialog();
        // Each case sets both fields, so the last content value, "text", is still there when only
        // the title is changed to "Hello" below.
        String[][] mistakes = {
                {" ", "text", "Enter Template Title"},
                {"Hello", "", "Enter Template Content"},
                {"Sample Message", "text", "Template title already exists in this folder"}};
        for (String[] mistake : mistakes) {
            type(dialog, R.id.templateTitleInputField, mistake[0]);
            type(dialog, R.id.templateContentInputField, mistake[1]);
            tap(dialog, R.id.saveButton);
            assertEquals(mistake[2], toast());
            // A refused save keeps the dialog open with the typed text, so the next case can reuse
            // it.
            assertTrue(dialog.isShowing());
        }
        type(dialog, R.id.templateTitleInputField, "Hello");
        tap(dialog, R.id.saveButton);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("Sample Message", "Hello"), titles(screen));
        // Adding a template also raises the folder's stored FolderTemplatesCount from 1 to 2.
        assertEquals("2", screen.db.queryFolders("FolderId", "ASC").get(0).get("FolderTemplatesCount"));

        // Marking template 1 as favourite gives the two templates a favourite flag that differs as
        // well as their titles and ages, so each sort choice has something to order by.
        screen.db.setTemplateFavourite(1, 1);
        String[][] orders = {
                {"Hello", "Sample Message"}, {"Sample Message", "Hello"},
                {"Sample Message", "Hello"}, {"Hello", "Sample Message"}, {"Sample Message", "Hello"}};
        for (int choice = 0; choice < orders.length; choice++) {
            shadowOf(screen).clickMenuItem(R.id.action_sort);
            pick(find(dialog(), R.id.folderSortListView), choice);
            // Sort choices 0 and 3 put Hello first, while choices 1, 2 and 4 put Sample Message
            // first.
            assertEquals(List.of(orders[choice]), titles(screen));
        }
    }

    @Test
    public void shareOpensAChooserWithTheTitleAndContent() {
        TextTemplatesActivity screen = openWhatsApp();
        row(screen.TemplatesList, 0).findViewById(R.id.templateSend).performClick();
        menu(screen, 0, 0);
        // The send button and the Share menu entry each start one chooser, and
        // getNextStartedActivity takes them off the queue in that order.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Sample Message", send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Please edit this"));
        }
    }

    @Test
    public void theStarAndTheMenuFlipTheFavourite() {
        TextTemplatesActivity screen = openWhatsApp();
        ImageButton star = row(screen.TemplatesList, 0).findViewById(R.id.templateIsFavourite);
        star.performClick();
        assertEquals("1", screen.db.queryTemplates(1).get(0).get("TemplateIsFavourite"));
        // The row view is fetched again because the list redraws after the tap, and the old view
        // would still show the earlier icon.
        star = row(screen.TemplatesList, 0).findViewById(R.id.templateIsFavourite);
        assertEquals(R.drawable.ic_menu_dark_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        menu(screen, 0, 4);
        assertEquals("0", screen.db.queryTemplates(1).get(0).get("TemplateIsFavourite"));
    }

    @Test
    public void editComesFilledInAndSavesWithTheAddRules() {
        TextTemplatesActivity screen = openWhatsApp();
        // A second template in the same folder gives the edit a title it must not take.
        screen.db.insertTemplate("Other", "other text", 1);
        menu(screen, 0, 1);
        Dialog dialog = dialog();
        assertEquals("Sample Message", ((EditText) find(dialog, R.id.templateTitleInputField)).getText().toString());
        type(dialog, R.id.templateTitleInputField, "Other");
        tap(dialog, R.id.saveButton);
        assertEquals("Template title already exists in this folder", toast());
        // Keeping the template's own title is accepted, so the duplicate check leaves out the
        // template being edited.
        type(dialog, R.id.templateTitleInputField, "Sample Message");
        type(dialog, R.id.templateContentInputField, "Changed");
        tap(dialog, R.id.saveButton);
        assertEquals("Updated successfully.", toast());
        assertFalse(dialog.isShowing());
        assertEquals("Changed", screen.db.queryTemplates(1).get(0).get("TemplateContent"));
        // The edit updates the adapter's copy as well as the database, so the row shows the change
        // without being reloaded.
        assertEquals("Changed", screen.Adapter.templates.get(0).get("TemplateContent"));
    }

    @Test
    public void copyPutsTheContentOnTheClipboard() {
        TextTemplatesActivity screen = openWhatsApp();
        menu(screen, 0, 2);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Please edit this"));
        assertEquals("Text Copied", toast());
    }

    @Test
    public void deleteRemovesTheTemplateFromTheListAndTheDatabase() {
        TextTemplatesActivity screen = openWhatsApp();
        screen.db.insertTemplate("Other", "other text", 1);
        // A template inserted straight into the database is not listed until the adapter is handed
        // a fresh query.
        screen.Adapter.setTemplates(screen.db.queryTemplates(1));
        menu(screen, 0, 5);
        tap(dialog(), R.id.cancelButton);
        // Cancelling the confirmation leaves both templates in place.
        assertEquals(2, screen.Adapter.getCount());
        menu(screen, 0, 5);
        Dialog confirm = dialog();
        tap(confirm, R.id.confirmButton);
        assertFalse(confirm.isShowing());
        assertEquals("Deleted", toast());
        assertEquals(List.of("Other"), titles(screen));
        assertEquals("Other", screen.db.queryTemplates(1).get(0).get("TemplateTitle"));
        assertEquals(1, screen.db.queryTemplates(1).size());
        // Deleting lowers the folder's stored count to 1 along with removing the row.
        assertEquals("1", screen.db.queryFolders("FolderId", "ASC").get(0).get("FolderTemplatesCount"));
    }
}
