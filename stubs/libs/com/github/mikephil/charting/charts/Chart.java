/*
 * Keeps the data, description and value formatter it is given, redrawing on each change, and
 * paints one data set as a scaled chart. Unlike MPAndroidChart, it draws no axes, grid lines or
 * legend, and has no touch, zoom or animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's chart view: keeps the data, description and value formatter it is
 * given and draws a plain chart: the x labels along the bottom, each entry scaled to the largest
 * value with its formatted value above it, and the description in the bottom right corner.
 */
public abstract class Chart<D extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.0");
    private D data;
    private String description = "Description";
    private ValueFormatter valueFormatter;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
        invalidate();
    }

    /**
     * Draws the entries at the given points; bottom is the zero line and slot the width given to
     * each x label.
     */
    protected abstract void drawEntries(Canvas canvas, float[] x, float[] y, float bottom, float slot);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, whereas the library shows a "No chart data available."
        // message.
        if (data == null) {
            return;
        }
        List<String> xVals = data.getXVals();
        List<? extends Entry> entries = data.getDataSet().getEntries();
        float textSize = 12 * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float left = getPaddingLeft();
        float top = getPaddingTop() + 2 * textSize;
        float bottom = getHeight() - getPaddingBottom() - 2 * textSize;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) Math.max(1, xVals.size());

        paint.setColor(Color.BLACK);
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), left + slot * (i + 0.5f), bottom + 1.5f * textSize, paint);
        }

        float max = 0;
        for (Entry entry : entries) {
            max = Math.max(max, entry.getVal());
        }
        float[] x = new float[entries.size()];
        float[] y = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            x[i] = left + slot * (entry.getXIndex() + 0.5f);
            // Negative values are clamped to the zero line here, where the library would draw them
            // below the axis.
            y[i] = max > 0 ? bottom - (bottom - top) * Math.max(0, entry.getVal()) / max : bottom;
        }
        paint.setColor(data.getDataSet().getColor());
        drawEntries(canvas, x, y, bottom, slot);

        paint.setColor(Color.BLACK);
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getVal();
            String label = valueFormatter != null ? valueFormatter.getFormattedValue(value) : defaultFormat.format(value);
            canvas.drawText(label, x[i], y[i] - textSize / 2, paint);
        }
        if (description != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - textSize / 4, paint);
        }
    }
}
