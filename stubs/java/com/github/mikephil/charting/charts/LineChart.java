// Stand-in for MPAndroidChart 1.x LineChart: keeps its LineData and draws plain lines with points, values and x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class LineChart extends BarLineChartBase {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private LineData data;
    /**
     * Only stored: onDraw never draws the marker, whereas the library shows it over a highlighted
     * value.
     */
    private MarkerView markerView;
    private boolean startAtZero = true;
    private boolean drawYValues = true;
    private boolean drawBorder;
    private int borderColor = Color.BLACK;
    private String description = "";
    private String unit = "";
    private Typeface valueTypeface;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setDrawYValues(boolean drawYValues) {
        this.drawYValues = drawYValues;
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    /** Only the bottom border exists. */
    public void setBorderPositions(BorderPosition[] positions) {
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    // Touch, zoom, highlight, grid and animation are not reproduced: the chart draws its data at once.
    public void setInvertYAxisEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = 40 * density, right = getWidth() - 16 * density;
        float top = 20 * density, bottom = getHeight() - 24 * density;
        paint.setTextSize(10 * density);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, right, getHeight() - 4 * density, paint);
        // Only a bottom line is drawn, whatever setBorderPositions was given; the library borders
        // each chosen side.
        if (drawBorder) {
            paint.setColor(borderColor);
            paint.setStrokeWidth(density);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (data == null) {
            return;
        }
        float min = startAtZero ? 0 : Float.MAX_VALUE, max = startAtZero ? 0 : -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (max <= min) {
            max = min + 1;
        }
        int count = data.getXVals().size();
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        float scale = (bottom - top) / (max - min);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(yLabels.getTextSize() * density);
        paint.setTypeface(yLabels.getTypeface());
        canvas.drawText(String.valueOf(max), left - 4 * density, top, paint);
        canvas.drawText(String.valueOf(min), left - 4 * density, bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(xLabels.getTextSize() * density);
        paint.setTypeface(xLabels.getTypeface());
        for (int i = 0; i < count; i++) {
            canvas.drawText(data.getXVals().get(i), left + i * step, bottom + paint.getTextSize() + 2 * density, paint);
        }
        paint.setTypeface(valueTypeface);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getYVals().size(); i++) {
                Entry e = set.getYVals().get(i);
                float x = left + e.getXIndex() * step, y = bottom - (e.getVal() - min) * scale;
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, set.getCircleSize() * density, paint);
                }
                if (drawYValues) {
                    canvas.drawText(e.getVal() + unit, x, y - 6 * density, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
