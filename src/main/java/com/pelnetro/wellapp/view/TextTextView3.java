/*
 * Shows a title beside three text fields for province, city and area. The fields get their text,
 * click handlers and colour only from the caller. The select1 to select3 values are plain stored
 * strings, and the view never ties them to the shown text. The constructor inflates the layout
 * first and then applies the styled attributes to the title and the first field.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;

public class TextTextView3 extends RelativeLayout {

	private TextView tv_hide_content;
	private TextView title;
	private TextView content1;
	private TextView content2;
	private TextView content3;
	/**
	 * 选中index
	 */
	private String select1;
	private String select2;
	private String select3;
	private RelativeLayout rl_whole;
	private ImageView iv_text_index;


	public TextTextView3(Context context) {
		super(context);
		init(context);
	}

	public TextTextView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs before the attributes are read, because the views they style only exist after
		// inflation.
		init(context);
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.EdittextWithText);
		CharSequence text = attributes.getText(0);
		if (text != null) {
			title.setText(text);
		}
		CharSequence cont = attributes.getText(5);
		if (cont != null) {
			content1.setText(cont);
		}
		CharSequence showText = attributes.getText(4);
		// The index image is shown whenever the showText attribute is present.
		if (showText != null) {
			iv_text_index.setVisibility(View.VISIBLE);
		}

		CharSequence hint = attributes.getText(12);

		int size = attributes.getInteger(11, 16);
		title.setTextSize(size);

		int content_size = attributes.getInteger(15, 16);
		content1.setTextSize(content_size);
		String backGroundType = (String) attributes.getText(21);
		if (backGroundType != null && backGroundType.equals("white")) {
			content1.setBackgroundResource(R.color.white);
			content1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			content1.setCompoundDrawables(null, null, null, null);
		}
		// Title width defaults to 100 pixels, and its maximum width defaults to 3 ems.
		int titleWidth = attributes.getDimensionPixelOffset(7, 100);
		title.setWidth(titleWidth);
		int titileMaxEms = attributes.getInteger(10, 3);
		title.setMaxEms(titileMaxEms);
		attributes.recycle();

	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.text_text3, this, true);
		rl_whole = (RelativeLayout) findViewById(R.id.rl_set);
		title = (TextView) findViewById(R.id.tv_tittle);
		content1 = (TextView) findViewById(R.id.province);
		content2 = (TextView) findViewById(R.id.city);
		content3 = (TextView) findViewById(R.id.area);
		iv_text_index = (ImageView) findViewById(R.id.iv_text_index);


	}

	/**
	 * Takes a View visibility constant, so the area field can be hidden for two-level entry.
	 */
	public void setContent3Visiable(int visiable) {
		content3.setVisibility(visiable);
	}

	public String getTitle() {
		return title.getText().toString();
	}

	public String getContent1() {
		return content1.getText().toString();
	}
	public String getContent2() {
		return content2.getText().toString();
	}
	public String getContent3() {
		return content3.getText().toString();
	}

	public String getSelect1() {
		return select1;
	}

	public void setSelect1(String select1) {
		this.select1 = select1;
	}

	public String getSelect2() {
		return select2;
	}

	public void setSelect2(String select2) {
		this.select2 = select2;
	}

	public String getSelect3() {
		return select3;
	}

	public void setSelect3(String select3) {
		this.select3 = select3;
	}

	public void setContent1(String content) {
		this.content1.setText(content);
	}

	public void setContent2(String content) {
		this.content2.setText(content);
	}
	public void setContent3(String content) {
		this.content3.setText(content);
	}

	public void setContentListen1(OnClickListener onClickListener) {
		this.content1.setOnClickListener(onClickListener);
	}

	public void setContentListen2(OnClickListener onClickListener) {
		this.content2.setOnClickListener(onClickListener);
	}

	public void setContentListen3(OnClickListener onClickListener) {
		this.content3.setOnClickListener(onClickListener);
	}

	public void setContentColor1(int color) {
		this.content1.setTextColor(color);
	}

	public void setWholeTextOnclickListener1(OnClickListener onClickListener) {
		this.rl_whole.setOnClickListener(onClickListener);
	}

	public void setWholeRlId(int id) {
		this.rl_whole.setId(id);
	}

}
