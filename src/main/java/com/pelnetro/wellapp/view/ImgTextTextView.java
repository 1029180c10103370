/*
 * Builds the same title-and-content row as ImgTextEditView but from the img_text_text layout, with
 * read-only content text and an extra index image that can be shown or hidden. Title text and
 * width come from the same EdittextWithText attributes, and the title can also take a small icon.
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

import com.pelnetro.wellapp.gzcjapp.R;

public class ImgTextTextView extends RelativeLayout {

	private RelativeLayout rl_whole;
	private ImageView updateImg;
	private ImageView iv_Index;
	private TextView title;
	private TextView content;

	public ImgTextTextView(Context context) {
		super(context);
		init(context);
	}

	public ImgTextTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation in init has to come first so the title exists when the attributes are applied;
		// index 0 sets its text if present, and index 7 sets its width, 100 px by default.
		init(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdittextWithText);
		CharSequence titleText = a.getText(0);
		if (titleText != null) {
			title.setText(titleText);
		}
		int offset = a.getDimensionPixelOffset(7, 100);
		title.setWidth(offset);
		a.recycle();
	}

	public void updateTopTextViewIconRight(Context c,int photoId){
		Drawable drawable=c.getResources().getDrawable(photoId);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first,
		// here a 15 by 15 pixel square; the drawable goes in the left slot, before the title text.
		drawable.setBounds(0, 0, 15, 15);
		title.setCompoundDrawables(drawable, null, null,  null);
		title.setVisibility(View.VISIBLE);
	}
	
	private void init(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.img_text_text, this, true);
		rl_whole = (RelativeLayout) this.findViewById(R.id.rl_set);
		updateImg = (ImageView) this.findViewById(R.id.iv_set_img);
		title = (TextView) this.findViewById(R.id.tv_set_tittle);
		content = (TextView) this.findViewById(R.id.tv_set_content);
		iv_Index=(ImageView) this.findViewById(R.id.iv_index);
	}
	
	public void setVisible(boolean bo){
		if(bo){
			iv_Index.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the index image's space in the layout, so the row does not shift
			// when the image is hidden.
			iv_Index.setVisibility(View.INVISIBLE);
		}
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
	
	public void setCancelListen() {
		content.setOnClickListener(null);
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
    	rl_whole.setId(id);
    }
}
