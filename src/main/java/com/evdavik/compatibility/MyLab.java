package com.evdavik.compatibility;

import android.content.Context;
import android.content.Intent;

import com.evdavik.compatibility.Objects.Contact;
import com.evdavik.compatibility.Objects.SavedComp;

import java.util.Calendar;
import java.util.List;

/**
 * Holds the app's state (full-version flag, price, the save being reopened) and computes the
 * compatibility texts. The full-version flag is not stored: BillingHelper sets it from the
 * purchases that the billing client reports at every start.
 */
public class MyLab {
    /**
     * Hours east of UTC for each entry of the timeUTC array; position 14 is +3.
     */
    public static int[] intTime = {-11, -10, -9, -8, -7, -6, -5, -4, -3, -2, -1, 0, 1, 2, 3, 4, 5, 6,
            7, 8, 9, 10, 11, 12};

    /**
     * First day of each zodiac sign, by month (0 = January); the sign starting in January is
     * Aquarius, index 10 of the zodiacSigns array, which begins with Aries.
     */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    private static MyLab myLab;
    private final Context context;
    private boolean fullVersion;
    private String price = "";
    private SavedComp currentSave;

    public static MyLab get(Context context) {
        if (myLab == null) {
            myLab = new MyLab(context.getApplicationContext());
        }
        return myLab;
    }

    private MyLab(Context context) {
        this.context = context;
    }

    public boolean isFullVersion() {
        return fullVersion;
    }

    public void setFullVersion(Context context, boolean fullVersion) {
        this.fullVersion = fullVersion;
        context.sendBroadcast(new Intent(context.getString(R.string.fullCheck))
                .setPackage(context.getPackageName()));
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public SavedComp getCurrentSave() {
        return currentSave;
    }

    public void setCurrentSave(SavedComp currentSave) {
        this.currentSave = currentSave;
    }

    public List<Contact> getContacts() {
        return Contact.fromArrays(context, R.array.contactNames, R.array.contactUrls);
    }

    /**
     * Kind 0 compares the zodiac signs of the two dates, kind 1 the signs of their years in the
     * twelve-year eastern calendar, kind 3 describes the partner born on date1 beside the one
     * born on date2.
     */
    public String getDescription(int kind, long date1, long date2) {
        if (kind == 1) {
            int animal1 = easternSign(date1);
            int animal2 = easternSign(date2);
            String[] animals = array(R.array.easternSigns);
            return animals[animal1] + " + " + animals[animal2] + ": "
                    + array(R.array.easternCompat)[distance(animal1, animal2)];
        }
        String[] signs = array(R.array.zodiacSigns);
        int sign1 = zodiacSign(date1);
        int sign2 = zodiacSign(date2);
        if (kind == 3) {
            // The elements run fire, earth, air, water through the signs: the same element, or
            // fire with air and earth with water, is a harmonious match.
            int element1 = sign1 % 4;
            int element2 = sign2 % 4;
            int attitude = element1 == element2 ? 0 : element1 % 2 == element2 % 2 ? 1 : 2;
            return signs[sign1] + ". " + array(R.array.partnerTraits)[sign1] + " "
                    + array(R.array.partnerAttitude)[attitude];
        }
        return signs[sign1] + " + " + signs[sign2] + ": "
                + array(R.array.zodiacCompat)[distance(sign1, sign2)];
    }

    /**
     * The ascendant rises with the sun's sign at dawn and moves one sign every two hours: each
     * position of the time array is a two-hour span starting at midnight.
     */
    public String getAscendant(long date, int time1, int time2) {
        int sign = zodiacSign(date);
        int ascendant1 = (sign + time1 + 9) % 12;
        int ascendant2 = (sign + time2 + 9) % 12;
        String[] signs = array(R.array.zodiacSigns);
        return signs[ascendant1] + " + " + signs[ascendant2] + ": "
                + array(R.array.ascendantCompat)[distance(ascendant1, ascendant2)];
    }

    /**
     * Index in zodiacSigns (0 = Aries) of the sign of the given date.
     */
    static int zodiacSign(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int month = calendar.get(Calendar.MONTH);
        int sign = (month + 10) % 12;
        if (calendar.get(Calendar.DAY_OF_MONTH) < SIGN_START_DAY[month]) {
            sign = (sign + 11) % 12;
        }
        return sign;
    }

    /**
     * Index in easternSigns (0 = Rat, as the year 1900) of the year of the given date.
     */
    static int easternSign(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return ((calendar.get(Calendar.YEAR) - 1900) % 12 + 12) % 12;
    }

    /**
     * Steps between two signs of a twelve-sign circle, 0 to 6.
     */
    private static int distance(int sign1, int sign2) {
        int d = Math.abs(sign1 - sign2);
        return Math.min(d, 12 - d);
    }

    private String[] array(int id) {
        return context.getResources().getStringArray(id);
    }
}
