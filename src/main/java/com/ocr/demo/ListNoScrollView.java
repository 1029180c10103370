/*
 * A ListView that grows to show all its rows instead of scrolling.
 */
package com.ocr.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 描述：不滚动、按内容撑开高度的ListView(用于嵌套在ScrollView中)
 */
public class ListNoScrollView extends ListView {
    public ListNoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST limit makes ListView add up every row; the shift keeps the value clear of
        // the two mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
