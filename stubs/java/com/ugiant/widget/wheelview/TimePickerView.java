// Stand-in for the ugiant base library's TimePickerView: a dialog with a DatePicker whose confirm button reports the date and leaves the dialog open.
package com.ugiant.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends Dialog {
    private final DatePicker datePicker;
    private OnTimeSelectListener onTimeSelectListener;

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context, Type type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        // the ids of the framework's date dialog, so that the phone can name the picker and its button
        datePicker.setId(Resources.getSystem().getIdentifier("datePicker", "id", "android"));
        Calendar today = Calendar.getInstance();
        datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setId(android.R.id.button1);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    onTimeSelectListener.onTimeSelect(calendar.getTime());
                }
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        onTimeSelectListener = listener;
    }

    /** No wheels here: the DatePicker keeps its own (non-wrapping) behaviour. */
    public void setCyclic(boolean cyclic) {
    }
}
