/*
 * Checks the Overview tab for the current month: the empty state, a pie of income against expense
 * totals, the list newest first, editing an amount from a row, deleting only after confirmation,
 * and a refused read. list fetches the recycler view through laidOut before rows are read, date
 * formats a day as the rows show it, and at reads one stored entry back by key.
 */
package com.renvivia.apps.swallet;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.firebase.database.FirebaseDatabase;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OverviewFragmentTest extends AppTest {

    RecyclerView list() {
        return laidOut(main.findViewById(R.id.overviewRecyclerView));
    }

    String date(int day) {
        // Both day and month are zero-padded and MONTH is zero-based; day 5 with MONTH 2 gives
        // 05/03 and the year.
        return String.format("%02d/%02d/%d", day, MONTH + 1, YEAR);
    }

    CurrentMonthData at(String key) {
        return read(user().child("" + YEAR).child(MONTHS[MONTH]).child(key)).getValue(CurrentMonthData.class);
    }

    @Test
    public void showsMonthTotalsOfIncomeAndExpenseAndEntriesNewestFirst() {
        startMain();
        View text = main.findViewById(R.id.defaultText), chart = main.findViewById(R.id.overviewPieChart);
        assertTrue(text.isShown());
        assertFalse(chart.isShown() || list().isShown());

        // The two incomes sum to 750.5 and the single expense is 100; the Transfer entry enters
        // neither slice.
        store(12, MONTH, YEAR, "500", "Salary", "Income");
        store(20, MONTH, YEAR, "250.5", "Bonus", "Income");
        store(5, MONTH, YEAR, "100", "Food", "Expense");
        store(8, MONTH, YEAR, "70", "Gift", "Transfer");
        List<PieEntry> slices = ((PieChart) chart).getData().getDataSet().getEntries();
        assertEquals("Income 750.5 Expense 100.0", slices.get(0).getLabel() + " " + slices.get(0).getValue()
                + " " + slices.get(1).getLabel() + " " + slices.get(1).getValue());
        // The Transfer of day 8 is still listed, and rows run by day from newest to oldest: 20,
        // 12, 8, 5.
        assertEquals(date(20) + " " + date(12) + " " + date(8) + " " + date(5), rows(list(), R.id.dateTextView));
        assertFalse(text.isShown());
        assertTrue(chart.isShown() && list().isShown());
    }

    @Test
    public void editSavesNewAmountAndRefusesEmptyOne() {
        startMain();
        String key = store(3, MONTH, YEAR, "40", "Taxi", "Expense");
        click(list().getChildAt(0).findViewById(R.id.editBtn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.editAmountEditText);
        assertEquals("40", field.getText().toString());

        // An amount of only a space is refused with an error, the stored amount stays "40" and the
        // dialog stays open.
        field.setText(" ");
        click(dialog.findViewById(R.id.editSaveBtn));
        assertEquals("Enter amount", field.getError());
        assertEquals("40", at(key).getAmount());
        assertTrue(dialog.isShowing());

        // A valid amount is stored as "75.00", the row shows it and the dialog closes.
        field.setText("75");
        click(dialog.findViewById(R.id.editSaveBtn));
        assertEquals("75.00", at(key).getAmount());
        assertEquals("75.00", rows(list(), R.id.amountTextView));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteRemovesEntryOnlyAfterYes() {
        startMain();
        String tea = store(2, MONTH, YEAR, "10", "Tea", "Expense");
        String cake = store(4, MONTH, YEAR, "20", "Cake", "Expense");
        click(list().getChildAt(0).findViewById(R.id.deleteBtn));
        // Declining keeps Cake stored, and both rows remain with Cake, day 4, listed first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(cake, at(cake).getId());
        assertEquals("Cake Tea", rows(list(), R.id.descriptionTextView));

        click(list().getChildAt(0).findViewById(R.id.deleteBtn));
        // Confirming removes Cake; its node reads back with a null id while Tea is untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Tea", rows(list(), R.id.descriptionTextView));
        assertEquals(null, at(cake).getId());
        assertEquals(tea, at(tea).getId());
    }

    @Test
    public void refusedReadEndsLoadingAndARefreshedScreenLeavesNoListenerBehind() {
        // Reads are refused before the start, so the first load fails and must still end the
        // loading state.
        FirebaseDatabase.getInstance().setDenied(true);
        startMain();
        assertFalse(blocked());
        assertEquals("Failed. Try again.", snackbar(main));
        FirebaseDatabase.getInstance().setDenied(false);

        store(3, MONTH, YEAR, "40", "Taxi", "Expense");
        startMain();
        refreshTwiceAndDestroy(controller, R.id.swipeRefreshLayout);
        // This store runs after the refreshed screen is destroyed, so any listener still attached
        // would fire on a destroyed screen.
        store(4, MONTH, YEAR, "50", "Bus", "Expense");
    }
}
