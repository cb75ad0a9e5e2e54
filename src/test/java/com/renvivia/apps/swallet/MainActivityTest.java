/*
 * Checks the main screen's title and three tabs, and that a second start keeps the same user id
 * while the title picks up a stored first name.
 */
package com.renvivia.apps.swallet;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTitleTabsAndKeepsOneUserId() {
        startMain();
        assertEquals("S Wallet", ((TextView) main.findViewById(R.id.appTitle)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Overview", tabs.getTabAt(0).getText());
        assertEquals("Income", tabs.getTabAt(1).getText());
        assertEquals("Expenses", tabs.getTabAt(2).getText());
        assertNotNull(userId);

        String firstId = userId;
        // Saving "Ann" under userFirstName in "prefs" before the restart changes the title from "S
        // Wallet" to "Ann's Wallet".
        main.getSharedPreferences("prefs", 0).edit().putString("userFirstName", "Ann").commit();
        startMain();
        // The same id after the restart shows that the id is kept rather than created on each
        // start.
        assertEquals(firstId, userId);
        assertEquals("Ann's Wallet", ((TextView) main.findViewById(R.id.appTitle)).getText().toString());
    }
}
