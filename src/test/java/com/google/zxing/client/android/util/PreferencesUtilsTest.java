/*
 * Checks the preference accessors on a fresh Robolectric application: the defaults first, then
 * values written and read back. Finally it reads the raw shared preferences file named after the
 * package with the "_preferences" suffix. That proves the setters write to the file Android's
 * default shared preferences use, under KEY_SEARCH_COUNTRY for the country.
 */
package com.google.zxing.client.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilsTest {

    @Test
    public void valuesRoundTripThroughThePackagePreferencesFile() {
        // These defaults hold because Robolectric starts each test with empty shared preferences,
        // so the getters fall back to "-", true and false.
        assertEquals("-", PreferencesUtils.getCountry());
        assertTrue(PreferencesUtils.getCopyToClipboard());
        assertFalse(PreferencesUtils.getBulkMode());

        PreferencesUtils.setCountry("DE");
        PreferencesUtils.setCopyToClipboard(false);
        PreferencesUtils.setBulkMode(true);

        assertEquals("DE", PreferencesUtils.getCountry());
        assertFalse(PreferencesUtils.getCopyToClipboard());
        assertTrue(PreferencesUtils.getBulkMode());
        Context app = RuntimeEnvironment.getApplication();
        // Reading the file directly, rather than through the getter, shows the value was persisted
        // and not just cached by PreferencesUtils.
        assertEquals("DE", app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString(PreferencesUtils.KEY_SEARCH_COUNTRY, null));
    }
}
