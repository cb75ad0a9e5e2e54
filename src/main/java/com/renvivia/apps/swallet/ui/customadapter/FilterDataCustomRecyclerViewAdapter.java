/*
 * Binds filtered entries to expandable cards in list order, without type colors. The layout
 * differs from the month list, but the fields shown are the same. This adapter is not given a
 * query. Instead, each edit or delete tap builds the database path from the entry's own date:
 * Users, then userId, then the year part, then the English month name. Edit hands that path to
 * EditDataDialog. Delete confirms first, then removes the child keyed by the entry id under that
 * path.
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

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.renvivia.apps.swallet.R;
import com.renvivia.apps.swallet.ui.dialog.EditDataDialog;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FilterDataCustomRecyclerViewAdapter extends RecyclerView.Adapter<FilterDataCustomRecyclerViewAdapter.CustomViewHolder> {

    /**
     * Not set by the constructor; it is reassigned on every edit or delete tap, so it holds the
     * path built by the most recent tap.
     */
    private Query databaseReference;
    private ArrayList<CurrentMonthData> data;
    private Context context;
    /**
     * First key below Users when building each entry's month path.
     */
    private String userId;


    public FilterDataCustomRecyclerViewAdapter(Context context, ArrayList<CurrentMonthData> data, String userId) {
        this.data = data;
        this.context = context;
        this.userId = userId;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_data_cardview_list_item, parent, false);
        CustomViewHolder customViewHolder = new CustomViewHolder(view);

        // Set once per holder; it widens only this card's description, and the next bind narrows
        // it again.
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

        // Same day/month/year parse as the month list, but indexed by position directly, so the
        // first list element appears at the top.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat = new SimpleDateFormat("EEEE");
        Date date = null;
        String day = "";
        try {
            date = simpleDateFormat.parse(data.get(position).getDate());
            day = dateFormat.format(date);
        } catch (ParseException e) {
            // A date that fails to parse leaves the weekday blank while the raw date text is still
            // shown.
            e.printStackTrace();
        }

        amountTextView.setText(data.get(position).getAmount());
        descriptionTextView.setText(data.get(position).getDescription());
        dateTextView.setText(data.get(position).getDate());
        dayTextView.setText(day);
        timeTextView.setText(data.get(position).getTime());
        typeTextView.setText(data.get(position).getType());


        //Edit Btn on click
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // English month names are used as database keys, so the spelling must match how
                // entries are stored.
                String[] month = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

                // Splitting on "/" gives day, month and year. A month part of "03" parses to 3,
                // giving index 2 and the key "March". A month outside 1 to 12, a non-numeric part
                // or fewer than three parts throws here.
                String[] splitDateNode = data.get(position).getDate().split("/");
                int monthIndex = Integer.parseInt(splitDateNode[1]) - 1;

                // The year part is used verbatim as a key, so a two-digit year would point at a
                // different node than a four-digit one.
                databaseReference = FirebaseDatabase.getInstance().getReference("Users").child(userId).child(splitDateNode[2]).child(month[monthIndex]);
                new EditDataDialog((Activity) context, data.get(position), databaseReference).showEditDialog();
            }
        });

        //Delete Btn on click
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustomTheme);

                dialogBuilder.setCancelable(true);
                dialogBuilder.setTitle("Delete "+ data.get(position).getType() + " ?");
                dialogBuilder.setMessage(data.get(position).getDescription());

                // The path is computed when Delete is tapped, before the user confirms, and stored
                // in the shared field.
                String[] month = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

                String[] splitDateNode = data.get(position).getDate().split("/");
                int monthIndex = Integer.parseInt(splitDateNode[1]) - 1;
                databaseReference = FirebaseDatabase.getInstance().getReference("Users").child(userId).child(splitDateNode[2]).child(month[monthIndex]);
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The Yes handler reads databaseReference when pressed, not when the
                        // dialog was built, and removes the child named by the entry id.
                        String id = data.get(position).getId();
                        databaseReference.getRef().child(id).removeValue();
                    }
                });
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining only closes the dialog; no path or data changes.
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
        // Counts the list as given, in the same order used for binding.
        return data.size();
    }

    /**
     * Caches the card's view lookups once per inflated filter layout.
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
