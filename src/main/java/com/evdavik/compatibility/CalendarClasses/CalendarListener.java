package com.evdavik.compatibility.CalendarClasses;

import java.util.Date;

/**
 * Told of a day tapped in a CustomCalendarView and of the month it pages to.
 */
public interface CalendarListener {
    void onDateSelected(Date date);

    void onMonthChanged(Date date);
}
