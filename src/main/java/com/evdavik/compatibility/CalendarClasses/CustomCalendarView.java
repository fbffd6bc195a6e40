/*
 * Builds a month calendar in code: a header with previous and next arrows around a title, a row of
 * weekday names, then six rows of seven day cells, all TextViews in rows of equal weight.
 * refreshCalendar redraws every cell from a copy of the calendar it is given. The arrows and the
 * in-month day cells call it again and then tell the CalendarListener, if one is set.
 * setFirstDayOfWeek and setShowOverflowDate only store a value for the next refresh, while
 * setCustomTypeface applies at once to every text already made.
 */
package com.evdavik.compatibility.CalendarClasses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdavik.compatibility.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month of day cells under a title with controls for the previous and next month. The shown
 * month's chosen day is highlighted; a tapped day becomes the chosen one. Settings take effect at
 * the next refreshCalendar.
 */
public class CustomCalendarView extends LinearLayout {
    /**
     * Forty-two cells cover any month: at most 6 leading days plus 31 days make 37.
     */
    private static final int WEEKS = 6;

    private final TextView title;
    private final List<TextView> weekDays = new ArrayList<>();
    private final List<TextView> cells = new ArrayList<>();
    /**
     * Every TextView made by cell goes here, the arrows and the title included, so
     * setCustomTypeface reaches them all.
     */
    private final List<TextView> texts = new ArrayList<>();
    private Calendar currentCalendar = Calendar.getInstance();
    private CalendarListener calendarListener;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean showOverflowDate = true;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = row();
        TextView previous = cell(header, "<");
        title = cell(header, "");
        TextView next = cell(header, ">");
        ((LayoutParams) title.getLayoutParams()).weight = 3;
        previous.setOnClickListener(v -> changeMonth(-1));
        next.setOnClickListener(v -> changeMonth(1));
        LinearLayout names = row();
        for (int i = 0; i < 7; i++) {
            weekDays.add(cell(names, ""));
        }
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout days = row();
            for (int i = 0; i < 7; i++) {
                cells.add(cell(days, ""));
            }
        }
        // The cells stay blank until this first refresh fills them with the current month.
        refreshCalendar(currentCalendar);
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public void setCustomTypeface(Typeface typeface) {
        for (TextView text : texts) {
            text.setTypeface(typeface);
        }
    }

    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public Calendar getCurrentCalendar() {
        return currentCalendar;
    }

    /**
     * Shows the month of the given calendar, its day of month chosen.
     */
    public void refreshCalendar(Calendar calendar) {
        // A clone, so later changes to the caller's calendar or to a tapped cell's date cannot
        // move the shown month.
        currentCalendar = (Calendar) calendar.clone();
        title.setText(new SimpleDateFormat("LLLL yyyy").format(currentCalendar.getTime()));
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed by the Calendar constants from 1. With MONDAY (2) first,
            // i=0 gives (1+0)%7+1 = 2 (Monday) and i=6 gives 7%7+1 = 1 (Sunday).
            weekDays.get(i).setText(names[(firstDayOfWeek - 1 + i) % 7 + 1]);
        }
        Calendar day = (Calendar) currentCalendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back from the 1st to the first shown cell. A month starting on a Sunday (1) with
        // Monday (2) first gives (1-2+7)%7 = 6 days back; the +7 keeps the result from going
        // negative.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        for (TextView cell : cells) {
            // Each cell's listener needs its own date, because day keeps advancing through the
            // loop.
            final Calendar date = (Calendar) day.clone();
            boolean inMonth = date.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH);
            boolean chosen = inMonth && date.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH);
            // With overflow hidden, the cells of the neighbouring months are blank but still grey
            // and not clickable.
            cell.setText(inMonth || showOverflowDate ? String.valueOf(date.get(Calendar.DAY_OF_MONTH)) : "");
            cell.setTextColor(chosen ? Color.WHITE : inMonth ? Color.BLACK : Color.GRAY);
            cell.setBackgroundColor(chosen ? ContextCompat.getColor(getContext(), R.color.golden) : Color.TRANSPARENT);
            cell.setOnClickListener(inMonth ? v -> {
                refreshCalendar(date);
                if (calendarListener != null) {
                    calendarListener.onDateSelected(date.getTime());
                }
            } : null);
            // Setting a null listener does not clear clickable, so a cell that was in the month
            // earlier would keep taking taps without this line.
            cell.setClickable(inMonth);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void changeMonth(int months) {
        Calendar calendar = (Calendar) currentCalendar.clone();
        // Calendar.add clamps the day, so 31 January plus one month becomes the last day of
        // February, and the chosen day stays valid.
        calendar.add(Calendar.MONTH, months);
        refreshCalendar(calendar);
        if (calendarListener != null) {
            calendarListener.onMonthChanged(calendar.getTime());
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        // Height 0 with weight 1 gives every row, the header included, an equal share of the
        // height.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // A minimum of 40 dp, converted to pixels by the screen density.
        cell.setMinWidth((int) (40 * getResources().getDisplayMetrics().density));
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        texts.add(cell);
        return cell;
    }
}
