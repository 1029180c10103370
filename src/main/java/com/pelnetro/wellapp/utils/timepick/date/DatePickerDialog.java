/*
 * Dialog fragment that shows the platform date picker and reports the chosen date to an
 * OnDateSetListener. newInstance sets the start date; onCreateDialog restores saved values, falls
 * back to the host activity as listener and limits the picker to the year range. The chosen date
 * is written back to the fields, so a later save keeps it.
 */
package com.pelnetro.wellapp.utils.timepick.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnDateChangedListener {
        void onDateChanged();
    }

    private OnDateSetListener callBack;
    private int year, month, day;
    private int minYear = 1900, maxYear = 2100;

    /**
     * vibrate is accepted but not stored; month is passed straight to the platform picker, which
     * counts months from 0.
     */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int month, int day, boolean vibrate) {
        DatePickerDialog d = new DatePickerDialog();
        d.callBack = callBack;
        d.year = year;
        d.month = month;
        d.day = day;
        return d;
    }

    // 系统日期控件不振动, 也不在点选日期时关闭
    public void setVibrate(boolean vibrate) {
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
    }

    /**
     * Read only when onCreateDialog builds the dialog, so it must be called before the dialog is
     * shown.
     */
    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("day", day);
        outState.putInt("min_year", minYear);
        outState.putInt("max_year", maxYear);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved values win because a recreated fragment comes from the empty constructor and has
        // lost the fields newInstance set.
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt("year", year);
            month = savedInstanceState.getInt("month", month);
            day = savedInstanceState.getInt("day", day);
            minYear = savedInstanceState.getInt("min_year", minYear);
            maxYear = savedInstanceState.getInt("max_year", maxYear);
        }
        // The listener itself is not saved, so after recreation only a host activity that
        // implements OnDateSetListener receives the result.
        if (callBack == null && getActivity() instanceof OnDateSetListener) {
            callBack = (OnDateSetListener) getActivity();
        }
        android.app.DatePickerDialog d = new android.app.DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int dd) {
                        year = y;
                        month = m;
                        day = dd;
                        if (callBack != null) {
                            callBack.onDateSet(DatePickerDialog.this, y, m, dd);
                        }
                    }
                }, year, month, day);
        // The bounds start from now and keep the current time of day: the default range gives 1
        // January 1900 up to 31 December 2100.
        Calendar c = Calendar.getInstance();
        c.set(minYear, Calendar.JANUARY, 1);
        d.getDatePicker().setMinDate(c.getTimeInMillis());
        c.set(maxYear, Calendar.DECEMBER, 31);
        d.getDatePicker().setMaxDate(c.getTimeInMillis());
        return d;
    }
}
