// Stand-in for MPAndroidChart's x axis (no registry here serves the library).
// It only keeps the settings and the label formatter it is given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis {

    /**
     * Only BOTTOM_INSIDE here; the library also has TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE.
     */
    public enum XAxisPosition {
        BOTTOM_INSIDE
    }

    private int labelCount;
    private IndexAxisValueFormatter valueFormatter;
    private XAxisPosition position;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private float labelRotationAngle;
    private float granularity;

    /**
     * Kept as given; the library clamps it to 2..25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }
}
