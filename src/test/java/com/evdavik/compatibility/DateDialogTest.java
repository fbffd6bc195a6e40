/*
 * Drives the date dialog opened from the first choose button of ActivityCalculate, using the
 * AppTest helpers for clicks and for reaching the top dialog. It checks three things: that a
 * chosen date and time zone come back as the button's two-line label and are restored when the
 * dialog reopens, that a day past the end of a newly chosen month is clamped, and that the year
 * field is validated before the dialog closes.
 */
package com.evdavik.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.evdavik.compatibility.CalendarClasses.CustomCalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateDialogTest extends AppTest {

    @Test
    public void chosenDateComesBackAndReopens() {
        ActivityCalculate calculate = open(start(), R.id.startGo, ActivityCalculate.class);
        click(calculate, R.id.chooseButton1);
        ((Spinner) dialog().findViewById(R.id.timeSpinner)).setSelection(5);
        // The month argument 4 is zero-based, so with day 15 and year "1990" the expected date is
        // 15 May 1990.
        pickDate(calculate, 0, 15, 4, "1990");
        Calendar expected = Calendar.getInstance();
        expected.set(1990, Calendar.MAY, 15);
        // The label is the date formatted as "dd MMM yyyy", a newline, then entry 5 of timeUTC,
        // all in the default locale.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(expected.getTime()) + "\n"
                        + calculate.getResources().getStringArray(R.array.timeUTC)[5],
                text(calculate.getWindow().getDecorView(), R.id.chooseButton1));

        // Reopening must reload year, month and zone from the stored choice, not from defaults.
        click(calculate, R.id.chooseButton1);
        assertEquals("1990", text(dialog().getWindow().getDecorView(), R.id.year));
        assertEquals(4, ((Spinner) dialog().findViewById(R.id.monthSpinner)).getSelectedItemPosition());
        assertEquals(5, ((Spinner) dialog().findViewById(R.id.timeSpinner)).getSelectedItemPosition());
        // The calendar's ">" moves one month on, and the month spinner follows from May (4) to
        // June (5).
        click(find(dialog().findViewById(R.id.calendar), ">"));
        assertEquals(5, ((Spinner) dialog().findViewById(R.id.monthSpinner)).getSelectedItemPosition());
    }

    @Test
    public void dayPastTheEndOfTheChosenMonthStaysInThatMonth() {
        ActivityCalculate calculate = open(start(), R.id.startGo, ActivityCalculate.class);
        click(calculate, R.id.chooseButton1);
        Spinner months = dialog().findViewById(R.id.monthSpinner);
        months.setSelection(Calendar.JANUARY);
        idle();
        // Day 31 exists in January but April has only 30, so switching the month must clamp the
        // selection.
        click(find(dialog().findViewById(R.id.calendar), "31"));
        months.setSelection(Calendar.APRIL);
        idle();
        CustomCalendarView view = dialog().findViewById(R.id.calendar);
        assertEquals(Calendar.APRIL, view.getCurrentCalendar().get(Calendar.MONTH));
        ((EditText) dialog().findViewById(R.id.year)).setText("1990");
        // Changing the year after the clamp keeps day 30.
        assertEquals(30, view.getCurrentCalendar().get(Calendar.DAY_OF_MONTH));
        click(dialog().findViewById(R.id.chooseDialogButton));
        assertTrue(text(calculate.getWindow().getDecorView(), R.id.chooseButton1).startsWith("30 "));
    }

    @Test
    public void yearNeedsFourDigitsWithinRange() {
        ActivityCalculate calculate = open(start(), R.id.startGo, ActivityCalculate.class);
        click(calculate, R.id.chooseButton1);
        Dialog dialog = dialog();
        // Each pair is a year text and the toast it should raise: three digits fail as too short,
        // and 1899 and 2031 as out of range.
        String[][] cases = {{"199", calculate.getString(R.string.needYear)},
                {"1899", calculate.getString(R.string.wrongYear)},
                {"2031", calculate.getString(R.string.wrongYear)}};
        for (String[] yearAndToast : cases) {
            ((EditText) dialog.findViewById(R.id.year)).setText(yearAndToast[0]);
            click(dialog.findViewById(R.id.chooseDialogButton));
            assertEquals(yearAndToast[1], ShadowToast.getTextOfLatestToast());
            // A rejected year leaves the dialog open for another try.
            assertTrue(dialog.isShowing());
        }
        ((EditText) dialog.findViewById(R.id.year)).setText("2030");
        click(dialog.findViewById(R.id.chooseDialogButton));
        assertTrue(text(calculate.getWindow().getDecorView(), R.id.chooseButton1).contains("2030"));
    }
}
