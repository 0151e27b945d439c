/*
 * Checks the backup cipher. The same text encrypts alike twice, two different emails give
 * different results, and a multi-line text with accents, CJK characters and an emoji decrypts back
 * whole. The NavigationHelper wrappers give an empty string for empty input and for a value that
 * is not ciphertext.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import static org.junit.Assert.*;

import app.folder.CipherHelper;
import app.folder.NavigationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Backup values: the same text always encrypts alike, and decrypts back whole. */
@RunWith(RobolectricTestRunner.class)
public class CipherHelperTest {
    @Test
    public void encryptionIsRepeatableAndReversibleForAnyText() throws Exception {
        String text = "Dear user,\n\nGrüße – 你好 👋\nThanks";
        assertEquals(CipherHelper.encrypt(text), CipherHelper.encrypt(text));
        assertNotEquals(CipherHelper.encrypt("a@example.com"), CipherHelper.encrypt("b@example.com"));
        assertEquals(text, CipherHelper.decrypt(CipherHelper.encrypt(text)));
        assertEquals("", NavigationHelper.decryptOrEmpty(NavigationHelper.encryptOrEmpty("")));
        assertEquals("", NavigationHelper.decryptOrEmpty("not a backup value"));
    }
}
