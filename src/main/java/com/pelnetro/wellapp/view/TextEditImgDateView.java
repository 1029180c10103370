/*
 * Labeled field that takes a date only through a picker dialog: the edit text cannot get focus or
 * the keyboard, and a click opens a DatePickerDialog preset to the date already in the field, or
 * to today. The chosen date is written back as year-month-day text. A required marker from the
 * layout attributes shows bt_view while the field is empty and lets showError display the
 * required-field message, which hides once text appears.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.timepick.date.DatePickerDialog;

import java.util.Calendar;

/** 标题 + 点击选择日期的输入框 */
public class TextEditImgDateView extends RelativeLayout implements DatePickerDialog.OnDateSetListener {
	public static final String DATEPICKER_TAG = "datepicker";
	private TextView title;
	private EditText editText;
	private LinearLayout bt_view;
	private LinearLayout error;
	/**
	 * Set from attribute index 4; non-null marks the field as required, which controls bt_view and
	 * the error message.
	 */
	private CharSequence showText;
	/**
	 * False after setEditState(), making clicks skip the picker.
	 */
	private boolean canEdit = true;

	public TextEditImgDateView(Context context) {
		super(context);
		init(context);
	}

	public TextEditImgDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// Indices 0, 1 and 4 of the EdittextWithText styleable supply the title, hint and required
		// marker; attributes left out keep init's defaults.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdittextWithText);
		CharSequence text = a.getText(0);
		if (text != null) {
			title.setText(text);
		}
		CharSequence hint = a.getText(1);
		if (hint != null) {
			editText.setHint(hint);
		}
		showText = a.getText(4);
		if (showText != null) {
			bt_view.setVisibility(View.VISIBLE);
		}
		a.recycle();
	}

	private void init(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.text_edit, this, true);
		title = (TextView) findViewById(R.id.tv_simpel_name);
		editText = (EditText) findViewById(R.id.tv_simpel_content);
		bt_view = (LinearLayout) findViewById(R.id.mt_line);
		error = (LinearLayout) findViewById(R.id.error_message);
		((TextView) findViewById(R.id.error_tv)).setText("此项为必填");
		((ImageView) findViewById(R.id.head_arrow)).setImageResource(R.drawable.lcj);
		editText.setHint("请选择");
		// Without focus the keyboard never opens, so the picker is the only way to enter a date.
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setLongClickable(false);
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!canEdit) {
					return;
				}
				Calendar c = Calendar.getInstance();
				// Expects year-month-day text, with the day part cut at the first space so a
				// trailing time is ignored; text that does not split into three parts, including
				// an empty field, keeps today.
				String[] ymd = getContent().split("-");
				if (ymd.length == 3) {
					try {
						// Calendar months run from 0, hence the minus one; a part that is not a
						// number falls back to today.
						c.set(Integer.parseInt(ymd[0].trim()), Integer.parseInt(ymd[1].trim()) - 1,
								Integer.parseInt(ymd[2].trim().split(" ")[0]));
					} catch (NumberFormatException e) {
						c = Calendar.getInstance();
					}
				}
				DatePickerDialog dialog = DatePickerDialog.newInstance(TextEditImgDateView.this,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
				dialog.setYearRange(1915, 2028);
				// The view's context must be a FragmentActivity for the dialog to be shown.
				dialog.show(((FragmentActivity) context).getSupportFragmentManager(), DATEPICKER_TAG);
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (showText != null) {
					// Required fields show bt_view only while empty.
					bt_view.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
				}
				if (s.length() > 0) {
					error.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
		// Adds back the one removed for Calendar; month and day are written without zero padding,
		// a form the click handler parses back.
		editText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}

	public CharSequence getShowText() {
		return showText;
	}

	public void showError() {
		if (showText != null) {
			error.setVisibility(View.VISIBLE);
		}
	}

	public Editable getEditContent() {
		return editText.getText();
	}

	public String getContent() {
		return editText.getText().toString();
	}

	public void setEditContent(String content) {
		editText.setText(content);
	}

	public void setContent(String content) {
		editText.setText(content);
	}

	/**
	 * Stops the picker from opening; the text can still be set in code.
	 */
	public void setEditState() {
		canEdit = false;
		editText.setBackgroundResource(R.color.white);
	}

	public void setCanEdit() {
		canEdit = true;
		editText.setBackgroundResource(R.color.white);
	}
}
