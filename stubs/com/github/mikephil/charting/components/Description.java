// Stand-in for MPAndroidChart's pie chart: own code written from the app's callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Text the chart draws in its bottom right corner; the size is in dp.
 */
public class Description {

    private String text;
    private int textColor = Color.BLACK;
    private float textSize = 8f;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
