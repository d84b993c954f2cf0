/*
 * Shows the value of the chart entry under the marker in one TextView, refreshed by the charting
 * library through refreshContent.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.widget.TextView;

import com.cn.selravia.helper.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;

/**
 * 图表上点中某点时显示的数值标签。
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        // A value of 3.0 shows "3", and 2.5 shows "2.5".
        float val = e.getVal();
        // 整数不带小数点
        tvContent.setText(val == (int) val ? String.valueOf((int) val) : String.valueOf(val));
    }
}
