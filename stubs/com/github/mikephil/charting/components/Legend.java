// Stand-in for MPAndroidChart's pie chart: own code written from the app's callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Text colour of the chart's legend of entry labels.
 */
public class Legend {

    private int textColor = Color.BLACK;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
