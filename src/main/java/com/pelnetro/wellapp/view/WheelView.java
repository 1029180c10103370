/*
 * Wheel picker built on NumberPicker: items from a WheelAdapter become its displayed labels, the
 * selected index is the picker value, and value changes are forwarded to an
 * OnItemSelectedListener.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.pelnetro.wellapp.view.pickerview.listener.OnItemSelectedListener;

/**
 * 滚轮：显示当前项及其上下相邻项，滑动选择
 */
public class WheelView extends NumberPicker {
	private OnItemSelectedListener onItemSelectedListener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Blocks the picker's inner edit text from taking focus, so the keyboard never opens.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (onItemSelectedListener != null) {
					onItemSelectedListener.onItemSelected(newVal);
				}
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		// Holds at least one entry: with zero items the single blank label keeps min and max at 0;
		// otherwise item 0 overwrites the blank.
		String[] items = new String[Math.max(adapter.getItemsCount(), 1)];
		items[0] = "";
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			items[i] = adapter.getItem(i);
		}
		// Clearing the old labels before changing the range keeps the picker from pairing the new
		// range with the old array.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}
}
