/*
 * Dialog fragment that shows a time picker in an alert dialog and reports the chosen hour and
 * minute through OnTimeSetListener. Values come from newInstance or from the saved state, and the
 * host activity becomes the listener when none was given, which is how a recreated dialog still
 * reports.
 */
package com.pelnetro.wellapp.utils.timepick.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener callback;
    private int hour, minute;
    private boolean is24HourMode;

    /**
     * vibrate is accepted but not stored.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
                                               boolean is24HourMode, boolean vibrate) {
        TimePickerDialog d = new TimePickerDialog();
        d.callback = callback;
        d.hour = hourOfDay;
        d.minute = minute;
        d.is24HourMode = is24HourMode;
        return d;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("hour", hour);
        outState.putInt("minute", minute);
        outState.putBoolean("is_24_hour_mode", is24HourMode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Saved values replace the fields because a recreated fragment has lost what
            // newInstance set.
            hour = savedInstanceState.getInt("hour", hour);
            minute = savedInstanceState.getInt("minute", minute);
            is24HourMode = savedInstanceState.getBoolean("is_24_hour_mode", is24HourMode);
        }
        if (callback == null && getActivity() instanceof OnTimeSetListener) {
            callback = (OnTimeSetListener) getActivity();
        }
        final RadialPickerLayout picker = new RadialPickerLayout(getActivity());
        picker.setIs24HourView(is24HourMode);
        // The hour is given as 0 to 23 whatever the display mode.
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        return new AlertDialog.Builder(getActivity()).setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Values are read only on the positive button and kept in the fields, so a
                        // later save keeps the accepted time; the negative button closes without a
                        // callback.
                        hour = picker.getCurrentHour();
                        minute = picker.getCurrentMinute();
                        if (callback != null) {
                            callback.onTimeSet(picker, hour, minute);
                        }
                    }
                })
                .setNegativeButton("取消", null).create();
    }
}
