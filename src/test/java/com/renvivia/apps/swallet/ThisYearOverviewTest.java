/*
 * Stores income and expense records in two months of this year and one in the previous year, then
 * opens the this-year screen and checks each tab page's total and pie slices. It then removes the
 * only expense to reach the empty state and leaves with the back button. Finally it reopens the
 * screen with database access denied and expects the failure snackbar.
 */
package com.renvivia.apps.swallet;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.firebase.database.FirebaseDatabase;
import com.renvivia.apps.swallet.thisyear.ThisYearOverview;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ThisYearOverviewTest extends AppTest {

    @Test
    public void sumsEachTypePerMonthInCalendarOrder() {
        startMain();
        // As the assertions read it, the second argument is the zero-based month: 100 and 50.5
        // land in January (150.5), 200 in February, so income totals 350.50.
        store(5, 0, YEAR, "100", "A", "Income");
        store(9, 0, YEAR, "50.5", "B", "Income");
        store(2, 1, YEAR, "200", "C", "Income");
        String expense = store(3, 1, YEAR, "30", "D", "Expense");
        // Last year's 999 must not reach any total or slice.
        store(1, 0, YEAR - 1, "999", "Old", "Income");
        nav(R.id.nav_thisYear);
        ThisYearOverview screen = next(main, ThisYearOverview.class);
        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        // Page 0 holds income and page 1 expenses, with slices in calendar order, January before
        // February.
        check(pages.get(0).getView(), "Total Income : 350.50", "January", 150.5f, "February", 200f);
        View expenses = pages.get(1).getView();
        check(expenses, "Total Expense : 30.00", "February", 30f);

        // The record is removed at year/February/key, the same place the February expense was
        // stored.
        user().child(String.valueOf(YEAR)).child("February").child(expense).removeValue();
        idle();
        // With no expense left, the page shows its default text and hides the chart.
        assertEquals(View.VISIBLE, expenses.findViewById(R.id.thisYearDefaultText).getVisibility());
        assertEquals(View.GONE, expenses.findViewById(R.id.thisYearPieChart).getVisibility());
        click(screen.findViewById(R.id.thisYearBack));
        assertTrue(screen.isFinishing());

        // While denied, a newly added listener gets onCancelled posted to the main looper instead
        // of data.
        FirebaseDatabase.getInstance().setDenied(true);
        nav(R.id.nav_thisYear);
        screen = next(main, ThisYearOverview.class);
        assertFalse(blocked());
        assertEquals("Failed. Try again.", snackbar(screen));
    }

    /**
     * Slices alternate label and value, so the chart must have exactly half as many entries;
     * values must match exactly (delta 0).
     */
    static void check(View page, String total, Object... slices) {
        assertEquals(View.GONE, page.findViewById(R.id.thisYearDefaultText).getVisibility());
        assertEquals(total, ((TextView) page.findViewById(R.id.thisYearTotalTextView)).getText().toString());
        List<PieEntry> entries = ((PieChart) page.findViewById(R.id.thisYearPieChart)).getData().getDataSet().getEntries();
        assertEquals(slices.length / 2, entries.size());
        for (int i = 0; i < entries.size(); i++) {
            assertEquals(slices[2 * i], entries.get(i).getLabel());
            // The cast unboxes a Float, so each value must be passed as a float literal such as
            // 200f.
            assertEquals((float) slices[2 * i + 1], entries.get(i).getValue(), 0);
        }
    }
}
