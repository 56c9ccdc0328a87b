/*
 * Draws the series straight onto the canvas with fixed sizes, segments 1dp wide and circles of 4dp
 * radius, where MPAndroidChart takes the line width and circle size from the data set.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

/**
 * Stand-in for MPAndroidChart's line chart: the entries joined by a line, a circle at each.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawEntries(Canvas canvas, float[] x, float[] y, float bottom, float slot) {
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(density);
        for (int i = 1; i < x.length; i++) {
            canvas.drawLine(x[i - 1], y[i - 1], x[i], y[i], paint);
        }
        paint.setColor(getData().getDataSet().getCircleColor());
        for (int i = 0; i < x.length; i++) {
            canvas.drawCircle(x[i], y[i], 4 * density, paint);
        }
    }
}
