/*
 * Bars are plain filled rectangles here, without the library's highlighting, animation or touch
 * handling.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * Stand-in for MPAndroidChart's bar chart: a bar from the zero line up to each entry's value.
 */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawEntries(Canvas canvas, float[] x, float[] y, float bottom, float slot) {
        for (int i = 0; i < x.length; i++) {
            canvas.drawRect(x[i] - slot * 0.4f, y[i], x[i] + slot * 0.4f, bottom, paint);
        }
    }
}
