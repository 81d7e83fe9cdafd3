/*
 * A plain holder whose public fields are set by the four-argument constructor or assigned
 * directly. Both day-of-month values are text, so they are compared with equals, not ==.
 */
package com.dalterel.model;

/**
 * One day of the week strip: its short name ("EEE"), its day of month, the day of month of the
 * selected date, and its time.
 */
public class WeekDayItem {

    public String dayName;
    public String dayOfMonth;
    public String selectedDayOfMonth;
    public long timeInMillis;

    public WeekDayItem() {
    }

    public WeekDayItem(String dayName, String dayOfMonth, String selectedDayOfMonth, long timeInMillis) {
        this.dayName = dayName;
        this.dayOfMonth = dayOfMonth;
        this.selectedDayOfMonth = selectedDayOfMonth;
        this.timeInMillis = timeInMillis;
    }
}
