/*
 * Checks the last-month screen and its expense data from the previous month of the current year.
 * It shows one pie slice per Monday-start week with that week's expense sum, a total line and a
 * list of the expenses. January has no such month and shows a default text instead. The second
 * test covers a refused read and deleting the month's only expense while the screen is open. Both
 * branch on MONTH, so which assertions run depends on the day the tests run.
 */
package com.renvivia.apps.swallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.firebase.database.FirebaseDatabase;
import com.renvivia.apps.swallet.lastmonth.LastMonthOverview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LastMonthOverviewTest extends AppTest {

    @Test
    public void showsLastMonthsExpensesByMondayWeekWithTotal() {
        startMain();
        // weeks holds the expected sum for each slice; fifth collects the keys of entries that
        // land in the fifth slot, so they can be removed later.
        float[] weeks = new float[5];
        List<String> fifth = new ArrayList<>();
        if (MONTH > 0) {
            Calendar c = Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(YEAR, MONTH - 1, 1);
            int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Days 1 to 8 tell Monday-start weeks from Sunday-start ones; the last may be in week 6.
            for (int day : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 15, last}) {
                // Day d stores d*10 and the last day stores 740.5, so the expected total is 360
                // for days 1 to 8, plus 150 for day 15, plus 740.5, giving 1250.50.
                String amount = day == last ? "740.5" : String.valueOf(day * 10);
                c.set(Calendar.DAY_OF_MONTH, day);
                // Capping at 5 folds a sixth calendar week into the fifth slot, so there are never
                // more than five slices.
                int week = Math.min(c.get(Calendar.WEEK_OF_MONTH), 5);
                weeks[week - 1] += Float.parseFloat(amount);
                String key = store(day, MONTH - 1, YEAR, amount, "E", "Expense");
                if (week == 5) fifth.add(key);
            }
            // This income lies in the same month but must count in no week and not in the total.
            store(3, MONTH - 1, YEAR, "999", "Pay", "Income");
        }
        nav(R.id.nav_lastMonth);
        LastMonthOverview screen = next(main, LastMonthOverview.class);
        PieChart pie = screen.findViewById(R.id.lastMonthExpensePieChart);
        if (MONTH == 0) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.lastMonthExpenseDefaultText).getVisibility());
            assertEquals(View.GONE, pie.getVisibility());
        } else {
            List<PieEntry> entries = pie.getData().getDataSet().getEntries();
            // A fifth slice is expected only when the fifth slot has a positive sum.
            assertEquals(weeks[4] > 0 ? 5 : 4, entries.size());
            for (int i = 0; i < entries.size(); i++) {
                assertEquals("Week 0" + (i + 1), entries.get(i).getLabel());
                assertEquals(weeks[i], entries.get(i).getValue(), 0);
            }
            assertEquals("Total Expense : 1250.50",
                    ((TextView) screen.findViewById(R.id.totalExpenseTextView)).getText().toString());
            RecyclerView list = laidOut(screen.findViewById(R.id.lastMonthExpenseRecyclerView));
            // Ten expense rows are listed and the income is left out; the first row is the last
            // day's 740.5, so the list runs newest first.
            assertEquals(10, list.getAdapter().getItemCount());
            assertEquals("740.5", ((TextView) list.getChildAt(0).findViewById(R.id.amountTextView)).getText().toString());
            // Removing every fifth-slot entry while the screen is open must redraw the chart with
            // four slices.
            for (String key : fifth) {
                user().child(String.valueOf(YEAR)).child(MONTHS[MONTH - 1]).child(key).removeValue();
            }
            idle();
            assertEquals(4, pie.getData().getDataSet().getEntries().size());
        }
        click(screen.findViewById(R.id.lastMonthBack));
        // The back button finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedReadEndsLoadingAndDeletingTheLastExpenseClearsTheScreen() {
        startMain();
        if (MONTH == 0) {
            return; // January has no last month in this year's node, so nothing is read.
        }
        // Reads are refused before the screen is built, so its first load fails.
        FirebaseDatabase.getInstance().setDenied(true);
        LastMonthOverview screen = Robolectric.buildActivity(LastMonthOverview.class).setup().get();
        idle();
        // The failed load must end the loading state and show the failure snackbar.
        assertFalse(blocked());
        assertEquals("Failed. Try again.", snackbar(screen));
        FirebaseDatabase.getInstance().setDenied(false);

        String key = store(2, MONTH - 1, YEAR, "10", "Tea", "Expense");
        ActivityController<LastMonthOverview> c = Robolectric.buildActivity(LastMonthOverview.class).setup();
        idle();
        // Deleting the only expense while the screen watches it hides the chart, the total and the
        // list.
        user().child(String.valueOf(YEAR)).child(MONTHS[MONTH - 1]).child(key).removeValue();
        idle();
        for (int id : new int[]{R.id.lastMonthExpensePieChart, R.id.totalExpenseTextView, R.id.lastMonthExpenseRecyclerView}) {
            assertEquals(View.GONE, c.get().findViewById(id).getVisibility());
        }
        // The last store runs after the screen has been refreshed and destroyed, so any listener
        // still attached would fire on a destroyed screen.
        store(3, MONTH - 1, YEAR, "20", "Cake", "Expense");
        refreshTwiceAndDestroy(c, R.id.lastMonthExpenseSwipeRefreshLayout);
        store(4, MONTH - 1, YEAR, "30", "Bus", "Expense");
    }
}
