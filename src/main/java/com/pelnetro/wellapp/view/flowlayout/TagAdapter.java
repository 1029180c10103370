/*
 * Supplies tag items and their views to a TagFlowLayout and holds the positions preset as
 * selected. TagFlowLayout.setAdapter links the layout back to it.
 */
package com.pelnetro.wellapp.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private List<T> datas;
    final Set<Integer> selected = new HashSet<Integer>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Replaces the whole preset selection, and duplicate positions collapse. Before an adapter is
     * attached, the set is only stored; setAdapter applies it later.
     */
    public void setSelectedList(int... poses) {
        selected.clear();
        for (int pos : poses) {
            selected.add(pos);
        }
        if (layout != null) {
            layout.showSelected();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
