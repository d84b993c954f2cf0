// Stand-in for MPAndroidChart 1.x BarLineChartBase: the chart view base, here holding only the border positions.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BarLineChartBase extends View {

    public enum BorderPosition {
        BOTTOM
    }

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
