/*
 * Bottom-sheet dialog with three wheels held by a WheelOptions. The caller fills the wheels with
 * setPicker and may preset positions and cyclic mode. On Submit, the three current indices go to
 * OnOptionsSelectListener.
 */
package com.pelnetro.wellapp.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.view.WheelView;

import java.util.ArrayList;

/**
 * 选项选择器：底部弹出，三个滚轮，确定时回调所选序号
 */
public class OptionsPickerView extends Dialog implements View.OnClickListener {
	private WheelOptions wheelOptions;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPickerView(Context context) {
		super(context, R.style.dialog_basic);
		setContentView(R.layout.pickerview_options);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		// The pickerview_options layout must contain WheelViews with the ids options1, options2
		// and options3.
		wheelOptions = new WheelOptions((WheelView) findViewById(R.id.options1),
				(WheelView) findViewById(R.id.options2), (WheelView) findViewById(R.id.options3));
	}

	/** 三级联动由调用方通过滚轮监听换下一级的列表（linkage） */
	public <T> void setPicker(ArrayList<T> options1Items, ArrayList<T> options2Items,
			ArrayList<T> options3Items, boolean linkage) {
		// Each list becomes one wheel's adapter as given. The three lists share the element type
		// T.
		wheelOptions.setPicker(options1Items, options2Items, options3Items);
	}

	public WheelOptions getWheelOptions() {
		return wheelOptions;
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.tvTitle)).setText(title);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
	}

	/**
	 * Indices into the lists given to setPicker, one per wheel.
	 */
	public void setSelectOptions(int option1, int option2, int option3) {
		wheelOptions.setCurrentItems(option1, option2, option3);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		optionsSelectListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the dialog. Only Submit, and only with a listener set, reports the
		// wheels' indices, in wheel order.
		dismiss();
		if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
			int[] items = wheelOptions.getCurrentItems();
			optionsSelectListener.onOptionsSelect(items[0], items[1], items[2]);
		}
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	public interface OnOptionsSelectListener2 {
		void onOptionsSelect2(int options1, int option2, int options3, String text, String id);
	}
}
