/*
 * Checks that the drawer's About and Help items each open an alert dialog with the expected title
 * and message.
 */
package com.renvivia.apps.swallet;

import android.app.AlertDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

public class DrawerDialogsTest extends AppTest {

    String dialog(int item) {
        nav(item);
        idle();
        AlertDialog d = getLatestAlertDialog();
        // Joining the showing flag, title and message into one string lets a single assertEquals
        // cover all three; a dialog that is built but not shown would start with "false".
        return d.isShowing() + " " + shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
    }

    @Test
    public void aboutAndHelpShowTheirDialogs() {
        startMain();
        assertEquals("true About: S Wallet\nVersion 1.0", dialog(R.id.nav_about));
        assertEquals("true Help: " + main.getString(R.string.help_message), dialog(R.id.nav_help));
    }
}
