package com.renvivia.apps.swallet.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.database.Query;
import com.renvivia.apps.swallet.R;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

/**
 * Lets the user change an entry's amount and description, and writes the entry back under
 * query's location with its id, date, time and type kept.
 */
public class EditDataDialog {

    private Activity activity;
    private CurrentMonthData entry;
    private Query query;

    public EditDataDialog(Activity activity, CurrentMonthData entry, Query query) {
        this.activity = activity;
        this.entry = entry;
        this.query = query;
    }

    public void showEditDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.edit_data_dialog, null);
        EditText amountEditText = view.findViewById(R.id.editAmountEditText);
        EditText descriptionEditText = view.findViewById(R.id.editDescriptionEditText);
        Button saveBtn = view.findViewById(R.id.editSaveBtn);
        Button cancelBtn = view.findViewById(R.id.editCancelBtn);

        amountEditText.setText(entry.getAmount());
        descriptionEditText.setText(entry.getDescription());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomTheme);
        dialogBuilder.setTitle(R.string.edit_dialog_title);
        dialogBuilder.setView(view);
        AlertDialog alertDialog = dialogBuilder.create();

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountEditText.getText().toString().trim();

                // An empty amount keeps the dialog open.
                if (amount.equals("")) {
                    amountEditText.setError("Enter amount");
                    return;
                }

                //adding ".00" to the amount if it has no decimal part, as the forms do
                if (!amount.contains(".")) {
                    amount += ".00";
                }

                CurrentMonthData editedData = new CurrentMonthData(entry.getId(), amount, entry.getDate(),
                        entry.getTime(), descriptionEditText.getText().toString(), entry.getType());

                // The lists refresh through their own database listeners.
                query.getRef().child(entry.getId()).setValue(editedData);
                alertDialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
