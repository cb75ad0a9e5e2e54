/*
 * Shows a list of CurrentMonthData entries as cards in a RecyclerView, in reverse of list order,
 * and lets the user expand, edit or delete each one. onCreateViewHolder inflates a card and wires
 * the tap-to-expand listener once per holder. onBindViewHolder fills that holder for a position:
 * it reverses the index into the shared data list, picks a text colour by the entry's week, and
 * attaches edit and delete listeners bound to that entry. Edits go through EditDataDialog, and
 * deletes remove the child keyed by the entry id under the query's reference. The adapter keeps
 * the list reference it was given, so getItemCount always reflects the caller's list as it stands.
 */
package com.renvivia.apps.swallet.lastmonth.customadapter;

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
     * Backing list, shown last element first; getItemCount and the reversed index both read its
     * current size.
     */
    private ArrayList<CurrentMonthData> data;
    /**
     * Text colours indexed by week: element 0 for week "01" up to element 4 for week "05", so it
     * needs five entries once weeks reach "05".
     */
    private List<Integer> colors;
    /**
     * The query's underlying reference (getRef) is treated as the parent node of all entries;
     * deletes and the edit dialog both use it.
     */
    private Query databaseReference;
    /**
     * Used to build dialogs; the edit handler casts it to Activity, so it must be an Activity.
     */
    private Context context;


    public CustomRecyclerViewAdapter(Context context, ArrayList<CurrentMonthData> data, List<Integer> colors, Query databaseReference){

            this.data = data;
            this.colors = colors;
            this.databaseReference = databaseReference;
            this.context = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the card itself; parent is still
        // passed so the card's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cardview_list_item,parent,false);
        CustomViewHolder customViewHolder = new CustomViewHolder(view);

        // Set once per holder rather than per bind, so it only touches the holder's own view and
        // never reads a position or list entry.
        customViewHolder.overViewCardView.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //expand cardview or show additional details about data.


                customViewHolder.descriptionTextView.setSingleLine(false);
                // Lets a long description wrap to at most five lines; binding switches back to
                // single-line mode, so a reused card starts collapsed.
                customViewHolder.descriptionTextView.setMaxLines(5);



            }
        });

        return customViewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int position) {

        /**
         * get the references to all the text views
         */
        TextView amountTextView = customViewHolder.amountTextView;
        TextView descriptionTextView = customViewHolder.descriptionTextView;
        TextView dateTextView = customViewHolder.dateTextView;
        TextView dayTextView = customViewHolder.dayTextView;
        TextView timeTextView = customViewHolder.timeTextView;
        TextView typeTextView = customViewHolder.typeTextView;

        Button editBtn = customViewHolder.editBtn;
        Button deleteBtn = customViewHolder.deleteBtn;

        // A recycled holder may have been expanded for another entry.
        descriptionTextView.setSingleLine(true);

        /*
        reverses the list
         */
        final int index = data.size()-position-1;

        /*
        Define date formatters
         */
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // EEEE formats a parsed date as the full weekday name in the device's default locale.
        DateFormat simpleDateFormat = new SimpleDateFormat("EEEE");


        /*
            Get the day name for the respective date
         */
        String day = "";

        try {
            // Parses the stored dd/MM/yyyy string; if it does not match, the ParseException is
            // caught and day stays empty, so the row shows no weekday.
            Date date = formatter.parse(data.get(index).getDate());
            day = simpleDateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        /**
         * set the data to text views
         */
        amountTextView.setText(data.get(index).getAmount());
        // Every field reads the entry at the reversed index: with 3 entries, positions 0, 1 and 2
        // read indexes 2, 1 and 0.
        descriptionTextView.setText(data.get(index).getDescription());
        dateTextView.setText(data.get(index).getDate());
        dayTextView.setText(day);
        // toUpperCase uses the default locale and needs getType to be non-null here.
        typeTextView.setText(data.get(index).getType().toUpperCase());
        timeTextView.setText(data.get(index).getTime());

        //assign colors according to the weeks

        if (data.get(index).getWeek().equalsIgnoreCase("01"))
        {

            // Weeks "01" to "05" map to colours 0 to 4, and only amount and description are
            // tinted; any other week value matches no branch and leaves both text colours as the
            // view already had them.
            amountTextView.setTextColor(colors.get(0));
            descriptionTextView.setTextColor(colors.get(0));


        }
        else if (data.get(index).getWeek().equalsIgnoreCase("02"))
        {

            amountTextView.setTextColor(colors.get(1));
            descriptionTextView.setTextColor(colors.get(1));


        }
        else if (data.get(index).getWeek().equalsIgnoreCase("03"))
        {

            amountTextView.setTextColor(colors.get(2));
            descriptionTextView.setTextColor(colors.get(2));


        }
        else if (data.get(index).getWeek().equalsIgnoreCase("04"))
        {

            amountTextView.setTextColor(colors.get(3));
            descriptionTextView.setTextColor(colors.get(3));


        }
        else if (data.get(index).getWeek().equalsIgnoreCase("05"))
        {

            amountTextView.setTextColor(colors.get(4));
            descriptionTextView.setTextColor(colors.get(4));

        }



        /**
         * EditBtn and Delete Button functionality goes here.
         */

        editBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // The captured final index makes the dialog edit the entry this holder was bound
                // to when the listener was set; the cast requires context to be an Activity.
                EditDataDialog editDataDialog = new EditDataDialog((Activity) context, data.get(index) , databaseReference);
                editDataDialog.showEditDialog();

            }
        });

        /**
         * delete the data upon user's permission.
         */
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //show an alert dialog to get permission from the user
                AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.AlertDialogCustomTheme);
                // Cancelable lets a back press or an outside tap close the dialog without deleting
                // anything.
                alert.setCancelable(true);
                alert.setTitle("Delete " + data.get(index).getType() + " ?");
                alert.setMessage(data.get(index).getDescription());

                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //delete the selected data set

                        String keyToRemove = data.get(index).getId();
                        // Removes the child keyed by the entry id under the query's reference; the
                        // local list is not changed here.
                        databaseReference.getRef().child(keyToRemove).removeValue();

                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Closing the dialog leaves the entry in place.
                        dialog.dismiss();

                    }
                });

                AlertDialog alertDialog = alert.create();
                alertDialog.show();


            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts every entry; with an empty list no rows are shown and onBindViewHolder is not
        // called.
        return data.size();
    }

    /**
     * Looks up each card view once, so binding reuses these references instead of searching the
     * layout on every bind.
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


            overViewCardView = itemView.findViewById(R.id.overviewCardView);
            amountTextView = itemView.findViewById(R.id.amountTextView);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            dayTextView = itemView.findViewById(R.id.dayTextView);
            timeTextView = itemView.findViewById(R.id.timeTextView);
            typeTextView = itemView.findViewById(R.id.typeTextView);
            editBtn = itemView.findViewById(R.id.editBtn);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);

        }
    }


}
