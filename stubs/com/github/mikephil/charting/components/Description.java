// Stand-in for MPAndroidChart's chart description (no registry here serves the library).
// It only keeps what it is given.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

public class Description {

    private String text;
    private float textSize;
    private Paint.Align textAlign;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextAlign(Paint.Align align) {
        textAlign = align;
    }
}
