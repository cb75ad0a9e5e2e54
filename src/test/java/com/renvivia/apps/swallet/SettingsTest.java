/*
 * Opens the settings screen from the main activity's menu and tests the user-name editor. A blank
 * name is refused with a field error and nothing is stored, while a padded name is stored trimmed,
 * shown trimmed, and leaves the field disabled.
 */
package com.renvivia.apps.swallet;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void savesTrimmedNameAndRefusesBlankOne() {
        startMain();
        shadowOf(main).clickMenuItem(R.id.settings_menu);
        Settings settings = next(main, Settings.class);
        SharedPreferences prefs = main.getSharedPreferences("prefs", 0);
        EditText name = settings.findViewById(R.id.userNameEditText);

        click(settings.findViewById(R.id.userNameEditBtn));
        name.setText("   ");
        click(settings.findViewById(R.id.userNameSaveBtn));
        assertEquals("Enter username", name.getError());
        // The null default checks that the refused save left the key absent, not written as an
        // empty string.
        assertNull(prefs.getString("userFirstName", null));

        name.setText(" Bea ");
        click(settings.findViewById(R.id.userNameSaveBtn));
        assertEquals("Bea", prefs.getString("userFirstName", null));
        // Both the stored value and the visible text must lose the spaces around " Bea ".
        assertEquals("Bea", name.getText().toString());
        assertFalse(name.isEnabled());
    }
}
