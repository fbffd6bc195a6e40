/*
 * Checks MyLab's sign arithmetic directly, then the description texts built from it, reading the
 * expected texts from the same string arrays the app uses.
 */
package com.evdavik.compatibility;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

public class MyLabTest extends AppTest {

    /**
     * Noon is twelve hours from either midnight, so a zone offset smaller than that cannot move
     * the date; seconds and milliseconds stay those of the current time.
     */
    private static long date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 12, 0);
        return calendar.getTimeInMillis();
    }

    private static String[] array(int id) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
    }

    @Test
    public void signsChangeOnTheirFirstDay() {
        // Each row holds a year, a zero-based month, a day and the expected sign index. Every
        // boundary pair checks the last day of one sign and the first day of the next, for example
        // 20 March gives 11 and 21 March gives 0.
        int[][] cases = {{2000, Calendar.MARCH, 20, 11}, {2000, Calendar.MARCH, 21, 0},
                {2000, Calendar.JANUARY, 19, 9}, {2000, Calendar.JANUARY, 20, 10},
                {2000, Calendar.DECEMBER, 21, 8}, {2000, Calendar.DECEMBER, 22, 9}};
        for (int[] c : cases) {
            assertEquals(c[3], MyLab.zodiacSign(date(c[0], c[1], c[2])));
        }
        // Eastern signs count from 1900 modulo twelve: 1990 is 90 years on and 90 mod 12 = 6,
        // while 1899 wraps to 11.
        assertEquals(0, MyLab.easternSign(date(1900, 5, 1)));
        assertEquals(6, MyLab.easternSign(date(1990, 5, 1)));
        assertEquals(11, MyLab.easternSign(date(1899, 5, 1)));
    }

    @Test
    public void kindsTextFollowTheDistanceOfTheSigns() {
        Context context = RuntimeEnvironment.getApplication();
        MyLab lab = MyLab.get(context);
        long aries = date(2000, Calendar.APRIL, 1);
        long libra = date(1994, Calendar.OCTOBER, 1);
        // Type 0 is the zodiac pair, and the compat entry index is the distance between the signs:
        // 0 for Aries with Aries and 6 for Aries with Libra.
        assertEquals("Овен + Овен: " + array(R.array.zodiacCompat)[0], lab.getDescription(0, aries, aries));
        assertEquals("Овен + Весы: " + array(R.array.zodiacCompat)[6], lab.getDescription(0, aries, libra));
        // Type 1 uses the eastern signs of the years. 2000 gives 4 and 1994 gives 10, six apart;
        // 1996 gives 0, four from 4.
        assertEquals("Дракон + Собака: " + array(R.array.easternCompat)[6], lab.getDescription(1, aries, libra));
        assertEquals("Дракон + Крыса: " + array(R.array.easternCompat)[4], lab.getDescription(1, aries, date(1996, 1, 20)));
    }

    @Test
    public void partnerAttitudeFollowsTheElements() {
        MyLab lab = MyLab.get(RuntimeEnvironment.getApplication());
        long aries = date(2000, Calendar.APRIL, 1);
        String[] attitude = array(R.array.partnerAttitude);
        String ariesText = "Овен. " + array(R.array.partnerTraits)[0] + " ";
        // August, October and July give Leo, Libra and Cancer: fire like Aries, then air, then
        // water, which select attitudes 0, 1 and 2.
        assertEquals(ariesText + attitude[0], lab.getDescription(3, aries, date(2000, Calendar.AUGUST, 1)));
        assertEquals(ariesText + attitude[1], lab.getDescription(3, aries, date(2000, Calendar.OCTOBER, 1)));
        assertEquals(ariesText + attitude[2], lab.getDescription(3, aries, date(2000, Calendar.JULY, 1)));
    }

    @Test
    public void ascendantIsTheSunSignAtDawnAndMovesEveryTwoHours() {
        MyLab lab = MyLab.get(RuntimeEnvironment.getApplication());
        long pisces = date(2000, Calendar.MARCH, 1);
        // Here too the compat index matches the distance between the two named signs: Pisces and
        // Aries are one apart, Sagittarius and Virgo three apart.
        assertEquals("Рыбы + Овен: " + array(R.array.ascendantCompat)[1], lab.getAscendant(pisces, 3, 4));
        assertEquals("Стрелец + Дева: " + array(R.array.ascendantCompat)[3], lab.getAscendant(pisces, 0, 9));
        assertEquals(3, MyLab.intTime[14]);
    }
}
