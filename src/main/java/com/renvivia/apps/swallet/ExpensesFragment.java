/*
 * Records one expense (amount, date, time and description) and writes it to Firebase Realtime
 * Database under the stored user id, then the year, then the month name. onCreateView reads the
 * user id, finds the widgets and attaches a text watcher or focus listener to each input. Every
 * listener copies its value into a string field and calls enableSaveBtn, which enables saving only
 * while all four strings are non-empty. A click disables the button and calls addDataToDatabase,
 * whose callbacks either clear the form or re-enable the button.
 */
package com.renvivia.apps.swallet;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import java.util.Calendar;

public class ExpensesFragment extends Fragment {
    //Variables
    private String userId;
    /**
     * Empty means "not entered yet"; enableSaveBtn compares each of these with "", so they start
     * empty rather than null.
     */
    private String expenseAmount = "", expenseDate = "", expenseTime = "", expenseDescription = "";

    //Widgets
    private EditText expenseAmountEditText, expenseDateEditText, expenseTimeEditText, expenseDescriptionEditText;
    private Button expenseSaveBtn;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expenses, container, false);

        //Get user id
        SharedPreferences userData = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Null when the "prefs" file has no userId key; the value becomes the first child key
        // under "Users" when saving.
        userId = userData.getString("userId", null);

        //Initialize widgets
        expenseAmountEditText = view.findViewById(R.id.expenseAmountEditText);
        expenseDateEditText = view.findViewById(R.id.expenseDateEditText);
        expenseTimeEditText = view.findViewById(R.id.expenseTimeEditText);
        expenseDescriptionEditText = view.findViewById(R.id.expenseDescriptionEditText);
        expenseSaveBtn = view.findViewById(R.id.expenseSaveBtn);

        // Each call only attaches a listener, so it must come after the findViewById calls above;
        // nothing is read from the fields until the user edits them.
        getExpenseAmount();
        getExpenseDate();
        getExpenseTime();
        getExpenseDescription();

        return view;
    }

    /**
     * Called after every input change and after a successful save, so the button state always
     * follows the current four strings.
     */
    private void enableSaveBtn(){
        if (!expenseAmount.equals("") && !expenseDate.equals("") && !expenseTime.equals("") && !expenseDescription.equals("")){
            expenseSaveBtn.setEnabled(true);
            expenseSaveBtn.setTextColor(getResources().getColor(R.color.colorSecondary));
            // A fresh listener replaces the previous one each time all fields are filled; they all
            // do the same thing.
            expenseSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideVirtualKeyboard();
                    // Disabling before the write starts stops a second tap from pushing a
                    // duplicate entry; only the failure callback or the next edit turns it back
                    // on.
                    expenseSaveBtn.setEnabled(false);
                    expenseSaveBtn.setTextColor(getResources().getColor(android.R.color.darker_gray));

                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Saving...", Snackbar.LENGTH_SHORT).show();
                    addDataToDatabase();
                }
            });
        } else {
            expenseSaveBtn.setEnabled(false);
            expenseSaveBtn.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    private void getExpenseAmount() {
        expenseAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed, so an amount of only spaces counts as empty and keeps saving disabled.
                expenseAmount = expenseAmountEditText.getText().toString().trim();
                enableSaveBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void getExpenseDate(){
        // Read once when the view is created, so the picker always opens on that day rather than
        // on the last date picked.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // Keeps the soft keyboard from appearing, so the picker dialog is the only way to fill the
        // field.
        expenseDateEditText.setShowSoftInputOnFocus(false);
        expenseDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DateTimePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                            //Date as day/month/year, day padded to two digits
                            if (String.valueOf(pickedDay).length() < 2){
                                // The picker's month is zero-based, hence +1. For the 5th of March
                                // this gives "05/3/" plus the year; the month is not padded.
                                expenseDate = "0" + pickedDay + "/" + (pickedMonth+1) + "/" + pickedYear;
                            }else {
                                expenseDate = pickedDay + "/" + (pickedMonth+1) + "/" + pickedYear;
                            }

                            expenseDateEditText.setText(expenseDate);
                            enableSaveBtn();
                        }
                    }, year, month, dayOfMonth);
                    dialog.show();
                }
            }
        });
    }

    private void getExpenseTime(){
        expenseTimeEditText.setShowSoftInputOnFocus(false);
        expenseTimeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), R.style.DateTimePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                            Calendar datetime = Calendar.getInstance();
                            // Only hour and minute feed the format below; the zero date parts are
                            // never shown.
                            datetime.set(0, 0, 0, hour, minute);

                            // "hh" is the 12-hour clock, so hour 14, minute 5 becomes "02:05"
                            // followed by the locale's PM marker.
                            expenseTime = (String) DateFormat.format("hh:mm aa", datetime);
                            expenseTimeEditText.setText(expenseTime);
                            enableSaveBtn();
                        }
                    }, 12, 00, false);
                    mTimePicker.show();
                }
            }
        });
    }

    private void getExpenseDescription(){
        expenseDescriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Unlike the amount, not trimmed, so whitespace alone is enough to enable saving.
                expenseDescription = expenseDescriptionEditText.getText().toString();
                enableSaveBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void addDataToDatabase() {
        //Add .00 if not added
        if (!expenseAmount.contains(".")) {
            // "12" becomes "12.00"; "12.5" already has a point and stays as typed.
            expenseAmount = expenseAmount + ".00";
        }

        //Convert month's numeric value to the month name
        String[] months = {"January","February","March","April","May","June","July","August","September","October","November","December"};
        String[] arrayDate = expenseDate.split("/");
        // split works on a copy, so expenseDate keeps its digits. For "05/3/…" the parts are day
        // "05", month "3" and the year; months[2] turns "3" into "March".
        arrayDate[1] = months[Integer.parseInt(arrayDate[1])-1];

        //Save entry to the database
        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference("Users").child(userId).child(arrayDate[2]).child(arrayDate[1]);
        // push() creates a unique child key without writing anything; the same key is stored
        // inside the entry and used as its node name.
        String pushId = dbRef.push().getKey();
        // The last argument tags the entry as an expense.
        CurrentMonthData currentMonthData = new CurrentMonthData(pushId, expenseAmount, expenseDate, expenseTime, expenseDescription, "Expense");

        Task<Void> task = dbRef.child(pushId).setValue(currentMonthData);
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // This also runs when the write failed, or after the fragment left its activity;
                // the form is cleared only for a save that succeeded while it is shown.
                if (!task.isSuccessful() || !isAdded()) {
                    return;
                }
                // Clearing the amount and description fires their watchers, which empties those
                // strings. The date and time fields have no watchers, so their strings are
                // emptied here.
                expenseAmountEditText.setText("");
                expenseDateEditText.setText("");
                expenseTimeEditText.setText("");
                expenseDescriptionEditText.setText("");
                expenseDate = "";
                expenseTime = "";

                Snackbar.make(getActivity().findViewById(android.R.id.content), "Saved.", Snackbar.LENGTH_SHORT).show();
                enableSaveBtn();
            }
        });
        // On failure this runs alongside onComplete, which returns early, so only this callback
        // reacts.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (!isAdded()) {
                    return;
                }
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Failed. Try again.", Snackbar.LENGTH_SHORT).show();
                // Re-enables the button directly because the form still holds all four values and
                // no edit will come to call enableSaveBtn.
                expenseSaveBtn.setEnabled(true);
                expenseSaveBtn.setTextColor(getResources().getColor(R.color.colorSecondary));
            }
        });
    }

    private void hideVirtualKeyboard(){
        try {
            // Any exception, such as getActivity or getView returning null after the fragment is
            // detached, is printed and ignored so the click still goes on to save.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
