package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's bar entry: a bar's value at an x index.
 */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
