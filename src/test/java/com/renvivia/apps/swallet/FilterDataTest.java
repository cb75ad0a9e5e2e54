/*
 * Checks the filter screen: it lists entries of the chosen type whose dates fall between the from
 * and to dates, both ends included, oldest first, and deleting a row removes it from the list and
 * from the stored month. The seven stored entries cover each boundary day, one day outside each
 * end, an income within the range and an entry in a later month.
 */
package com.renvivia.apps.swallet;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FilterDataTest extends AppTest {

    @Test
    public void listsExpensesInInclusiveRangeOldestFirstAndDeletes() {
        startMain();
        store(28, 10, 2024, "20", "b", "Expense");
        String first = store(15, 10, 2024, "10", "a", "Expense");
        store(14, 10, 2024, "5", "x", "Expense");
        store(20, 10, 2024, "9", "i", "Income");
        store(15, 0, 2025, "30", "c", "Expense");
        store(16, 0, 2025, "7", "y", "Expense");
        store(10, 2, 2025, "8", "z", "Expense");
        shadowOf(main).clickMenuItem(R.id.filter_menu);
        FilterData filter = next(main, FilterData.class);
        EditText to = filter.findViewById(R.id.filterToDateEditText);
        RecyclerView list = filter.findViewById(R.id.filterRecyclerView);

        pickDate(filter.findViewById(R.id.filterFromDateEditText), 2024, 10, 15);
        click(filter.findViewById(R.id.filterBtn));
        // With only a from date, filtering sets an error on the to field and leaves the list
        // empty.
        assertEquals("Select a date", to.getError());
        assertEquals(0, list.getAdapter().getItemCount());

        // With position 2 selected the range runs from 15/11/2024 to 15/01/2025: entries on both
        // boundary days are kept, while the 14/11 and 16/01 expenses, the March expense and the
        // 20/11 income are all dropped.
        pickDate(to, 2025, 0, 15);
        ((Spinner) filter.findViewById(R.id.filterTypeSpinner)).setSelection(2);
        click(filter.findViewById(R.id.filterBtn));
        assertEquals("15/11/2024 28/11/2024 15/01/2025", rows(list, R.id.dateTextView));

        // The first row is the oldest entry, the one whose key was kept in first.
        click(laidOut(list).getChildAt(0).findViewById(R.id.deleteBtn));
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        assertEquals("28/11/2024 15/01/2025", rows(list, R.id.dateTextView));
        // The deleted node reads back with a null id, while November still holds three entries:
        // the 28th, the 14th and the income on the 20th.
        assertEquals(null, read(user().child("2024/November/" + first)).getValue(CurrentMonthData.class).getId());
        assertEquals(3, count(read(user().child("2024/November"))));
    }
}
