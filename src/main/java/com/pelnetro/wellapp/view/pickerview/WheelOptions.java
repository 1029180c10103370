/*
 * Holds the three wheels of OptionsPickerView and applies adapters, cyclic mode and positions to
 * them in wheel order. getCurrentItems reads the positions back for the dialog's listener. The
 * listener setters and wheel getters let callers link the levels by changing a lower wheel's list.
 */
package com.pelnetro.wellapp.view.pickerview;

import com.pelnetro.wellapp.view.WheelView;
import com.pelnetro.wellapp.view.pickerview.adapter.ArrayWheelAdapter;
import com.pelnetro.wellapp.view.pickerview.listener.OnItemSelectedListener;

import java.util.List;

/**
 * 选项选择器的三个滚轮
 */
public class WheelOptions {
	private WheelView wv_option1;
	private WheelView wv_option2;
	private WheelView wv_option3;

	WheelOptions(WheelView wv_option1, WheelView wv_option2, WheelView wv_option3) {
		this.wv_option1 = wv_option1;
		this.wv_option2 = wv_option2;
		this.wv_option3 = wv_option3;
	}

	<T> void setPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
		wv_option1.setAdapter(new ArrayWheelAdapter<T>(options1Items));
		wv_option2.setAdapter(new ArrayWheelAdapter<T>(options2Items));
		wv_option3.setAdapter(new ArrayWheelAdapter<T>(options3Items));
	}

	public void setWheelListener_option1(OnItemSelectedListener listener) {
		wv_option1.setOnItemSelectedListener(listener);
	}

	public void setWheelListener_option2(OnItemSelectedListener listener) {
		wv_option2.setOnItemSelectedListener(listener);
	}

	/**
	 * Returns the live wheel, so changes made to it appear in the dialog.
	 */
	public WheelView getWv_option2() {
		return wv_option2;
	}

	public WheelView getWv_option3() {
		return wv_option3;
	}

	void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wv_option1.setCyclic(cyclic1);
		wv_option2.setCyclic(cyclic2);
		wv_option3.setCyclic(cyclic3);
	}

	void setCurrentItems(int option1, int option2, int option3) {
		wv_option1.setCurrentItem(option1);
		wv_option2.setCurrentItem(option2);
		wv_option3.setCurrentItem(option3);
	}

	/**
	 * The values are indices into the lists given to setPicker, in the order wheel one, two,
	 * three.
	 */
	int[] getCurrentItems() {
		return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
	}
}
