/*
 * Exercises the Income and Expenses entry forms: which field combinations enable the save button,
 * how the stored record formats amount and date, what a refused write leaves on screen, and that
 * leaving the screen while a write is pending does not crash. The helpers look views up by id
 * name, so one routine serves either form. v resolves an id string, f joins form, field and
 * "EditText", fill sets all four fields, and save fills, clicks and reads back the entry. tab
 * starts the main screen and selects a tab, so each test calls it before any form helper.
 */
package com.renvivia.apps.swallet;

import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExpensesFragmentTest extends AppTest {

    <T extends android.view.View> T v(String name) {
        // getIdentifier maps a name such as "expenseSaveBtn" to its resource id; the generic
        // return type lets callers assign the result to a Button or EditText without a cast.
        return main.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
    }

    EditText f(String form, String field) {
        return v(form + field + "EditText");
    }

    void fill(String form, String amount, int year, int month, int day) {
        // Time is fixed at 9:30 and the description at "x", so only the amount and date differ
        // between calls.
        f(form, "Amount").setText(amount);
        pickDate(f(form, "Date"), year, month, day);
        pickTime(f(form, "Time"), 9, 30);
        f(form, "Description").setText("x");
    }

    // Fills form ("income"/"expense") in tab, saves, returns the one entry under year/month.
    CurrentMonthData save(String form, String amount, int year, int month, int day) {
        fill(form, amount, year, month, day);
        click(v(form + "SaveBtn"));
        // month is zero-based as the date picker takes it, so MONTHS[month] picks the node; month
        // 2 reads "March", month 10 reads the November node.
        DataSnapshot node = read(user().child("" + year).child(MONTHS[month]));
        // Requiring exactly one child makes the returned entry unambiguous; tests that call save
        // twice use a different year or month each time.
        assertEquals(1, count(node));
        return node.getChildren().iterator().next().getValue(CurrentMonthData.class);
    }

    /**
     * The selected tab index is also reused as the month number in the refused-save test, so
     * income lands under MONTHS[1] and expense under MONTHS[2].
     */
    int tab;

    void tab(int i) {
        tab = i;
        startMain();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(i).select();
        idle();
    }

    @Test
    public void savesExpenseUnderItsYearAndMonthOnlyWhenAllFieldsAreSet() {
        tab(2);
        Button save = v("expenseSaveBtn");
        EditText amount = f("expense", "Amount"), desc = f("expense", "Description");
        amount.setText("12.5");
        desc.setText("Food");
        pickDate(f("expense", "Date"), 2025, 2, 5);
        // Amount, description and date are set but the time is not, so save stays disabled.
        assertFalse(save.isEnabled());
        pickTime(f("expense", "Time"), 21, 0);
        assertTrue(save.isEnabled());
        // An amount of only spaces counts as empty and disables save again.
        amount.setText("  ");
        assertFalse(save.isEnabled());
        amount.setText("12.5");
        desc.setText("");
        assertFalse(save.isEnabled());
        desc.setText("Food");
        click(save);

        DataSnapshot march = read(user().child("2025").child("March"));
        assertEquals(1, count(march));
        DataSnapshot entry = march.getChildren().iterator().next();
        CurrentMonthData data = entry.getValue(CurrentMonthData.class);
        // "12.5" is kept as typed, the expense date pads the day but not the month (day 5, month
        // index 2 gives 05/3/2025), 21:00 becomes 09:00 PM, and the stored id equals the node key.
        assertEquals("12.5 05/3/2025 09:00 PM Food Expense " + entry.getKey(), data.getAmount() + " "
                + data.getDate() + " " + data.getTime() + " " + data.getDescription() + " " + data.getType() + " " + data.getId());
        // The concatenation is empty only if both amount and date were cleared after the save.
        assertEquals("", amount.getText().toString() + f("expense", "Date").getText());
        assertFalse(save.isEnabled());
    }

    @Test
    public void expenseNeedsADateAddsCentsAndPadsOnlyTheDay() {
        tab(2);
        pickTime(f("expense", "Time"), 9, 30);
        f("expense", "Amount").setText("7");
        f("expense", "Description").setText("x");
        // Time, amount and description without a date keep save disabled.
        assertFalse(v("expenseSaveBtn").isEnabled());
        CurrentMonthData d = save("expense", "7", 2024, 10, 15);
        // A whole amount gains ".00"; day 15 needs no padding, and month index 10 appears as an
        // unpadded 11.
        assertEquals("7.00 15/11/2024", d.getAmount() + " " + d.getDate());
    }

    @Test
    public void incomeKeepsDecimalsAndPadsDayAndMonth() {
        tab(1);
        CurrentMonthData d = save("income", "99.5", 2025, 2, 15);
        // Unlike the expense form, income pads the month too: index 2 gives "03".
        assertEquals("99.5 15/03/2025", d.getAmount() + " " + d.getDate());
        // Day 5 of month index 10 becomes 05/11/2024, showing that the day is padded as well.
        assertEquals("05/11/2024", save("income", "1", 2024, 10, 5).getDate());
    }

    // A refused write keeps the form and says so; after a save, a new date and time are needed.
    @Test
    public void refusedSaveKeepsTheFormAndTheNextEntryNeedsItsOwnDateAndTime() {
        for (String form : new String[]{"income", "expense"}) {
            tab(form.equals("income") ? 1 : 2);
            // Writes are refused before the form is filled, so the first click fails.
            FirebaseDatabase.getInstance().setDenied(true);
            fill(form, "5", 2023, tab, 1);
            click(v(form + "SaveBtn"));
            later(500);
            assertEquals("Failed. Try again.", snackbar(main));
            // The kept form still shows amount "5" and a date starting with day 01; the two forms
            // pad the month differently, so only this prefix is compared.
            assertTrue((f(form, "Amount").getText() + " " + f(form, "Date").getText()).startsWith("5 01/"));
            assertTrue(v(form + "SaveBtn").isEnabled());
            FirebaseDatabase.getInstance().setDenied(false);
            // Nothing reached the database under 2023 while writes were refused.
            assertEquals(0, count(read(user().child("2023").child(MONTHS[tab]))));

            // Once writes are allowed, clicking again without refilling stores the kept entry.
            click(v(form + "SaveBtn"));
            assertEquals(1, count(read(user().child("2023").child(MONTHS[tab]))));
            f(form, "Amount").setText("6");
            f(form, "Description").setText("y");
            // Amount and description alone leave save disabled, since the save cleared the date
            // and time.
            assertFalse(v(form + "SaveBtn").isEnabled());
        }
    }

    // The write answers after the form's screen is gone, stored or refused.
    @Test
    public void leavingBeforeTheWriteAnswersDoesNotCrash() {
        for (String form : new String[]{"income", "expense"}) {
            for (boolean denied : new boolean[]{true, false}) {
                tab(form.equals("income") ? 1 : 2);
                // Each of the four form and outcome pairs restarts the main screen, so every
                // iteration begins with a fresh form.
                fill(form, "5", 2022, tab, 1);
                FirebaseDatabase.getInstance().setDenied(denied);
                v(form + "SaveBtn").performClick();
                // The activity is torn down right after the click, before idle lets the write's
                // answer arrive.
                controller.pause().stop().destroy();
                idle();
                // Writes are allowed again before reading, because a refusal also applies to
                // reads, as the refused-read tests show.
                FirebaseDatabase.getInstance().setDenied(false);
                // A refused write leaves the node empty and an allowed one stores a single entry;
                // income and expense use different month nodes, so their counts do not mix.
                assertEquals(denied ? 0 : 1, count(read(user().child("2022").child(MONTHS[tab]))));
            }
        }
    }
}
