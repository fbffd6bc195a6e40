/*
 * A plain mutable holder for one pair, with no checks in any setter. Names stay null and numbers
 * stay zero until they are set.
 */
package com.evdavik.compatibility.Objects;

/**
 * A saved pair: two names, two dates in milliseconds and two positions of the timeUTC array.
 */
public class SavedComp {
    private String name1;
    private String name2;
    /**
     * Milliseconds since the epoch, as getTimeInMillis gives them. MyLab reads the sign from them
     * in the default time zone.
     */
    private long date1;
    private long date2;
    /**
     * Positions, not hours: CalculateTest stores 23 and 11 here.
     */
    private int time1;
    private int time2;

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public long getDate1() {
        return date1;
    }

    public void setDate1(long date1) {
        this.date1 = date1;
    }

    public long getDate2() {
        return date2;
    }

    public void setDate2(long date2) {
        this.date2 = date2;
    }

    public int getTime1() {
        return time1;
    }

    public void setTime1(int time1) {
        this.time1 = time1;
    }

    public int getTime2() {
        return time2;
    }

    public void setTime2(int time2) {
        this.time2 = time2;
    }
}
