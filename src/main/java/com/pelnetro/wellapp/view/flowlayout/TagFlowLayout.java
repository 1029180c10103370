/*
 * A FlowLayout whose children come from a TagAdapter, one per item, with tap-to-select. setAdapter
 * rebuilds all children and then applies the adapter's preset selection. After that, the selection
 * lives on the child views, so getSelectedList reads the views and not the adapter.
 */
package com.pelnetro.wellapp.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // This back-reference lets the adapter's setSelectedList refresh the views. showSelected
        // reads the adapter field, so it only works after setAdapter.
        adapter.layout = this;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, taps do not toggle selection. The listener's boolean
                    // result is ignored, so any change of selected state is left to the listener.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    } else {
                        v.setSelected(!v.isSelected());
                    }
                }
            });
            addView(tag);
        }
        showSelected();
    }

    void showSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            // Position i is child i, because setAdapter adds one child per item in order.
            getChildAt(i).setSelected(adapter.selected.contains(i));
        }
    }

    /** 选中的标签位置, 从小到大 */
    public Set<Integer> getSelectedList() {
        // A TreeSet keeps the positions in ascending order.
        Set<Integer> set = new TreeSet<Integer>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                set.add(i);
            }
        }
        return set;
    }
}
