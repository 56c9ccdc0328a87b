package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's chart data: the x labels and the one series drawn over them.
 */
public abstract class ChartData<S extends DataSet<?>> {
    private final List<String> xVals;
    private final S dataSet;

    public ChartData(List<String> xVals, S dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public S getDataSet() {
        return dataSet;
    }
}
