/*
 * Checks how the main screen reacts to connectivity. After the network is removed and the screen
 * resumes, it shows an offline snackbar whose action opens help. Each online-only item then starts
 * nothing and shows a refusal. Once the network returns, each item starts its screen and shows no
 * snackbar. open taps either a drawer item or the filter menu item and returns the started
 * activity's short class name with the snackbar text.
 */
package com.renvivia.apps.swallet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

public class OfflineTest extends AppTest {

    static final int[] ITEMS = {R.id.nav_thisYear, R.id.nav_lastMonth, R.id.nav_monthly_report, R.id.filter_menu};

    // Taps item (drawer or menu); returns what started (or null) and the snackbar shown.
    String open(int item) {
        if (item == R.id.filter_menu) {
            shadowOf(main).clickMenuItem(item);
        } else {
            nav(item);
        }
        idle();
        android.content.Intent started = shadowOf(main).getNextStartedActivity();
        String shown = (started == null ? null : started.getComponent().getShortClassName()) + " " + snackbar(main);
        later(5000);
        return shown;
    }

    @Test
    public void offlineBlocksOnlineScreensUntilBackOnline() {
        // Keeping the controller in c lets the screen be paused and resumed around each network
        // change.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        idle();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // While online at start, no snackbar is shown.
        assertEquals(null, snackbar(main));

        shadowOf(cm).setActiveNetworkInfo(null);
        // The pause and resume make the screen notice the missing network.
        c.pause().resume();
        idle();
        assertEquals("You are in offline mode.", snackbar(main));
        // The offline snackbar's action shows the help dialog.
        click(main.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(main.getString(R.string.help_message), shadowOf(getLatestAlertDialog()).getMessage());
        later(5000);
        for (int item : ITEMS) {
            assertEquals("null Cannot access while in offline mode.", open(item));
        }

        shadowOf(cm).setActiveNetworkInfo(online);
        c.pause().resume();
        idle();
        assertEquals("Back online.", snackbar(main));
        later(5000);
        // The expected short class names follow the same order as ITEMS.
        String[] opened = {".thisyear.ThisYearOverview", ".lastmonth.LastMonthOverview", ".reports.MonthlyReport", ".FilterData"};
        for (int i = 0; i < 4; i++) {
            assertEquals(opened[i] + " null", open(ITEMS[i]));
        }
    }
}
