/*
 * Bottom-sheet dialog with year, month, day, hour and minute wheels; Type only decides which ones
 * are visible, and hidden wheels are GONE but still filled. Positions are indices: year index is
 * year minus 1900, month index is Calendar's 0-based month, day index is day minus 1, and hour and
 * minute indices equal their values. Changing the year or month rebuilds the day wheel to that
 * month's length. Submit turns the five indices into a Date for OnTimeSelectListener.
 */
package com.pelnetro.wellapp.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.view.WheelView;
import com.pelnetro.wellapp.view.pickerview.adapter.ArrayWheelAdapter;
import com.pelnetro.wellapp.view.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择器：底部弹出，按类型显示年、月、日、时、分滚轮，确定时回调所选时间
 */
public class TimePickerView extends Dialog implements View.OnClickListener {
	public enum Type {
		ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private static final int START_YEAR = 1900, END_YEAR = 2100;
	private WheelView wvYear, wvMonth, wvDay, wvHours, wvMins;
	private OnTimeSelectListener timeSelectListener;

	public TimePickerView(Context context, Type type) {
		super(context, R.style.dialog_basic);
		setContentView(R.layout.pickerview_time);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		// The date wheels show unless the type is HOURS_MINS, and the time wheels show unless it
		// is YEAR_MONTH_DAY or YEAR_MONTH. For example, MONTH_DAY_HOUR_MIN hides only the year,
		// and YEAR_MONTH shows only year and month.
		boolean date = type != Type.HOURS_MINS, time = type != Type.YEAR_MONTH_DAY && type != Type.YEAR_MONTH;
		wvYear = wheel(R.id.year, START_YEAR, END_YEAR, "年", date && type != Type.MONTH_DAY_HOUR_MIN);
		wvMonth = wheel(R.id.month, 1, 12, "月", date);
		wvDay = wheel(R.id.day, 1, 31, "日", date && type != Type.YEAR_MONTH);
		wvHours = wheel(R.id.hour, 0, 23, "时", time);
		wvMins = wheel(R.id.min, 0, 59, "分", time);
		OnItemSelectedListener monthChanged = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				updateDays();
			}
		};
		wvYear.setOnItemSelectedListener(monthChanged);
		wvMonth.setOnItemSelectedListener(monthChanged);
		// Hidden wheels keep the values of the moment the dialog was built. For example, with
		// HOURS_MINS the submitted Date carries the current day.
		setTime(new Date());
	}

	private WheelView wheel(int id, int from, int to, String unit, boolean shown) {
		WheelView wheel = (WheelView) findViewById(id);
		wheel.setAdapter(new ArrayWheelAdapter<String>(numbers(from, to, unit)));
		wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
		return wheel;
	}

	private static ArrayList<String> numbers(int from, int to, String unit) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			// The label is zero-padded to two digits and the unit appended, so month 5 reads
			// "05月". Locale.CHINA keeps the digits ASCII whatever the device locale is.
			list.add(String.format(Locale.CHINA, "%02d", i) + unit);
		}
		return list;
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the current time fields, and day 1 exists in every month, so the calendar
		// lands on the selected month.
		c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH), day = wvDay.getCurrentItem();
		wvDay.setAdapter(new ArrayWheelAdapter<String>(numbers(1, days, "日")));
		// The old day index is kept unless the new month is shorter. Example: with "31日" selected
		// (index 30), switching to February 2023 gives 28 days, so the index becomes min(30, 27) =
		// 27, which is "28日".
		wvDay.setCurrentItem(Math.min(day, days - 1));
	}

	public void setTime(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Years before 1900 or after 2100 give an index outside the year wheel's 201 items.
		wvYear.setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
		wvMonth.setCurrentItem(c.get(Calendar.MONTH));
		// The day wheel is rebuilt for the new month before the day is set, so a day such as 31
		// has an item to land on.
		updateDays();
		wvDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		wvHours.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		wvMins.setCurrentItem(c.get(Calendar.MINUTE));
	}

	public void setCyclic(boolean cyclic) {
		wvYear.setCyclic(cyclic);
		wvMonth.setCyclic(cyclic);
		wvDay.setCyclic(cyclic);
		wvHours.setCyclic(cyclic);
		wvMins.setCyclic(cyclic);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		timeSelectListener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
			// The day wheel is rebuilt for the final year and month first, so the day index read
			// below is at most that month's last day.
			updateDays();
			Calendar c = Calendar.getInstance();
			c.clear();
			// Seconds and milliseconds stay 0 after clear(). The Date is built in the default time
			// zone.
			c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
					wvHours.getCurrentItem(), wvMins.getCurrentItem());
			timeSelectListener.onTimeSelect(c.getTime());
		}
	}
}
