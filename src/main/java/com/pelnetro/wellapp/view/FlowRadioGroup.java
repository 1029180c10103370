/*
 * Radio group that arranges its buttons in wrapping rows by handing measuring and layout to
 * FlowLayout's static helpers, while RadioGroup still handles which button is checked.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.pelnetro.wellapp.view.flowlayout.FlowLayout;

/** 单选按钮逐行排列, 一行放不下时换行 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = FlowLayout.measureFlow(this, widthMeasureSpec, heightMeasureSpec);
        // Index 0 of the returned array is the width and index 1 the height; super.onMeasure is
        // skipped, so RadioGroup's own measuring is not used.
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the available width is passed on.
        FlowLayout.layoutFlow(this, r - l);
    }
}
