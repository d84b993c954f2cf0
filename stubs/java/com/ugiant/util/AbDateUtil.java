// Stand-in for the ugiant base library's AbDateUtil: date formatting and offsets.
package com.ugiant.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AbDateUtil {

    public static String getStringByFormat(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    public static Date getDateByOffset(Date date, int calendarField, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, offset);
        return calendar.getTime();
    }
}
