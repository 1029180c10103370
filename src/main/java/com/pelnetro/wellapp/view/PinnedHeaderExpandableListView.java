/*
 * Expandable list that draws a header view over its top edge, filled in for the group at the first
 * visible row. The header comes from the listener once and is measured and laid out by the list
 * itself without being added as a child. It is drawn after the list content in dispatchDraw. Each
 * scroll asks the listener to refresh the header for the current group and then redraws.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 分组标题固定在顶部的 ExpandableListView: 顶部显示第一个可见分组的标题
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener headerUpdateListener;
    private View header;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling; calling setOnScrollListener elsewhere replaces
        // this, and the header stops following the scroll.
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // A null listener removes the header; requestLayout makes sure a new header is measured
        // and placed before it is drawn.
        header = listener == null ? null : listener.getPinnedHeader();
        refreshHeader();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header != null) {
            // Pinned at the list's top-left corner at its measured size, then refreshed for the
            // current group.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            refreshHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A group below 0 means the first visible row maps to no group, so no header is drawn.
        if (header != null && firstVisibleGroup() >= 0) {
            drawChild(canvas, header, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshHeader();
        invalidate();
    }

    private int firstVisibleGroup() {
        // Converts the first visible flat position to a packed group-and-child position and keeps
        // the group index.
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    private void refreshHeader() {
        if (header != null && headerUpdateListener != null) {
            headerUpdateListener.updatePinnedHeader(header, firstVisibleGroup());
        }
    }
}
