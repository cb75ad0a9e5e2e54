// Stand-in for MPAndroidChart's pie chart: own code written from the app's callers.
package com.github.mikephil.charting.data;

/**
 * What a pie chart shows: a single data set.
 */
public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
