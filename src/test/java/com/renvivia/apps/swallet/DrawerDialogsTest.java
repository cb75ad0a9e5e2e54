package com.renvivia.apps.swallet;

import android.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

public class DrawerDialogsTest extends AppTest {

    static String dialog(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(item, 0);
        idle();
        AlertDialog d = getLatestAlertDialog();
        return d.isShowing() + " " + shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
    }

    @Test
    public void aboutAndHelpShowTheirDialogs() {
        startMain();
        assertEquals("true About: S Wallet\nVersion 1.0", dialog(main, R.id.nav_about));
        assertEquals("true Help: " + main.getString(R.string.help_message), dialog(main, R.id.nav_help));
    }
}
