/*
 * Shows the user's expenses for the previous month, grouped by week, as a pie chart with a total
 * and a list. Each delivery of a persistent Firebase listener keeps only entries of type
 * "Expense". It rebuilds each entry's date from the stored day and sorts it into one of five week
 * lists by Calendar.WEEK_OF_MONTH, with Monday as the first day of the week. allData feeds the
 * total and the list, and the week lists feed the chart. In January no query is made and only the
 * default text is shown. The listener is removed before each refresh and in onDestroy.
 */
package com.renvivia.apps.swallet.lastmonth;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.renvivia.apps.swallet.lastmonth.customadapter.CustomRecyclerViewAdapter;
import com.renvivia.apps.swallet.ui.dialog.LoadingDialog;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LastMonthExpensesFragment extends Fragment {

    private PieChart pieChart;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter recyclerViewAdapter;
    private List<Integer> colors;
    private String userId;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView defaultText;
    /**
     * Each week list holds the expenses of one week, and allData holds every expense of the month,
     * each list filled anew on each delivery.
     */
    private ArrayList<CurrentMonthData> firstWeekData,secondWeekData,thirdWeekData,fourthWeekData,
            fifthWeekData, allData;
    private TextView totalExpenseTextView;
    private LoadingDialog loadingDialog;
    private Query databaseReference;
    private ValueEventListener valueEventListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_last_month_expense, container, false);

        //get and set userId
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        userId=sharedPreferences.getString("userId",null);

        swipeRefreshLayout=rootView.findViewById(R.id.lastMonthExpenseSwipeRefreshLayout);

        pieChart=rootView.findViewById(R.id.lastMonthExpensePieChart);
        scrollView=rootView.findViewById(R.id.lastMonthExpenseScrollView);

        recyclerView=rootView.findViewById(R.id.lastMonthExpenseRecyclerView);

        defaultText=rootView.findViewById(R.id.lastMonthExpenseDefaultText);

        totalExpenseTextView=rootView.findViewById(R.id.totalExpenseTextView);

        firstWeekData=new ArrayList<>();
        secondWeekData=new ArrayList<>();
        thirdWeekData=new ArrayList<>();
        fourthWeekData=new ArrayList<>();
        fifthWeekData=new ArrayList<>();
        allData=new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loadingDialog=new LoadingDialog(getActivity());

        //fetching data from the database
        fetchDataFromDatabase();

        return rootView;
    }

    private void fetchDataFromDatabase() {

        loadingDialog.startLoadingDialog();

        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        // The same calendar object is later reused through setTime, so this Monday start governs
        // every WEEK_OF_MONTH value computed below.
        calendar.setFirstDayOfWeek(Calendar.MONDAY); //to set the start day of week
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMdd");
        String[] months={"January","February","March","April","May","June","July","August","September",
                "October","November","December"};

        // No query or listener is created in January, so valueEventListener stays null and
        // onDestroy skips removal.
        if (month == 0){ //means current month is January

            defaultText.setVisibility(View.VISIBLE);
            loadingDialog.dismissDialog(); //must dismiss the dialog
        }
        else{
            // In April (3) this gives months[2], "March", and the year segment stays the current
            // year.
            String monthName=months[month-1]; //minus 1 for get instance of last month
            databaseReference= FirebaseDatabase.getInstance().getReference("Users").child(userId).
                    child(String.valueOf(year)).child(monthName).orderByChild("date");
            valueEventListener= new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    firstWeekData.clear();
                    secondWeekData.clear();
                    thirdWeekData.clear();
                    fourthWeekData.clear();
                    fifthWeekData.clear();
                    allData.clear();

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                        CurrentMonthData data=snapshot.getValue(CurrentMonthData.class);

                         // The match ignores case, and income entries are dropped.
                         if (data.getType().equalsIgnoreCase("Expense")){

                             // The day is the text before the first "/", so a stored date "07/…"
                             // gives "07".
                             String date=data.getDate().split("/")[0].trim();
                             // the zero-based current month equals the one-based last month; pad it for "MM"
                             String dateWithMonth=year+(month < 10 ? "0" : "")+month+date;

                             try {
                                 // e.g. when year is 2024, month is 2 and the day is "07", the string
                                 // is "20240207", which parses as February 7, 2024.
                                 Date date2=simpleDateFormat.parse(dateWithMonth);
                                 // Points the Monday-start calendar at the expense's day so
                                 // WEEK_OF_MONTH can be read.
                                 calendar.setTime(date2);

                                 // The week count depends on the Monday start set above and on the
                                 // default locale's minimal days in the first week.
                                 if(calendar.get(Calendar.WEEK_OF_MONTH) == 1){
                                     data.setWeek("01");
                                     firstWeekData.add(data);
                                 }else if(calendar.get(Calendar.WEEK_OF_MONTH) == 2){
                                     data.setWeek("02");
                                     secondWeekData.add(data);
                                 }else if(calendar.get(Calendar.WEEK_OF_MONTH) == 3){
                                     data.setWeek("03");
                                     thirdWeekData.add(data);
                                 }else if(calendar.get(Calendar.WEEK_OF_MONTH) == 4){
                                     data.setWeek("04");
                                     fourthWeekData.add(data);
                                 }else if(calendar.get(Calendar.WEEK_OF_MONTH) == 5 || calendar.get(Calendar.WEEK_OF_MONTH) == 6){
                                     data.setWeek("05");
                                     fifthWeekData.add(data);
                                 }

                             } catch (ParseException e) {
                                 // An entry whose date fails to parse joins no week list, but it
                                 // is still added to allData below, so it counts in the total and
                                 // the list, not the chart.
                                 e.printStackTrace();
                             }
                             allData.add(data);
                         }
                    }

                    if (!allData.isEmpty()){

                        totalExpenseTextView.setVisibility(View.VISIBLE);
                        // The total has two decimals; e.g. 1250.5 is shown as "1250.50" and 1250.0
                        // as "1250.00".
                        totalExpenseTextView.setText("Total Expense : "+String.format(Locale.US, "%.2f", calculateTotalExpense(allData)));

                        // The chart comes before the list because setRecyclerValue passes on the
                        // colors that setPieChart sets.
                        setPieChart();
                        setRecyclerValue();
                        setSwipeRefreshLayout();
                    }
                    else {
                        // e.g. after the last expense is deleted, its chart, list and total go.
                        pieChart.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        totalExpenseTextView.setVisibility(View.GONE);
                        swipeRefreshLayout.setEnabled(false);
                        defaultText.setVisibility(View.VISIBLE);
                    }

                    // Dismissed on both branches, so the dialog never outlives a delivery.
                    loadingDialog.dismissDialog();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    loadingDialog.dismissDialog();
                    // A read failure shows a snackbar over the activity's content view.
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Failed. Try again.", Snackbar.LENGTH_LONG).show();
                }
            };
            databaseReference.addValueEventListener(valueEventListener);
        }
    }

    private void setPieChart(){

        pieChart.setVisibility(View.VISIBLE);

        ArrayList<PieEntry> entries=new ArrayList<>();
        // Weeks 1 to 4 always get a slice, even with a total of 0, and week 5 is added only if it
        // has entries.
        entries.add(new PieEntry(calculateTotalExpense(firstWeekData), "Week 01"));
        entries.add(new PieEntry(calculateTotalExpense(secondWeekData), "Week 02"));
        entries.add(new PieEntry(calculateTotalExpense(thirdWeekData), "Week 03"));
        entries.add(new PieEntry(calculateTotalExpense(fourthWeekData), "Week 04"));
        if (! fifthWeekData.isEmpty())
            entries.add(new PieEntry(calculateTotalExpense(fifthWeekData), "Week 05"));

        PieDataSet dataSet=new PieDataSet(entries,"");

        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(12f);

        // The slice colors are kept for the list adapter.
        colors=dataSet.getColors();

        PieData data = new PieData(dataSet);

        pieChart.setData(data);

        pieChart.setCenterText("Expenses");
        pieChart.setCenterTextColor(Color.BLACK);
        pieChart.setDrawEntryLabels(false);

        pieChart.getDescription().setText("Last Month");
        pieChart.getDescription().setTextColor(getResources().getColor(android.R.color.darker_gray));
        pieChart.getDescription().setTextSize(10f);

        pieChart.getLegend().setTextColor(getResources().getColor(android.R.color.darker_gray));

        // This color applies to the chart's no-data text.
        pieChart.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));

        pieChart.animateY(1000);
    }

    private void setRecyclerValue(){
        // The list shows every expense, not one week.
        recyclerViewAdapter=new CustomRecyclerViewAdapter(getContext(), allData,colors,databaseReference);

        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.scheduleLayoutAnimation();
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    private void setSwipeRefreshLayout(){
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorSecondary));
        // The week lists are not cleared here, because the new listener's onDataChange clears them
        // on delivery.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch adds a new listener, so the current one goes first.
                databaseReference.removeEventListener(valueEventListener);
                fetchDataFromDatabase();
                // These rebuild from the lists as they are now, and the listener rebuilds them
                // again once its snapshot arrives.
                setPieChart();
                setRecyclerValue();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // A swipe can only start when the scroll view is at its top (scrollY 0), so
                // pulling down mid-content scrolls instead.
                if (scrollView.getScrollY() == 0)
                    swipeRefreshLayout.setEnabled(true);
                else
                    swipeRefreshLayout.setEnabled(false);
            }
        });
    }

    /**
     * The type is not checked, so the callers pass lists that already hold only expenses; e.g.
     * amounts "10" and " 2.5 " give 12.5.
     */
    private float calculateTotalExpense(ArrayList<CurrentMonthData> weekData){
        float total=0;
        for(int i=0; i<weekData.size(); i++){
                total=total+Float.parseFloat(weekData.get(i).getAmount().trim());
            }
        return total;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is null when no query was made, as in January.
        if(valueEventListener != null){
            databaseReference.removeEventListener(valueEventListener);
        }
    }

}
