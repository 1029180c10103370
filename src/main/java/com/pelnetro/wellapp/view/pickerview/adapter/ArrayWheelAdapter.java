/*
 * Adapts a List for the wheels. Each item's label is looked up again by reflection on every call.
 */
package com.pelnetro.wellapp.view.pickerview.adapter;

import com.pelnetro.wellapp.view.WheelAdapter;

import java.util.List;

/**
 * 列表滚轮适配器：项有 getPickerViewText() 时显示它，否则显示 toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private List<T> items;

	public ArrayWheelAdapter(List<T> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		Object item = items.get(index);
		try {
			// getMethod finds only a public no-argument getPickerViewText, inherited ones
			// included. Any failure falls back to String.valueOf(item); a null item throws inside
			// the try, so its label is "null".
			return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
		} catch (Exception e) {
			return String.valueOf(item);
		}
	}

	@Override
	public int getMaximumLength() {
		// Longest label length in chars, or 0 for an empty list. It calls getItem for every item.
		int max = 0;
		for (int i = 0; i < items.size(); i++) {
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
