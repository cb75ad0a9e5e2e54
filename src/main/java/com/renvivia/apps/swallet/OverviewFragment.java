/*
 * Loads the user's entries for the current month from Firebase Realtime Database and shows them as
 * an income-versus-expense pie chart above a list. A persistent listener refills dataObjects on
 * every delivery and then either rebuilds the chart and list or, when the month is empty, hides
 * them and shows the default text. setPieChart must run before setRecyclerValue because it fills
 * the colors field that the list adapter receives. The listener is removed before each swipe
 * refresh re-registers it, and again in onDestroy.
 */
package com.renvivia.apps.swallet;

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
import com.renvivia.apps.swallet.ui.customadapter.CustomRecyclerViewAdapter;
import com.renvivia.apps.swallet.ui.dialog.LoadingDialog;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OverviewFragment extends Fragment {

    private PieChart overviewPieChart;
    /**
     * Holds the entries of the latest snapshot. The adapter receives this same list, and it is
     * cleared and refilled on each delivery.
     */
    private ArrayList<CurrentMonthData> dataObjects;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter recyclerViewAdapter;
    /**
     * Filled by setPieChart from the chart's data set. It stays null until the first non-empty
     * delivery.
     */
    private List<Integer> colors;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView overviewScrollView;
    private String userId;
    /**
     * The month query. It is also handed to the list adapter and reused by refresh and onDestroy
     * to remove the listener.
     */
    private Query databaseReference;
    private ValueEventListener valueEventListener;
    private LoadingDialog loadingDialog;
    private TextView defaultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_overview, container, false);

        overviewPieChart=rootView.findViewById(R.id.overviewPieChart);
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The id read from the "prefs" store becomes a path segment of the query built in
        // fetchDataFromDatabase.
        userId=sharedPreferences.getString("userId",null);

        recyclerView=rootView.findViewById(R.id.overviewRecyclerView);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        defaultText=rootView.findViewById(R.id.defaultText);
        swipeRefreshLayout=rootView.findViewById(R.id.swipeRefreshLayout);
        overviewScrollView=rootView.findViewById(R.id.overviewScrollView);

        dataObjects=new ArrayList<>();
        loadingDialog=new LoadingDialog(getActivity());

        // Runs last, because the fetch and its listener use the views, the list and the loading
        // dialog assigned above.
        fetchDataFromDatabase();

        return rootView;
    }

    private void fetchDataFromDatabase() {

        // The dialog stays up until onDataChange or onCancelled dismisses it.
        loadingDialog.startLoadingDialog();

        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it indexes the names directly; in March it is 2, which
        // gives "March".
        int month=calendar.get(Calendar.MONTH);
        String[] months={"January","February","March","April","May","June","July","August","September",
                "October","November","December"};

        // The path is Users/userId/year/monthName, and ordering by the "date" child makes the
        // snapshot's children, and so the list, come in date order.
        databaseReference= FirebaseDatabase.getInstance().getReference("Users").child(userId).
                child(String.valueOf(year)).child(months[month]).orderByChild("date");

        valueEventListener= new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each delivery carries the whole month, so the old entries go first to avoid
                // duplicates.
                dataObjects.clear();
                for (DataSnapshot snapShot : dataSnapshot.getChildren()) {
                    CurrentMonthData data = snapShot.getValue(CurrentMonthData.class);
                    dataObjects.add(data);
                }

                // The chart is built before the list because setRecyclerValue passes on the colors
                // that setPieChart sets.
                if(! dataObjects.isEmpty()){
                    defaultText.setVisibility(View.GONE);
                    setPieChart();
                    setRecyclerValue();
                    setSwipeRefreshLayout();
                }
                else{
                    // A month with no entries hides the chart and list and turns off
                    // pull-to-refresh until data appears.
                    overviewPieChart.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(false);
                    defaultText.setVisibility(View.VISIBLE);
                }

                loadingDialog.dismissDialog();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                loadingDialog.dismissDialog();
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Failed. Try again.", Snackbar.LENGTH_LONG).show();
            }
        };
        // A persistent listener delivers the current data once and then each later change, until
        // it is removed by a refresh or in onDestroy.
        databaseReference.addValueEventListener(valueEventListener);

    }


    private void setRecyclerValue(){
        // The adapter gets the shared entry list, the pie colors and the query.
        recyclerViewAdapter=new CustomRecyclerViewAdapter(getContext(), dataObjects,colors,databaseReference);

        recyclerView.setVisibility(View.VISIBLE);
        // The layout animation is scheduled before the adapter is set, so the next layout pass
        // animates the new rows.
        recyclerView.scheduleLayoutAnimation();
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    private void setPieChart() {

        overviewPieChart.setVisibility(View.VISIBLE);

        ArrayList<PieEntry> entries=new ArrayList<>();
        // There are two slices; e.g. incomes of 500 and 250.5 and one expense of 100 give slices
        // of 750.5 and 100.
        entries.add(new PieEntry(calculateTotalIncome(), "Income"));
        entries.add(new PieEntry(calculateTotalExpense(), "Expense"));

        PieDataSet dataSet=new PieDataSet(entries,"");

        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(12f);

        // The slice colors are read back so the list can reuse them.
        colors=dataSet.getColors();

        PieData data = new PieData(dataSet);

        overviewPieChart.setData(data);

        overviewPieChart.setCenterText("Overview");
        overviewPieChart.setCenterTextColor(Color.BLACK);
        overviewPieChart.setDrawEntryLabels(false);

        overviewPieChart.getDescription().setText("This month so far");
        overviewPieChart.getDescription().setTextColor(getResources().getColor(android.R.color.darker_gray));
        overviewPieChart.getDescription().setTextSize(10f);

        overviewPieChart.getLegend().setTextColor(getResources().getColor(android.R.color.darker_gray));

        overviewPieChart.animateY(1000);
    }

    private void setSwipeRefreshLayout(){
        // Re-enabled here because the empty-month branch disables it.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorSecondary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // fetchDataFromDatabase only registers the listener, so the chart and list below
                // are rebuilt from this just-cleared list, and the listener rebuilds them again
                // when its snapshot arrives.
                dataObjects.clear();
                // The fetch adds a new listener, so the current one goes first.
                databaseReference.removeEventListener(valueEventListener);
                fetchDataFromDatabase();
                setPieChart();
                setRecyclerValue();
                // Hides the refresh spinner.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // A swipe can only start while the scroll view is at its top (scrollY 0), so pulling down
        // in the middle of the content scrolls instead of refreshing.
        swipeRefreshLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (overviewScrollView.getScrollY() == 0)
                    swipeRefreshLayout.setEnabled(true);
                else
                    swipeRefreshLayout.setEnabled(false);
            }
        });
    }

    /**
     * The type must equal "Income" exactly, case included. Each amount is trimmed and parsed as a
     * float, and a non-numeric amount makes Float.parseFloat throw NumberFormatException; e.g. "
     * 12.5 " adds 12.5.
     */
    private float calculateTotalIncome() {
        float total=0;
        for(int i=0; i< dataObjects.size(); i++){
            if(dataObjects.get(i).getType().equals("Income"))
                total=total+Float.parseFloat(dataObjects.get(i).getAmount().trim());
        }
        return total;
    }

    /**
     * Works like calculateTotalIncome, but sums only the entries typed exactly "Expense".
     */
    private float calculateTotalExpense() {
        float total=0;
        for(int i=0; i< dataObjects.size(); i++){
            if(dataObjects.get(i).getType().equals("Expense"))
                total=total+Float.parseFloat(dataObjects.get(i).getAmount().trim());
        }
        return total;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers the case where no listener was ever built.
        if(valueEventListener != null){
            databaseReference.removeEventListener(valueEventListener);
        }
    }

}
