/*
 * Callback that receives the index of a wheel's selected item; TimePickerView and WheelOptions
 * register it on wheels.
 */
package com.pelnetro.wellapp.view.pickerview.listener;

public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
