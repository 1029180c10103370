/*
 * Builds a row from the img_text_edit layout: an icon, a title label and an editable content field
 * inside a clickable container. Its methods read the title and content text and set listeners,
 * colour, the icon and the container's id.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;

public class ImgTextEditView extends RelativeLayout {

	private RelativeLayout rl_whole;
	private ImageView updateImg;
	private TextView title;
	private EditText content;

	public ImgTextEditView(Context context) {
		super(context);
		init(context);
	}

	public ImgTextEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init must run first, because the title view only exists once the layout has been
		// inflated into this view.
		init(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdittextWithText);
		CharSequence titleText = a.getText(0);
		if (titleText != null) {
			title.setText(titleText);
		}
		// Title width comes from attribute index 7 in pixels, falling back to 100 px, so the width
		// is always set here; the one-argument constructor leaves the layout's own width.
		int offset = a.getDimensionPixelOffset(7, 100);
		title.setWidth(offset);
		a.recycle();
	}

	private void init(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.img_text_edit, this, true);
		rl_whole = (RelativeLayout) this.findViewById(R.id.rl_set);
		updateImg = (ImageView) this.findViewById(R.id.iv_set_img);
		title = (TextView) this.findViewById(R.id.tv_set_tittle);
		content = (EditText) this.findViewById(R.id.et_set_content);
	}

	public String getTitle() {
		return title.getText().toString();
	}

	public String getContent() {
		return content.getText().toString();
	}

	public void setContent(String text) {
		content.setText(text);
	}

	public void setContentListen(OnClickListener listener) {
		content.setOnClickListener(listener);
	}
	
	public void setContentColor(int color){
		content.setTextColor(color);
	}

	public void setImg(int resource) {
		updateImg.setBackgroundResource(resource);
	}

	public void setWholeTextOnclickListener(OnClickListener listener) {
		rl_whole.setOnClickListener(listener);
	}
	
    public void setWholeRlId(int id){
    	// Changes the id of the inner container, not of this view, so anything that finds the
    	// container by its old id stops finding it.
    	rl_whole.setId(id);
    }
}
