/*
 * Shows a bottom popup with three NumberPickers for year, month and day, starting on today's date.
 * A change of year or month narrows the day picker to that month's length. Either button dismisses
 * the popup, and only the sure button reports the three values to the listener.
 */
package com.cn.selravia.helper.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.cn.selravia.helper.R;

import java.util.Calendar;

/**
 * 从底部弹出的年月日选择框，确定时回调不补零的数字，如 "2018","3","5"。
 */
public class ChangeDatePopwindow extends PopupWindow implements View.OnClickListener,
        NumberPicker.OnValueChangeListener {

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    private NumberPicker npYear, npMonth, npDay;
    private OnBirthListener mListener;

    public ChangeDatePopwindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_change_date, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        npYear = (NumberPicker) view.findViewById(R.id.np_year);
        npMonth = (NumberPicker) view.findViewById(R.id.np_month);
        npDay = (NumberPicker) view.findViewById(R.id.np_day);
        Calendar c = Calendar.getInstance();
        // Years run from 1970 up to ten years past the current one, so setDate can only place
        // years in that span.
        setRange(npYear, 1970, c.get(Calendar.YEAR) + 10);
        setRange(npMonth, 1, 12);
        // 31 is only the starting maximum; updateDays narrows it once a year and month are set.
        setRange(npDay, 1, 31);
        // Only year and month are watched, since a day change never alters the month's length.
        npYear.setOnValueChangedListener(this);
        npMonth.setOnValueChangedListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_sure).setOnClickListener(this);
        // Calendar months are 0-based, hence the +1 to match the 1..12 month picker.
        setDate("" + c.get(Calendar.YEAR), "" + (c.get(Calendar.MONTH) + 1), "" + c.get(Calendar.DAY_OF_MONTH));
    }

    private void setRange(NumberPicker picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // 不弹出键盘编辑
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * The order matters: month before updateDays and day after it, so a day such as 31 is not
     * clamped by a shorter maximum left over from the previous month. Strings that are not numbers
     * throw NumberFormatException.
     */
    public void setDate(String year, String month, String day) {
        npYear.setValue(Integer.parseInt(year));
        npMonth.setValue(Integer.parseInt(month));
        updateDays();
        npDay.setValue(Integer.parseInt(day));
    }

    public void setBirthdayListener(OnBirthListener listener) {
        mListener = listener;
    }

    /** 日的范围跟着年月变 */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day 1 set below
        // count.
        c.clear();
        c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        // getActualMaximum gives 28 to 31 for the chosen month, for example 29 for February of a
        // leap year.
        npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDays();
    }

    @Override
    public void onClick(View v) {
        // Values are joined to empty strings, so month 3 is reported as "3", not "03".
        if (v.getId() == R.id.btn_sure && mListener != null) {
            mListener.onClick("" + npYear.getValue(), "" + npMonth.getValue(), "" + npDay.getValue());
        }
        dismiss();
    }
}
