/*
 * Shows a title next to a fixed two-button RadioGroup from the text_radio_button layout and
 * reports the choice as "1" for the yes button and "0" otherwise. setChecked and getContent write
 * and read that flag, and the XML constructor takes the title, both button labels and the title
 * sizing from attributes and starts with yes checked.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;

public class TextRadioButton extends RelativeLayout {

    private TextView title;
    private RadioGroup radioGroup;
    private RadioButton yes;
    private RadioButton no;
    private ImageView imageView;
    RelativeLayout rl_whole;

    public TextRadioButton(Context context) {
        super(context);
        init(context);
    }

    public TextRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Indices into EdittextWithText: 0 is the title, any value at 4 shows the image, 24 and 25
        // label the yes and no buttons, 7 is the title width (default 120) and 10 the max ems
        // (default 3).
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EdittextWithText);
        CharSequence text = a.getText(0);
        if (text != null) {
            title.setText(text);
        }
        CharSequence show = a.getText(4);
        if (show != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        CharSequence yesText = a.getText(24);
        CharSequence noText = a.getText(25);
        // Yes starts checked, so a fresh view reports "1" until it is changed.
        setChecked("1");
        yes.setText(yesText);
        no.setText(noText);
        int textLength = a.getDimensionPixelOffset(7, 120);
        title.setWidth(textLength);
        title.setMaxLines(3);
        int MaxEms = a.getInteger(10, 3);
        title.setMaxEms(MaxEms);
        a.recycle();
    }

    public void setTitleMaxEms(int len) {
        title.setMaxEms(len);
    }

    public String getContent() {
        // Any state other than yes checked, including no button checked, gives "0".
        return radioGroup.getCheckedRadioButtonId() == yes.getId() ? "1" : "0";
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.text_radio_button, this,
                true);
        title = (TextView) findViewById(R.id.tv_simpel_name);
        radioGroup = (RadioGroup) findViewById(R.id.group);
        yes = (RadioButton) findViewById(R.id.yes);
        no = (RadioButton) findViewById(R.id.no);
        imageView = (ImageView) findViewById(R.id.iv_simpel_img);
        rl_whole = (RelativeLayout) findViewById(R.id.rl_text);
    }

    public void setChecked(String str) {
        // Only the exact string "1" checks yes; null or any other value checks no.
        if (str != null && str.equals("1")) {
            radioGroup.check(yes.getId());
        } else {
            radioGroup.check(no.getId());
        }
    }

    public String getTitle() {
        return title.getText().toString();
    }
    /**设置图片.
     */
    public void setImg(int resId) {
        imageView.setImageResource(resId);
    }
    public void setImageOnclickListener(OnClickListener onClickListener) {
        imageView.setOnClickListener(onClickListener);
    }
    public ImageView getImageView() {
        return imageView;
    }

    public void setWholeTextOnclickListener(OnClickListener onClickListener) {
        rl_whole.setOnClickListener(onClickListener);
    }

    public void setWholeRlId(int id) {
        rl_whole.setId(id);
    }
}
