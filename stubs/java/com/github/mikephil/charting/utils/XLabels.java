// Stand-in for MPAndroidChart 1.x XLabels: text style of the x labels, drawn under the chart.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class XLabels {
    private float textSize = 10f;
    private Typeface typeface;

    public enum XLabelPosition {
        BOTTOM
    }

    public void setPosition(XLabelPosition position) {
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    // Every label is drawn centred under its point.
    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    public void setSpaceBetweenLabels(int spaces) {
    }
}
