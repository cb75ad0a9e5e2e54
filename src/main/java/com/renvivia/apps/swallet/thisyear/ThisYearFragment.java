/*
 * Totals one record type for the current calendar year, month by month, and draws the totals as a
 * pie chart with the year's sum beneath it. newInstance puts the type into the fragment arguments.
 * onCreateView reads the type and the stored user id, then fetchDataFromDatabase attaches a
 * listener to that user's node for the year. Each callback recomputes monthTotals and total from
 * scratch, then either calls setPieChart or shows the default text, and closes the loading dialog.
 * onDestroy detaches the listener.
 */
package com.renvivia.apps.swallet.thisyear;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.renvivia.apps.swallet.R;
import com.renvivia.apps.swallet.ui.dialog.LoadingDialog;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shows this year's records of one type ("Income" or "Expense") as a pie chart of monthly totals,
 * with the year's total below it.
 */
public class ThisYearFragment extends Fragment {

    private PieChart pieChart;
    private TextView totalTextView;
    private TextView defaultText;
    private String userId;
    private String type;
    /**
     * Keyed by month node name; rebuilt on every callback and read by setPieChart.
     */
    private HashMap<String, Float> monthTotals;
    private float total;
    private LoadingDialog loadingDialog;
    /**
     * Holds the year node the listener was added to, so onDestroy removes it from the same place.
     */
    private Query databaseReference;
    private ValueEventListener valueEventListener;
    /**
     * Gives slice order and labels; a month key is charted only if it equals one of these names
     * exactly.
     */
    private final String[] months={"January","February","March","April","May","June","July","August","September",
            "October","November","December"};

    public static ThisYearFragment newInstance(String type) {
        ThisYearFragment fragment=new ThisYearFragment();
        Bundle args=new Bundle();
        // The fragment manager keeps arguments, so the type is still there when the fragment is
        // recreated.
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_this_year, container, false);

        // Arguments exist only when the fragment was built through newInstance.
        type=getArguments().getString("type");

        //get and set userId
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        userId=sharedPreferences.getString("userId",null);

        pieChart=rootView.findViewById(R.id.thisYearPieChart);
        totalTextView=rootView.findViewById(R.id.thisYearTotalTextView);
        defaultText=rootView.findViewById(R.id.thisYearDefaultText);

        monthTotals=new HashMap<>();
        loadingDialog=new LoadingDialog(getActivity());

        //fetching data from the database
        fetchDataFromDatabase();

        return rootView;
    }

    private void fetchDataFromDatabase() {

        loadingDialog.startLoadingDialog();

        // The year is read when the listener is attached, so a screen left open past New Year
        // keeps showing the old year.
        int year=Calendar.getInstance().get(Calendar.YEAR);

        // The whole year node is read, so every month name under it is a child here.
        databaseReference= FirebaseDatabase.getInstance().getReference("Users").child(userId).
                child(String.valueOf(year));
        valueEventListener= new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both are cleared first, so a change anywhere under the year replaces the totals
                // instead of adding onto the previous ones.
                monthTotals.clear();
                total=0;

                for (DataSnapshot monthSnapshot : dataSnapshot.getChildren()) {
                    for (DataSnapshot snapshot : monthSnapshot.getChildren()) {

                        CurrentMonthData data=snapshot.getValue(CurrentMonthData.class);

                        // Only records of this fragment's type are summed, per month name.
                        if (data.getType().equalsIgnoreCase(type)){
                            // Amounts are stored as text such as "100.00"; trim lets a value with
                            // surrounding spaces parse.
                            float amount=Float.parseFloat(data.getAmount().trim());
                            Float monthTotal=monthTotals.get(monthSnapshot.getKey());
                            // The first record of a month finds no total and starts from 0:
                            // January records of 100.00 and 50.50 leave January at 150.5.
                            monthTotals.put(monthSnapshot.getKey(), (monthTotal == null ? 0 : monthTotal)+amount);
                            // The year total counts every matching record, including one under a
                            // month key that setPieChart gives no slice.
                            total=total+amount;
                        }
                    }
                }

                // The check is on monthTotals, not total, so matching records that sum to 0 still
                // draw a chart.
                if (!monthTotals.isEmpty()){
                    defaultText.setVisibility(View.GONE);
                    totalTextView.setVisibility(View.VISIBLE);
                    // e.g. "Total Income : 1250.50", as on the last month screen.
                    totalTextView.setText("Total "+type+" : "+String.format(Locale.US, "%.2f", total));

                    setPieChart();
                }
                else {
                    pieChart.setVisibility(View.GONE);
                    totalTextView.setVisibility(View.GONE);
                    defaultText.setVisibility(View.VISIBLE);
                }

                // Dismissed after every callback; if the dialog is already closed, the call does
                // nothing.
                loadingDialog.dismissDialog();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                loadingDialog.dismissDialog();
                // The snackbar is attached to the hosting activity's content view.
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Failed. Try again.", Snackbar.LENGTH_LONG).show();
            }
        };
        databaseReference.addValueEventListener(valueEventListener);
    }

    private void setPieChart(){

        pieChart.setVisibility(View.VISIBLE);

        ArrayList<PieEntry> entries=new ArrayList<>();
        // Month nodes arrive in key (alphabetical) order, so slices follow the months array to
        // keep calendar order; months without records get no slice.
        for (String month : months) {
            if (monthTotals.containsKey(month))
                entries.add(new PieEntry(monthTotals.get(month), month));
        }

        PieDataSet dataSet=new PieDataSet(entries,"");

        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(12f);

        PieData data = new PieData(dataSet);

        pieChart.setData(data);

        pieChart.setCenterText(type);
        pieChart.setCenterTextColor(Color.BLACK);
        // Month names are not drawn on the slices; the slices show only their values.
        pieChart.setDrawEntryLabels(false);

        pieChart.getDescription().setText("This Year");
        pieChart.getDescription().setTextColor(getResources().getColor(android.R.color.darker_gray));
        pieChart.getDescription().setTextSize(10f);

        pieChart.getLegend().setTextColor(getResources().getColor(android.R.color.darker_gray));

        // Animates the slices over 1000 ms as the new data appears.
        pieChart.animateY(1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // valueEventListener is set only in fetchDataFromDatabase, together with
        // databaseReference, so when it is non-null there is a reference to remove it from.
        if(valueEventListener != null){
            databaseReference.removeEventListener(valueEventListener);
        }
    }

}
