/*
 * Arranges children left to right in rows and starts a new row when the next visible child, with
 * its margins, would pass the right padding edge. onMeasure passes the work to measureFlow, which
 * measures each non-GONE child and adds up the row widths and heights. onLayout passes it to
 * layoutFlow, which walks the same children over their measured sizes and places them. Both walks
 * must break rows at the same children, so a change to the wrapping rule has to be made in both.
 * The layout-params overrides give children MarginLayoutParams, so margins count in both walks.
 */
package com.pelnetro.wellapp.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measureFlow(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the width matters here; rows start at the top padding and grow downward from the
        // children's measured heights.
        layoutFlow(this, r - l);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Margins in the order left, top, right, bottom. They are all zero when the child's params are
     * not MarginLayoutParams, which can happen when another ViewGroup calls the static walks.
     */
    private static int[] margins(View child) {
        LayoutParams lp = child.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams m = (MarginLayoutParams) lp;
            return new int[]{m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin};
        }
        return new int[4];
    }

    /** 子控件逐行排列, 一行放不下时换行; 返回 {宽, 高} */
    public static int[] measureFlow(ViewGroup g, int widthSpec, int heightSpec) {
        int padH = g.getPaddingLeft() + g.getPaddingRight(), padV = g.getPaddingTop() + g.getPaddingBottom();
        boolean bounded = MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED;
        // Room for content inside the padding. With an UNSPECIFIED width spec there is no limit,
        // and all children stay in one row.
        int maxWidth = MeasureSpec.getSize(widthSpec) - padH;
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int[] m = margins(child);
            LayoutParams lp = child.getLayoutParams();
            // Each child's spec subtracts the parent padding plus that child's own margins, so a
            // MATCH_PARENT child fills the content width less its margins.
            child.measure(getChildMeasureSpec(widthSpec, padH + m[0] + m[2], lp.width),
                    getChildMeasureSpec(heightSpec, padV + m[1] + m[3], lp.height));
            int cw = child.getMeasuredWidth() + m[0] + m[2], ch = child.getMeasuredHeight() + m[1] + m[3];
            // A row breaks only when it already holds a child, so a child wider than maxWidth gets
            // a row of its own and no empty row is made before it. Example: with maxWidth 100,
            // children 60, 50 and 30 wide give the rows {60} and {50, 30}, and a content width of
            // 80.
            if (bounded && lineWidth > 0 && lineWidth + cw > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The loop never closes the last row. With no visible children, width and height stay 0
        // and the result is just the padding.
        width = Math.max(width, lineWidth);
        height += lineHeight;
        // resolveSize gives the spec size under EXACTLY and caps the wanted size under AT_MOST.
        return new int[]{resolveSize(width + padH, widthSpec), resolveSize(height + padV, heightSpec)};
    }

    public static void layoutFlow(ViewGroup g, int width) {
        int right = width - g.getPaddingRight();
        int x = g.getPaddingLeft(), y = g.getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int[] m = margins(child);
            int cw = child.getMeasuredWidth() + m[0] + m[2], ch = child.getMeasuredHeight() + m[1] + m[3];
            // This is the same test as in measureFlow: x past the left padding means the row is
            // not empty. When the laid-out width equals the width spec's size, right minus the
            // left padding equals maxWidth, so rows break at the same children.
            if (x > g.getPaddingLeft() && x + cw > right) {
                x = g.getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The child sits inside its margins, while x moves on by its full width including
            // margins.
            child.layout(x + m[0], y + m[1], x + m[0] + child.getMeasuredWidth(), y + m[1] + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
