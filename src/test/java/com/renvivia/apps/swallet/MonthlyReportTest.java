/*
 * Checks the monthly report screen: generating writes a PDF for the chosen year and month under
 * external storage. The PDF has 20 rows on the first page and 30 on each later one, plus wallet
 * name, month and totals, and the snackbar's action opens it through a chooser. addRows stores
 * March 2024 entries, open reaches the screen from the drawer, generate picks 2024 and March, taps
 * and reads the file back, and check parses that text. The second test checks that each button
 * writes one file for its own month.
 */
package com.renvivia.apps.swallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Spinner;

import com.renvivia.apps.swallet.reports.MonthlyReport;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MonthlyReportTest extends AppTest {

    @Test
    public void writesChosenMonthPageByPageAndOpensIt() throws Exception {
        startMain();
        main.getSharedPreferences("prefs", 0).edit().putString("userFirstName", "Ann").commit();
        MonthlyReport report = open();
        // Before any entry is stored, both generate buttons start disabled.
        assertFalse(report.findViewById(R.id.generateMonthlyReportBtn).isEnabled());
        assertFalse(report.findViewById(R.id.generateThisMonthReportBtn).isEnabled());

        // These decoys sit in other years or months and must not appear in the March 2024 report.
        store(1, 0, 2023, "7", "Decoy", "Income");
        store(1, 3, 2024, "7", "Decoy", "Expense");
        // Twenty-one rows: row 1 is income 500.25 and twenty expenses of 10.5 total 210.00,
        // filling page one with 20 rows and page two with 1.
        addRows(1, 21);
        report = open();
        check(generate(report), "210.00", 20, 1);

        click(report.findViewById(com.google.android.material.R.id.snackbar_action));
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = view.getData();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", uri.getScheme());
        assertEquals("com.renvivia.apps.swallet.provider", uri.getAuthority());
        assertEquals("application/pdf", view.getType());

        // Rows 22 to 111 bring 110 expenses of 10.5, or 1155.00, spread as 20 + 30 + 30 + 30 + 1 =
        // 111 rows.
        addRows(22, 111);
        check(generate(open()), "1155.00", 20, 30, 30, 30, 1);
    }

    @Test
    public void eachTapWritesOneReportOfTheShownMonth() throws Exception {
        startMain();
        store(1, MONTH, YEAR, "5", "Now", "Expense");
        addRows(1, 2);
        MonthlyReport report = open();
        generate(report);
        File march = report("2024 March"), now = report(YEAR + " " + MONTHS[MONTH]);
        // Deleting the March file first shows that the this-month button writes only the current
        // month's file.
        assertTrue(march.delete());
        click(report.findViewById(R.id.generateThisMonthReportBtn));
        assertTrue(now.exists());
        click(report.findViewById(R.id.generateMonthlyReportBtn));
        assertTrue(march.delete());
        // Storing more rows after the last tap must not write the March file again.
        addRows(3, 3);
        assertFalse(march.exists());
    }

    void addRows(int from, int to) {
        for (int i = from; i <= to; i++) {
            // i % 28 + 1 keeps every day within 1 to 28, which is valid in March; for example, i =
            // 28 gives day 1.
            store(i % 28 + 1, 2, 2024, i == 1 ? "500.25" : "10.5", "Item " + i, i == 1 ? "Income" : "Expense");
        }
    }

    MonthlyReport open() {
        nav(R.id.nav_monthly_report);
        return next(main, MonthlyReport.class);
    }

    static String generate(MonthlyReport report) throws Exception {
        select(report.findViewById(R.id.monthlyReportYear), "2024");
        select(report.findViewById(R.id.monthlyReportMonth), "March");
        click(report.findViewById(R.id.generateMonthlyReportBtn));
        assertEquals("Report saved successfully.", snackbar(report));
        // The PDF is read as raw text so that check can find its lines.
        return new String(Files.readAllBytes(report("2024 March").toPath()));
    }

    static File report(String month) {
        return new File(Environment.getExternalStorageDirectory(), "S Wallet/Monthly Reports/" + month + " Report.pdf");
    }

    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    // Pages hold rowsPerPage rows; every entry has one row: date, time, type, description, amount.
    static void check(String text, String totalExpense, int... rowsPerPage) {
        // Splitting on the "page N" lines yields the text before the first marker plus one chunk
        // per page, hence rowsPerPage.length + 1.
        String[] pages = text.split("page \\d+\n");
        assertEquals(rowsPerPage.length + 1, pages.length);
        List<String> lines = Arrays.asList(text.split("\n"));
        assertTrue(lines.containsAll(Arrays.asList("Wallet name : Ann's Wallet", "Report Month : March 2024",
                "Total Income : 500.25", "Total Expense : " + totalExpense)));
        assertFalse(text.contains("Decoy"));
        int rows = 0;
        for (int p = 0; p < rowsPerPage.length; p++) {
            // Each row's description starts a line with "Item ", so splitting a page on "\nItem "
            // counts its rows.
            assertEquals(rowsPerPage[p], pages[p + 1].split("\nItem ").length - 1);
            rows += rowsPerPage[p];
        }
        for (int i = 1; i <= rows; i++) {
            int at = lines.indexOf("Item " + i);
            // Each item appears exactly once, so no row is repeated across pages.
            assertEquals(1, Collections.frequency(lines, "Item " + i));
            // A row reads date, time and type on the three lines before its description and the
            // amount on the line after; Item 5, for example, expects 06/03/2024.
            assertEquals(String.format("%02d/03/2024", i % 28 + 1), lines.get(at - 3));
            assertEquals("10:00 AM", lines.get(at - 2));
            assertEquals(i == 1 ? "Income" : "Expense", lines.get(at - 1));
            assertEquals(i == 1 ? "500.25" : "10.5", lines.get(at + 1));
        }
    }
}
