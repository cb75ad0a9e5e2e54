/*
 * Checks that the Income tab saves an entry only once amount, date, time and description are all
 * set. The stored record must carry the formatted amount, a zero-padded date, a 12-hour time, the
 * Income type and its own node key as id.
 */
package com.renvivia.apps.swallet;

import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IncomeFragmentTest extends AppTest {

    @Test
    public void savesIncomeUnderItsYearAndMonthOnceAllFieldsAreSet() {
        startMain();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        Button save = main.findViewById(R.id.incomeSaveBtn);
        EditText amount = main.findViewById(R.id.incomeAmountEditText);

        amount.setText("250");
        pickDate(main.findViewById(R.id.incomeDateEditText), 2025, 2, 5);
        pickTime(main.findViewById(R.id.incomeTimeEditText), 14, 5);
        // With the description still empty, save stays disabled even though the other three fields
        // are set.
        assertFalse(save.isEnabled());
        ((EditText) main.findViewById(R.id.incomeDescriptionEditText)).setText("Salary");
        assertTrue(save.isEnabled());
        click(save);

        DataSnapshot march = read(user().child("2025").child("March"));
        assertEquals(1, count(march));
        DataSnapshot entry = march.getChildren().iterator().next();
        CurrentMonthData data = entry.getValue(CurrentMonthData.class);
        // "250" gains cents; month index 2 becomes 03 and 14:05 becomes 02:05 PM.
        assertEquals("250.00", data.getAmount());
        assertEquals("05/03/2025", data.getDate());
        assertEquals("02:05 PM", data.getTime());
        assertEquals("Income", data.getType());
        assertEquals(entry.getKey(), data.getId());
        // After the save the amount field is cleared and the button is disabled again.
        assertEquals("", amount.getText().toString());
        assertFalse(save.isEnabled());
    }
}
