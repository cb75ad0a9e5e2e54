package com.renvivia.apps.swallet;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import java.util.Calendar;

/**
 * Form for adding one income entry. Save is enabled only when amount, date, time and description
 * are all non-empty, and the entry is written under Users/userId/year/monthName/pushKey.
 */
public class IncomeFragment extends Fragment
{
    private EditText incomeAmountEditText, incomeDateEditText, incomeTimeEditText, incomeDescriptionEditText;
    private Button incomeSaveBtn;
    private String userId;


    /**
     * These start as "" rather than null so the equals("") checks in enableSaveBtn work before the
     * user has touched any field.
     */
    private String incomeAmount = "", incomeDate = "", incomeTime = "", incomeDescription = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_income, container, false);

        //retrieving Firebase user id
        userId = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("userId", null);

        //setting elements
        incomeAmountEditText = view.findViewById(R.id.incomeAmountEditText);
        incomeDateEditText = view.findViewById(R.id.incomeDateEditText);
        incomeTimeEditText = view.findViewById(R.id.incomeTimeEditText);
        incomeDescriptionEditText = view.findViewById(R.id.incomeDescriptionEditText);
        incomeSaveBtn = view.findViewById(R.id.incomeSaveBtn);

        //calling methods
        getIncomeAmount();
        getIncomeDate();
        getIncomeTime();
        getIncomeDescription();

        return view;
    }


    /**
     * Called after every field change. It attaches the click listener only once all four values
     * are present, so the button never acts on a partial entry.
     */
    private void enableSaveBtn()
    {
        if(!incomeAmount.equals("") && !incomeDate.equals("") && !incomeTime.equals("") && !incomeDescription.equals(""))
        {
            incomeSaveBtn.setEnabled(true);
            incomeSaveBtn.setTextColor(getResources().getColor(R.color.colorSecondary));
            // Calling setOnClickListener again replaces the previous listener, so repeated
            // enabling never stacks duplicate save handlers.
            incomeSaveBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    //hiding virtual keyboard
                    hideVirtualKeyboard();

                    //disabling save button
                    incomeSaveBtn.setEnabled(false);
                    // The button is disabled before the write starts so a second tap cannot push a
                    // duplicate entry while the first save is still running.
                    incomeSaveBtn.setTextColor(getResources().getColor(android.R.color.darker_gray));

                    //notifying user of save operation
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Saving...", Snackbar.LENGTH_SHORT).show();

                    //calling method to add data to Firebase database
                    addDataToDatabase();
                }
            });
        }

        else
        {
            incomeSaveBtn.setEnabled(false);
            incomeSaveBtn.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }
    }


    /**
     * The amount is trimmed, so an amount made only of spaces counts as empty and keeps save
     * disabled.
     */
    private void getIncomeAmount()
    {
        incomeAmountEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                //getting and trimming income amount
                incomeAmount = incomeAmountEditText.getText().toString().trim();

                //enabling/disabling save button
                enableSaveBtn();
            }


            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }


    /**
     * The current date is read when the view is created, not when the dialog opens, and is only
     * used as the picker's starting date.
     */
    private void getIncomeDate()
    {
        Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentMonth = calendar.get(Calendar.MONTH);
        final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        //hiding default virtual keyboard and displaying DatePickerDialog
        incomeDateEditText.setShowSoftInputOnFocus(false);
        // The soft keyboard is suppressed, so the picker is the only way to enter a date. It opens
        // only when the field gains focus, so tapping a field that already has focus does not
        // reopen it.
        incomeDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if(hasFocus)
                {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DateTimePickerDialogTheme, new DatePickerDialog.OnDateSetListener()
                    {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day)
                        {
                            //combining all the pieces to form a complete date and setting it as the edit texts value
                            if(String.valueOf(day).length() < 2)
                            {
                                // DatePicker months are 0-based, hence month + 1. For example, day
                                // 5 and month 2 becomes "05/03/2024", and addDataToDatabase later
                                // reads the middle part back as 3.
                                if(String.valueOf(month + 1).length() < 2)
                                {
                                    incomeDate = "0"+day+"/0"+(month+1)+"/"+year;
                                }

                                else
                                {
                                    incomeDate = "0"+day+"/"+(month+1)+"/"+year;
                                }
                            }

                            else
                            {
                                incomeDate = day+"/"+(month+1 < 10 ? "0" : "")+(month+1)+"/"+year;
                            }
                            incomeDateEditText.setText(incomeDate);

                            //enabling/disabling save button
                            enableSaveBtn();
                        }
                    }, currentYear, currentMonth, currentDay);

                    datePickerDialog.show();
                }
            }
        });
    }


    /**
     * Same focus-driven pattern as the date field, with the keyboard suppressed and the picker
     * opened on focus gain.
     */
    private void getIncomeTime()
    {
        //hiding default virtual keyboard and displaying TimePickerDialog
        incomeTimeEditText.setShowSoftInputOnFocus(false);
        incomeTimeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if(hasFocus)
                {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.DateTimePickerDialogTheme, new TimePickerDialog.OnTimeSetListener()
                    {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int minute)
                        {
                            //saving time in Calendar object timeOfDay
                            Calendar timeOfDay = Calendar.getInstance();
                            // Only hour and minute affect the formatted text, so year, month and
                            // day are set to 0.
                            timeOfDay.set(0, 0, 0, hour, minute);

                            //getting time in "hh:mm aa" format from Calendar object
                            incomeTime = (String) DateFormat.format("hh:mm aa", timeOfDay);
                            incomeTimeEditText.setText(incomeTime);

                            //enabling/disabling save button
                            enableSaveBtn();
                        }
                    }, 12, 0, false);

                    timePickerDialog.show();
                }
            }
        });
    }


    /**
     * Unlike the amount, the description is stored untrimmed.
     */
    private void getIncomeDescription()
    {
        incomeDescriptionEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                //getting income description
                incomeDescription = incomeDescriptionEditText.getText().toString();

                //enabling/disabling save button
                enableSaveBtn();
            }


            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }


    /**
     * Requires a date in "d/m/yyyy" form as set by the date picker. Save is enabled only after a
     * date is chosen, so the split always yields three parts.
     */
    private void addDataToDatabase()
    {
        //adding ".00" to the amount if it has no decimal part
        if(!incomeAmount.contains("."))
        {
            // This changes the stored amount. For example, "250" becomes "250.00", while "250.5"
            // stays unchanged.
            incomeAmount += ".00";
        }

        //array of months in string format
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        //splitting date into day, month and year
        String[] date = incomeDate.split("/");

        //converting month from int format to string format
        date[1] = months[Integer.parseInt(date[1]) - 1];  //setting date[1] value to January-December


        //retrieving reference to Firebase Database
        DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference("Users").child(userId).child(date[2]).child(date[1]);

        //retrieving id for each unique income item
        String dataId = firebaseDatabase.push().getKey();

        //storing details in a class instance of CurrentMonthData
        CurrentMonthData currentMonthData = new CurrentMonthData(dataId, incomeAmount, incomeDate, incomeTime, incomeDescription, "Income");

        //setting value of income details to firebaseDatabase
        Task<Void> setValueTask = firebaseDatabase.child(dataId).setValue(currentMonthData);

        // onComplete runs once the write task finishes.
        setValueTask.addOnCompleteListener(new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(Task<Void> task)
            {
                // This also runs when the write failed, or after the fragment left its activity;
                // the form is cleared only for a save that succeeded while it is shown.
                if(!task.isSuccessful() || !isAdded())
                {
                    return;
                }

                //clearing all the edit text fields, and the date and time, which have no watchers
                incomeAmountEditText.setText("");
                incomeDateEditText.setText("");
                incomeTimeEditText.setText("");
                incomeDescriptionEditText.setText("");
                incomeDate = "";
                incomeTime = "";

                //notifying successful data save
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Saved.", Snackbar.LENGTH_SHORT).show();

                //disabling save btn until user enters all details
                enableSaveBtn();
            }
        });

        // The button is re-enabled directly here. Its click listener is still attached from the
        // earlier enableSaveBtn call, so tapping it retries the save.
        setValueTask.addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(@NonNull Exception e)
            {
                if(!isAdded())
                {
                    return;
                }

                //notifying failed attempt to save data
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Failed. Try again.", Snackbar.LENGTH_SHORT).show();

                //enabling save button
                incomeSaveBtn.setEnabled(true);
                incomeSaveBtn.setTextColor(getResources().getColor(R.color.colorSecondary));
            }
        });
    }


    /**
     * Exceptions are swallowed because getActivity() or getView() can return null if the fragment
     * is detached or its view is gone when this runs.
     */
    private void hideVirtualKeyboard()
    {
        //hiding virtual keyboard
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
