/*
 * Labeled text field on a white background with a clear button. Text changes, focus changes and
 * setFocusEnable all run showClear, which shows the button only while focus is allowed, the field
 * has focus and it holds text; tapping the button empties the field. Layout attributes set the
 * title, hint, a required-marker image and numeric input.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;

/** 白底的标题 + 输入框, 有内容且获得焦点时显示清除按钮 */
public class TextEditImgViewWhite extends RelativeLayout {
	private TextView title;
	private EditText editText;
	private ImageView clear;
	private ImageView imageView;
	/**
	 * Attribute index 4; when present the marker image is shown, and callers can read it back
	 * through getShowText.
	 */
	private CharSequence showText;
	private boolean focusEnable = true;

	public TextEditImgViewWhite(Context context) {
		super(context);
		init(context);
	}

	public TextEditImgViewWhite(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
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
			imageView.setVisibility(VISIBLE);
		}
		// Only the exact value "numberic" at attribute index 6 switches to digits-only input; any
		// other value keeps the layout's input type.
		if ("numberic".equals(a.getString(6))) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		a.recycle();
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.text_edit_img, this, true);
		title = (TextView) findViewById(R.id.tv_simpel_name);
		editText = (EditText) findViewById(R.id.tv_simpel_content);
		clear = (ImageView) findViewById(R.id.clear);
		imageView = (ImageView) findViewById(R.id.iv_simpel_img);
		editText.setBackgroundResource(R.color.white);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClear();
			}
		});
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				showClear();
			}
		});
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires the watcher, which hides this button again.
				editText.setText("");
			}
		});
	}

	private void showClear() {
		// All three conditions must hold: a focused field with text still hides the button after
		// setFocusEnable(false).
		clear.setVisibility(focusEnable && editText.hasFocus() && editText.length() > 0 ? VISIBLE : GONE);
	}

	public void setFocusEnable(boolean enable) {
		focusEnable = enable;
		showClear();
	}

	public CharSequence getShowText() {
		return showText;
	}

	public String getTitle() {
		// Removes all whitespace, so a title of "User  Name" returns "UserName".
		return title.getText().toString().replaceAll("\\s", "");
	}

	public Editable getEditContent() {
		return editText.getText();
	}

	public EditText getEditText() {
		return editText;
	}

	public void setContent(String str) {
		editText.setText(str);
	}

	public void setEditListener(OnClickListener onClickListener) {
		editText.setOnClickListener(onClickListener);
	}

	public void setColor(int colorRes) {
		editText.setBackgroundResource(colorRes);
	}

	public void setEditState() {
		// Makes the field read-only by denying focus and long-press; the clear button is then
		// recomputed.
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setLongClickable(false);
		showClear();
	}

	public void setCanEdit() {
		// Restores focus and long-press; the clear button updates at the next focus or text
		// change.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.setLongClickable(true);
	}
}
