/*
 * Binds a list of entries to expandable cards, showing the last list element at the top. Each card
 * shows amount, description, date, the weekday computed from that date, time and type. Income
 * entries take the first color and all other types the second. Edit opens an EditDataDialog with
 * the entry and the given query. Delete asks for confirmation and then removes the child keyed by
 * the entry id under the query's reference. Tapping a card widens its description to five lines,
 * and every bind resets it to one line.
 */
package com.renvivia.apps.swallet.ui.customadapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.Query;
import com.renvivia.apps.swallet.R;
import com.renvivia.apps.swallet.ui.dialog.EditDataDialog;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomRecyclerViewAdapter extends RecyclerView.Adapter<CustomRecyclerViewAdapter.CustomViewHolder> {

    /**
     * Held by reference as passed in; getItemCount and the reversed indexing both read its current
     * size.
     */
    private ArrayList<CurrentMonthData> data;
    /**
     * Needs at least two entries: index 0 for Income, index 1 for every other type.
     */
    private List<Integer> colors;
    /**
     * Passed unchanged to EditDataDialog; deletion goes through its getRef(), whose children are
     * keyed by entry id.
     */
    private Query databaseReference;
    /**
     * Cast to Activity when opening the edit dialog, so it must be an Activity and not another
     * kind of Context.
     */
    private Context context;

    public CustomRecyclerViewAdapter(Context context, ArrayList<CurrentMonthData> data, List<Integer> colors, Query databaseReference) {
        this.data = data;
        this.colors = colors;
        this.databaseReference = databaseReference;
        this.context = context;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cardview_list_item, parent, false);
        CustomViewHolder customViewHolder = new CustomViewHolder(view);

        // Set once per holder rather than per bind, because the action only touches this holder's
        // own view.
        customViewHolder.overViewCardView.setOnClickListener(view1 -> {
            customViewHolder.descriptionTextView.setSingleLine(false);
            customViewHolder.descriptionTextView.setMaxLines(5);
        });

        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {

        TextView amountTextView = holder.amountTextView;
        TextView descriptionTextView = holder.descriptionTextView;
        TextView dateTextView = holder.dateTextView;
        TextView dayTextView = holder.dayTextView;
        TextView timeTextView = holder.timeTextView;
        TextView typeTextView = holder.typeTextView;
        Button editBtn = holder.editBtn;
        Button deleteBtn = holder.deleteBtn;

        // A recycled holder may have been expanded for another entry.
        descriptionTextView.setSingleLine(true);

        //Data displays latest one at the top of the list
        final int reversedIndex = data.size() - position - 1;

        // With five entries, position 0 binds index 4 and position 4 binds index 0. The stored
        // date is parsed as day/month/year, and EEEE turns it into the full weekday name in the
        // default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat = new SimpleDateFormat("EEEE");

        Date date = null;
        String day = "";
        try {
            date = simpleDateFormat.parse(data.get(reversedIndex).getDate());
            day = dateFormat.format(date);
        } catch (ParseException e) {
            // On a parse failure the weekday stays empty, while the raw date string is still shown
            // below.
            e.printStackTrace();
        }

        amountTextView.setText(data.get(reversedIndex).getAmount());
        descriptionTextView.setText(data.get(reversedIndex).getDescription());
        dateTextView.setText(data.get(reversedIndex).getDate());
        dayTextView.setText(day);
        timeTextView.setText(data.get(reversedIndex).getTime());
        typeTextView.setText(data.get(reversedIndex).getType());

        //Income list items use the first color
        if(data.get(reversedIndex).getType().equalsIgnoreCase("Income")){
            amountTextView.setTextColor(colors.get(0));
            descriptionTextView.setTextColor(colors.get(0));

        }else{ //Expense list items use the second color
            amountTextView.setTextColor(colors.get(1));
            descriptionTextView.setTextColor(colors.get(1));
        }

        //Edit Btn on click
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reversedIndex is captured at bind time, and each bind replaces this listener, so
                // a recycled card never edits its previous entry.
                new EditDataDialog((Activity) context, data.get(reversedIndex), databaseReference).showEditDialog();
            }
        });

        //Delete Btn on click
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustomTheme);

                dialogBuilder.setCancelable(true);
                dialogBuilder.setTitle("Delete " + data.get(reversedIndex).getType() + " ?");
                dialogBuilder.setMessage(data.get(reversedIndex).getDescription());
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the database node is removed here; neither data nor the adapter is
                        // changed by this code.
                        String id = data.get(reversedIndex).getId();
                        databaseReference.getRef().child(id).removeValue();
                    }
                });
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining just closes the dialog and leaves the entry untouched.
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Matches the reversed indices: positions 0 to size-1 map onto indices size-1 down to 0.
        return data.size();
    }

    /**
     * Looks up the card's views once per inflated layout so binds can reuse them.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {

        CardView overViewCardView;
        TextView amountTextView;
        TextView descriptionTextView;
        TextView dateTextView;
        TextView dayTextView;
        TextView timeTextView;
        TextView typeTextView;
        Button editBtn;
        Button deleteBtn;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            overViewCardView =  itemView.findViewById(R.id.overviewCardView);
            amountTextView =  itemView.findViewById(R.id.amountTextView);
            descriptionTextView =  itemView.findViewById(R.id.descriptionTextView);
            dateTextView =  itemView.findViewById(R.id.dateTextView);
            dayTextView =  itemView.findViewById(R.id.dayTextView);
            timeTextView =  itemView.findViewById(R.id.timeTextView);
            typeTextView =  itemView.findViewById(R.id.typeTextView);
            editBtn =  itemView.findViewById(R.id.editBtn);
            deleteBtn =  itemView.findViewById(R.id.deleteBtn);
        }
    }
}
