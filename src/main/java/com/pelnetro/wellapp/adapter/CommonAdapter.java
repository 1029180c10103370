/*
 * A BaseAdapter over a list that leaves the filling of each row to subclasses. getView gets a
 * ViewHolder for the row layout, passes it and the item to convert, then returns the holder's
 * view.
 */
package com.pelnetro.wellapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // The list is stored as given rather than copied, so changes show after
        // notifyDataSetChanged; mDatas must not be null.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
