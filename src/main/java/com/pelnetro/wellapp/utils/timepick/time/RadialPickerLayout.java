/*
 * Platform TimePicker with only the Context constructor, so it is created in code.
 */
package com.pelnetro.wellapp.utils.timepick.time;

import android.content.Context;
import android.widget.TimePicker;

public class RadialPickerLayout extends TimePicker {

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
