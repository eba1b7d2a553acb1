/*
 * Checks SharedPrefs against Robolectric's application context: defaults for missing keys, values
 * read back through a fresh object, a boolean blanked with an empty string, and a file switch
 * followed by clear that leaves the other file intact.
 */
package com.ralvero.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    @Test
    public void valuesRoundTripMissingKeysReadAsDefaultsAndEachFileKeepsItsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = new SharedPrefs("user_info");
        // Missing keys read as an empty string, -1 for an int and false for a boolean.
        assertEquals("", prefs.getString(context, "phone"));
        assertEquals(-1, prefs.getInt(context, "userId"));
        assertFalse(prefs.getBoolean(context, "managerFlag"));

        prefs.put(context, "phone", "13800000000");
        prefs.put(context, "userId", 7);
        prefs.put(context, "managerFlag", true);
        // A new object on the same file name sees the value, so values live in the named file, not
        // in the object.
        assertEquals("13800000000", new SharedPrefs("user_info").getString(context, "phone"));
        assertEquals(7, prefs.getInt(context, "userId"));
        assertTrue(prefs.getBoolean(context, "managerFlag"));

        // Logout blanks a boolean flag with "": it must read as false again.
        prefs.put(context, "managerFlag", "");
        assertFalse(prefs.getBoolean(context, "managerFlag"));

        // Logout then switches the same object to user_setting and clears that file only.
        prefs.setFileName("user_setting");
        // After setFileName the same object reads user_setting, where phone was never stored.
        assertEquals("", prefs.getString(context, "phone"));
        prefs.put(context, "closeAllVoice", true);
        prefs.clear(context);
        assertFalse(prefs.getBoolean(context, "closeAllVoice"));
        // clear emptied only user_setting: userId is still in user_info.
        assertEquals(7, new SharedPrefs("user_info").getInt(context, "userId"));
    }
}
