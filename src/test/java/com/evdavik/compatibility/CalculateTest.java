/*
 * Exercises the Go screen: picking dates through the calendar dialog, the kind spinner choosing
 * zodiac, eastern, ascendant or partner texts, the free version's lock on kinds 2 and 3, sharing,
 * reopening a save, and confirming on back. Expected prefixes are Russian entries of the
 * zodiacSigns and easternSigns arrays, and they follow from MyLab's sign arithmetic.
 */
package com.evdavik.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.evdavik.compatibility.Objects.SavedComp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class CalculateTest extends AppTest {

    /**
     * Months are 0-based spinner positions, so the dates are 15 May 1990 and 10 October 1985.
     */
    static ActivityCalculate calculateWithTwoDates() {
        ActivityCalculate calculate = open(start(), R.id.startGo, ActivityCalculate.class);
        pickDate(calculate, R.id.chooseButton1, 15, 4, "1990");
        pickDate(calculate, R.id.chooseButton2, 10, 9, "1985");
        return calculate;
    }

    private static String description(ActivityCalculate calculate) {
        return text(calculate.getWindow().getDecorView(), R.id.descriptionShort);
    }

    private static void kind(ActivityCalculate calculate, int kind) {
        ((Spinner) calculate.findViewById(R.id.spinner)).setSelection(kind);
        idle();
    }

    @Test
    public void freeKindsCompareBothDatesAndShare() {
        ActivityCalculate calculate = calculateWithTwoDates();
        assertTrue(calculate.findViewById(R.id.buttonsLL).isShown());
        String zodiac = description(calculate);
        // For 15 May, month 4 gives (4+10)%12 = 2, and 15 < 21 steps back to 1 (Телец). For 10
        // October, month 9 gives 7, and 10 < 23 steps back to 6 (Весы).
        assertTrue(zodiac, zodiac.startsWith("Телец + Весы: "));
        kind(calculate, 1);
        String eastern = description(calculate);
        // Only the year counts: (1990-1900)%12 = 6 is Лошадь and 85%12 = 1 is Бык.
        assertTrue(eastern, eastern.startsWith("Лошадь + Бык: "));

        pickDate(calculate, R.id.chooseButton2, 10, 9, "1986");
        // 1986 gives 86%12 = 2, which is Тигр.
        assertTrue(description(calculate).startsWith("Лошадь + Тигр: "));
        kind(calculate, 0);
        // The same day and month in 1986 keep Весы, because the zodiac sign ignores the year.
        assertTrue(description(calculate).startsWith("Телец + Весы: "));
        // For 10 January, month 0 gives 10, and 10 < 20 steps back to 9, so the text changes.
        pickDate(calculate, R.id.chooseButton2, 10, 0, "1986");
        assertNotEquals(zodiac, description(calculate));

        click(calculate, R.id.rightButton);
        Intent send = nextStarted(calculate).getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the kind's name, then both dates as dd.MM.yyyy joined by "и", then
        // the description.
        assertTrue(shared, shared.startsWith(calculate.getResources().getStringArray(R.array.compatibilities)[0]
                + ": \n15.05.1990 и 10.01.1986 \n" + description(calculate)));
    }

    @Test
    public void kindChangeKeepsTheTimeShiftOfEachDate() {
        Calendar date = Calendar.getInstance();
        date.set(1990, Calendar.APRIL, 19, 23, 0);
        SavedComp pair = new SavedComp();
        pair.setDate1(date.getTimeInMillis());
        // On 19 April alone the sign would be index 0, since 19 < 20. The expected Телец shows
        // that the stored time positions must still shift the dates after two kind changes.
        pair.setTime1(23);
        date.set(1985, Calendar.OCTOBER, 10, 12, 0);
        pair.setDate2(date.getTimeInMillis());
        pair.setTime2(11);
        MyLab.get(RuntimeEnvironment.getApplication()).setCurrentSave(pair);
        ActivityCalculate calculate = Robolectric.buildActivity(ActivityCalculate.class, new Intent(
                RuntimeEnvironment.getApplication(), ActivityCalculate.class).putExtra(ActivityCalculate.FROM_SAVE, 0)).setup().get();
        kind(calculate, 1);
        kind(calculate, 0);
        assertTrue(description(calculate), description(calculate).startsWith("Телец + Весы: "));
    }

    @Test
    public void freeVersionOffersTheBuyScreenForKindsTwoAndThree() {
        ActivityCalculate calculate = calculateWithTwoDates();
        // Each locked kind shows a toast, hides the description and offers the buy screen.
        for (int kind = 2; kind <= 3; kind++) {
            kind(calculate, kind);
            assertEquals(calculate.getString(R.string.needFullCalculate), ShadowToast.getTextOfLatestToast());
            assertFalse(calculate.findViewById(R.id.descriptionShort).isShown());
            open(calculate, R.id.buyFullBtn, ActivityBuy.class);
        }
        // Going back to a free kind shows the buttons again.
        kind(calculate, 0);
        assertTrue(calculate.findViewById(R.id.buttonsLL).isShown());
    }

    @Test
    public void fullVersionGivesAscendantsAndBothPartners() {
        ActivityCalculate calculate = calculateWithTwoDates();
        setFull(true);
        kind(calculate, 2);
        assertTrue(calculate.findViewById(R.id.ascendentLL).isShown());
        // Both time spinners start at 0, and only date1's sign counts: Телец (1) gives (1+0+9)%12
        // = 10, which is Водолей, on both sides.
        assertTrue(description(calculate).startsWith("Водолей + Водолей: "));
        ((Spinner) calculate.findViewById(R.id.spinnerTime1)).setSelection(3);
        idle();
        // Position 3 gives (1+3+9)%12 = 1, which is Телец.
        assertTrue(description(calculate).startsWith("Телец + Водолей: "));
        ((Spinner) calculate.findViewById(R.id.spinnerTime2)).setSelection(4);
        idle();
        // Position 4 gives (1+4+9)%12 = 2, which is Близнецы.
        assertTrue(description(calculate).startsWith("Телец + Близнецы: "));

        kind(calculate, 3);
        assertEquals(View.GONE, calculate.findViewById(R.id.ascendentLL).getVisibility());
        String partners = description(calculate);
        assertTrue(partners, partners.startsWith(calculate.getString(R.string.firstPartner) + "Телец. "));
        // Kind 3 describes each partner in turn, with a blank line before the second.
        assertTrue(partners, partners.contains("\n\n" + calculate.getString(R.string.secondPartner) + "Весы. "));
    }

    @Test
    public void timeWithoutAFirstDateGivesNoAscendant() {
        ActivityCalculate calculate = open(start(), R.id.startGo, ActivityCalculate.class);
        setFull(true);
        kind(calculate, 2);
        ((Spinner) calculate.findViewById(R.id.spinnerTime1)).setSelection(3);
        idle();
        // With no first date picked, the description keeps its placeholder.
        assertEquals(calculate.getString(R.string.descriptionShort), description(calculate));
    }

    @Test
    public void backAsksBeforeLeaving() {
        ActivityCalculate calculate = open(start(), R.id.startGo, ActivityCalculate.class);
        calculate.onBackPressed();
        idle();
        assertEquals(calculate.getString(R.string.acceptExit), text(dialog().getWindow().getDecorView(), R.id.msg));
        // The left button cancels the exit, and the right button confirms it.
        click(dialog().findViewById(R.id.leftButton));
        assertFalse(calculate.isFinishing());
        calculate.onBackPressed();
        idle();
        click(dialog().findViewById(R.id.rightButton));
        assertTrue(calculate.isFinishing());
    }
}
