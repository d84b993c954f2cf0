// Stand-in for MPAndroidChart 1.x YLabels: text style of the y labels (the chart draws the lowest and highest value).
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class YLabels {
    private float textSize = 10f;
    private Typeface typeface;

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

    public void setLabelCount(int count) {
    }
}
