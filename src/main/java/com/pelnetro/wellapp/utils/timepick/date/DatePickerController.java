/*
 * Lets picker views report year and day choices, read the selected day, year range and week start,
 * register change listeners and request vibration.
 */
package com.pelnetro.wellapp.utils.timepick.date;

interface DatePickerController {

    void onYearSelected(int year);

    void onDayOfMonthSelected(int year, int month, int day);

    SimpleMonthAdapter.CalendarDay getSelectedDay();

    int getMinYear();

    int getMaxYear();

    void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

    int getFirstDayOfWeek();

    void tryVibrate();
}
