/*
 * Filters the user's stored entries by an inclusive date range and a type, and shows the matches
 * in a list. The two date fields open a picker instead of the keyboard. Pressing the filter button
 * parses both fields, records the chosen type and calls getFilteredData, which attaches a listener
 * to the user's whole database node. That listener rebuilds filteredData on each change, using the
 * range and type from the latest press, sorts it and notifies the adapter. At most one listener is
 * attached at a time, and onDestroy detaches it.
 */
package com.renvivia.apps.swallet;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.renvivia.apps.swallet.ui.customadapter.FilterDataCustomRecyclerViewAdapter;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Lists the entries of every month and year whose date lies between the picked from and to dates,
 * both included, and whose type matches the picked one. The list is sorted by date, oldest first.
 */
public class FilterData extends AppCompatActivity {

    private EditText fromDateEditText, toDateEditText;
    private Spinner typeSpinner;
    private RecyclerView recyclerView;
    private TextView defaultText;
    private FilterDataCustomRecyclerViewAdapter adapter;
    /**
     * Created once in onCreate and handed to the adapter; the listener clears and refills this
     * same object rather than replacing it.
     */
    private ArrayList<CurrentMonthData> filteredData;
    private String userId, selectedType;
    /**
     * These and selectedType are set by the filter button and read inside the listener on every
     * callback, so later database changes are filtered with the last pressed range and type.
     */
    private Date fromDate, toDate;
    /**
     * Kept next to valueEventListener so the listener is removed from the node it was added to;
     * getFilteredData sets both together.
     */
    private DatabaseReference userReference;
    private ValueEventListener valueEventListener;

    /**
     * Lenient parsing also reads unpadded parts, so "15/3/2026" and "05/03/2026" both parse.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_data);

        ImageView backBtn = findViewById(R.id.filterDataBack);
        Button filterBtn = findViewById(R.id.filterBtn);
        fromDateEditText = findViewById(R.id.filterFromDateEditText);
        toDateEditText = findViewById(R.id.filterToDateEditText);
        typeSpinner = findViewById(R.id.filterTypeSpinner);
        recyclerView = findViewById(R.id.filterRecyclerView);
        defaultText = findViewById(R.id.filterDefaultText);

        // Read from the same "prefs" file and key the other screens use; it picks the Users child
        // the listener reads.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        userId = prefs.getString("userId", null);

        //Type spinner: All, Income, Expense
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(FilterData.this,
                R.layout.custom_spinner_item, getResources().getStringArray(R.array.filter_types));
        typeAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);

        //List of matching entries, refreshed in place by the listener
        filteredData = new ArrayList<>();
        adapter = new FilterDataCustomRecyclerViewAdapter(this, filteredData, userId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Both fields share dateFormat, both for the text the picker writes and for the parsing
        // done on filter.
        setDatePicker(fromDateEditText);
        setDatePicker(toDateEditText);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field fails to parse, so it reads as missing.
                fromDate = parseDate(fromDateEditText.getText().toString());
                toDate = parseDate(toDateEditText.getText().toString());
                // Both checks run before the return, so when both fields are empty both get an
                // error mark in one press.
                if (fromDate == null) {
                    fromDateEditText.setError("Select a date");
                }
                if (toDate == null) {
                    toDateEditText.setError("Select a date");
                }
                if (fromDate == null || toDate == null) {
                    return;
                }
                // The spinner text is used as is: "All" matches every entry, and any other text
                // must equal an entry's type exactly, including case.
                selectedType = typeSpinner.getSelectedItem().toString();
                getFilteredData();
            }
        });
    }

    /**
     * As in the two forms, the keyboard stays hidden and the picker opens when the field gains
     * focus, starting at today. The picked date is written as "dd/MM/yyyy".
     */
    private void setDatePicker(final EditText dateEditText) {
        // Today is read once here, so each picker opened from this field starts at the date the
        // screen was created, not at the field's current text.
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);

        dateEditText.setShowSoftInputOnFocus(false);
        dateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The picker opens only when the field gains focus, so tapping a field that
                // already has focus does not reopen it until focus leaves and returns.
                if (hasFocus) {
                    DatePickerDialog dialog = new DatePickerDialog(FilterData.this, R.style.DateTimePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                            Calendar picked = Calendar.getInstance();
                            // Calendar and the picker both count months from zero, so pickedMonth
                            // passes straight through: 15 March 2026 arrives as month 2 and is
                            // written as "15/03/2026". The time of day left in picked is dropped
                            // by the format, so the text parses back to midnight.
                            picked.set(pickedYear, pickedMonth, pickedDay);
                            dateEditText.setText(dateFormat.format(picked.getTime()));
                        }
                    }, year, month, day);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Reads the whole user node, Users/userId/year/month/entry. The listener stays until the next
     * filter or onDestroy, so edits and deletes made from the list show up in it.
     */
    private void getFilteredData() {
        // The old listener is removed before userReference is replaced. This keeps at most one
        // listener attached, so a second filter press does not leave two callbacks rebuilding the
        // same list.
        if (valueEventListener != null) {
            userReference.removeEventListener(valueEventListener);
        }
        userReference = FirebaseDatabase.getInstance().getReference("Users").child(userId);
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Rebuilt from scratch on every change under the user's node.
                filteredData.clear();
                for (DataSnapshot year : dataSnapshot.getChildren()) {
                    for (DataSnapshot month : year.getChildren()) {
                        for (DataSnapshot entry : month.getChildren()) {
                            // Entries are read three levels down: year, then month name, then push
                            // key.
                            CurrentMonthData data = entry.getValue(CurrentMonthData.class);
                            Date date = parseDate(data.getDate());
                            // Entry dates and both bounds parse to midnight, so the range is
                            // inclusive on whole days. With 01/03/2026 to 31/03/2026, an entry on
                            // 31/03/2026 is kept and one on 01/04/2026 is not; a from date after
                            // the to date matches nothing.
                            boolean inRange = date != null && !date.before(fromDate) && !date.after(toDate);
                            boolean typeMatches = selectedType.equals("All") || selectedType.equals(data.getType());
                            if (inRange && typeMatches) {
                                filteredData.add(data);
                            }
                        }
                    }
                }

                //Oldest first
                Collections.sort(filteredData, new Comparator<CurrentMonthData>() {
                    @Override
                    public int compare(CurrentMonthData first, CurrentMonthData second) {
                        // Collections.sort is stable, so entries on the same day keep the order
                        // the loops added them in.
                        return parseDate(first.getDate()).compareTo(parseDate(second.getDate()));
                    }
                });
                // Called only after sorting, so the list redraws once, in its final order.
                adapter.notifyDataSetChanged();

                // An empty result swaps the list for the default text and a non-empty one swaps
                // back, so a later filter can undo an earlier empty view.
                if (filteredData.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    defaultText.setVisibility(View.VISIBLE);
                } else {
                    defaultText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            // A cancelled read leaves the list and its visibility as the last successful callback
            // left them.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        // The database calls onDataChange once with the current data and again after each later
        // change under the node.
        userReference.addValueEventListener(valueEventListener);
    }

    // Returns null when the text is not a date, e.g. an empty field.
    private Date parseDate(String date) {
        // Used for the two fields, for each stored entry's date and by the sort, so all of them
        // share dateFormat's pattern and leniency.
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the last filter's listener.
        if (valueEventListener != null) {
            userReference.removeEventListener(valueEventListener);
        }
    }
}
