/*
 * A labelled single-choice row that builds one selectable TextView per dictionary option inside a
 * FlowRadioGroup. Its click handler and selectItem keep a single option selected. setFieldsList
 * must run before getContent, setChecked or any click, because those read rbg and fieldsList.
 * getContent returns the selected option's value, falling back to the first option's value.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.bean.DictionaryBean;
import com.pelnetro.wellapp.gzcjapp.R;

import java.util.List;

public class TextMultiRadioButton extends RelativeLayout {

	private TextView title;
	private FlowRadioGroup radioGroup;
	/**
	 * One view per option, indexed like fieldsList. Selection is stored as each view's selected
	 * state.
	 */
	private TextView[] rbg;
	private ImageView imageView;
	private Context context;
	private List<DictionaryBean> fieldsList;
	RelativeLayout rl_whole;

	public void setFieldsList(List<DictionaryBean> fieldsList) {
		this.fieldsList = fieldsList;
		this.rbg = new TextView[this.fieldsList.size()];
		for (int i = 0; i < this.fieldsList.size(); i++) {
			this.rbg[i] = new TextView(this.context);
			// View ids are the option indices 0 to n-1.
			this.rbg[i].setId(i);
			Drawable drawable = this.context.getResources().getDrawable(R.drawable.btn_radio_selector);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			this.rbg[i].setCompoundDrawables(drawable, null, null, null);
			this.rbg[i].setText(((DictionaryBean) this.fieldsList.get(i)).getName());
			this.rbg[i].setTextColor(getResources().getColor(R.color.black));
			this.rbg[i].setTextSize(16.0F);
			this.rbg[i].setPadding(4, 0, 4, 0);
			final int pos = i;
			this.rbg[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// The loop below overrides this toggle, so a click always leaves only the
						// tapped option selected, even if it was already selected.
						TextMultiRadioButton.this.rbg[pos].setSelected(!TextMultiRadioButton.this.rbg[pos].isSelected());
						for (int j = 0; j < TextMultiRadioButton.this.fieldsList.size(); j++) {
							if (j == pos) {
								TextMultiRadioButton.this.rbg[j].setSelected(true);
							} else {
								TextMultiRadioButton.this.rbg[j].setSelected(false);
							}
						}
					} catch (Exception localException) {
					}
				}
			});
			this.radioGroup.addView(this.rbg[i]);
		}
		// Selects the first option by default. An empty list makes index 0 out of range here.
		this.rbg[0].setSelected(true);
	}

	public TextMultiRadioButton(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public TextMultiRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EdittextWithText);

		CharSequence text = typedArray.getText(0);
		if (text != null) {
			this.title.setText(text);
		}
		CharSequence showText = typedArray.getText(4);
		if (showText != null) {
			this.imageView.setVisibility(View.VISIBLE);
		}
		int titleWidth = typedArray.getDimensionPixelOffset(7, 120);
		this.title.setWidth(titleWidth);
		this.title.setMaxLines(3);
		int titileMaxEms = typedArray.getInteger(10, 3);
		this.title.setMaxEms(titileMaxEms);
		typedArray.recycle();
	}

	public void setTitleMaxEms(int ems) {
		this.title.setMaxEms(ems);
	}

	public String getContent() {
		int i;
		// Returns the value of the first selected option. If none is selected, it falls back to
		// the first option's value.
		for (i = 0; i < this.rbg.length; i++) {
			if (this.rbg[i].isSelected()) {
				return ((DictionaryBean) this.fieldsList.get(i)).getValue();
			}
		}
		return ((DictionaryBean) this.fieldsList.get(0)).getValue();
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.text_multiradio_button, this, true);
		this.title = ((TextView) findViewById(R.id.tv_simpel_name));
		this.radioGroup = ((FlowRadioGroup) findViewById(R.id.group));
		this.radioGroup.setGravity(16);
		this.radioGroup.setPadding(2, 2, 2, 2);
		this.imageView = ((ImageView) findViewById(R.id.iv_simpel_img));
		this.rl_whole = ((RelativeLayout) findViewById(R.id.rl_text));
	}

	public void setChecked(String str) {
		// Null selects the first option. A value that matches no option leaves the selection
		// unchanged, and when several options share the value, the last match wins. Exceptions in
		// this branch, such as setFieldsList not having run, are swallowed.
		if (str != null) {
			try {
				for (int i = 0; i < this.fieldsList.size(); i++) {
					if (((DictionaryBean) this.fieldsList.get(i)).getValue().equals(str)) {
						selectItem(i);
					}
				}
			} catch (Exception localException) {
			}
		} else {
			selectItem(0);
		}
	}

	/**
	 * Selects pos and clears all others. A pos outside 0 to length-1 clears every option.
	 */
	private void selectItem(int pos) {
		for (int j = 0; j < this.rbg.length; j++) {
			this.rbg[j].setSelected(j == pos);
		}
	}

	public String getTitle() {
		return this.title.getText().toString();
	}

	public void setImg(int resId) {
		this.imageView.setImageResource(resId);
	}

	public void setImageOnclickListener(OnClickListener onClickListener) {
		this.imageView.setOnClickListener(onClickListener);
	}

	public ImageView getImageView() {
		return this.imageView;
	}

	public void setWholeTextOnclickListener(OnClickListener onClickListener) {
		this.rl_whole.setOnClickListener(onClickListener);
	}

	public void setWholeRlId(int id) {
		this.rl_whole.setId(id);
	}
}
