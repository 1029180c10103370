/*
 * Holds a nested CalendarDay value of year, month and day, whose fields are visible only inside
 * this package.
 */
package com.pelnetro.wellapp.utils.timepick.date;

public class SimpleMonthAdapter {

    public static class CalendarDay {
        int year;
        int month;
        int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
