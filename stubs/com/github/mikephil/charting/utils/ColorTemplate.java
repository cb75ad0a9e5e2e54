// Stand-in for MPAndroidChart's pie chart: own code written from the app's callers.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Colour palettes for chart data sets.
 */
public class ColorTemplate {

    // Five clearly different, fairly dark colours: white text stays readable on them, and they
    // stay readable as text colours on a light background.
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(192, 57, 43),   // red
            Color.rgb(41, 98, 176),   // blue
            Color.rgb(30, 130, 76),   // green
            Color.rgb(142, 68, 173),  // purple
            Color.rgb(186, 74, 0)     // orange
    };
}
