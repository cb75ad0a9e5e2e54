// Stand-in for MPAndroidChart's pie chart: own code written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws one slice per entry, sized by its share of the total, with the centre text in a white
 * hole, the description at the bottom right and a legend of the labels at the top left.
 */
public class PieChart extends View {

    private PieData data;
    private CharSequence centerText;
    private int centerTextColor = Color.BLACK;
    private boolean drawEntryLabels = true;
    private int noDataTextColor = Color.BLACK;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    // No animation: the chart is simply redrawn.
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);

        if (data == null) {
            paint.setColor(noDataTextColor);
            canvas.drawText("No chart data available.", cx, cy, paint);
            return;
        }

        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        List<Integer> colors = set.getColors();
        float total = 0;
        for (PieEntry entry : entries)
            total = total + entry.getValue();

        float radius = Math.min(getWidth(), getHeight()) / 2f - 16 * density;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Slices start at the top and go clockwise; a zero total leaves only the hole.
        if (total > 0) {
            float start = -90;
            for (int i = 0; i < entries.size(); i++) {
                PieEntry entry = entries.get(i);
                float sweep = 360f * entry.getValue() / total;
                paint.setColor(colors.get(i % colors.size()));
                canvas.drawArc(oval, start, sweep, true, paint);

                // Value (and label when enabled) on the middle of the ring part of the slice.
                if (entry.getValue() > 0) {
                    double angle = Math.toRadians(start + sweep / 2);
                    float tx = cx + (float) Math.cos(angle) * radius * 0.75f;
                    float ty = cy + (float) Math.sin(angle) * radius * 0.75f;
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize() * density);
                    String text = String.valueOf(entry.getValue());
                    if (drawEntryLabels)
                        text = entry.getLabel() + " " + text;
                    canvas.drawText(text, tx, ty, paint);
                }
                start = start + sweep;
            }
        }

        // White hole with the centre text in it.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        if (centerText != null) {
            paint.setColor(centerTextColor);
            paint.setTextSize(14 * density);
            canvas.drawText(centerText.toString(), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }

        // Description at the bottom right.
        if (description.getText() != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(description.getTextColor());
            paint.setTextSize(description.getTextSize() * density);
            canvas.drawText(description.getText(), getWidth() - 4 * density, getHeight() - 4 * density, paint);
        }

        // Legend at the top left: a colour square and the label for each entry.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(11 * density);
        float y = 4 * density;
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawRect(4 * density, y, 12 * density, y + 8 * density, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(entries.get(i).getLabel(), 16 * density, y + 8 * density, paint);
            y = y + 14 * density;
        }
    }
}
