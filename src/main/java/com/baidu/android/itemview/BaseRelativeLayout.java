/*
 * Base for item views that inflate their own layout into themselves and refresh through
 * notifyDataChanged whenever setData hands them an item.
 */
package com.baidu.android.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.android.itemview.helper.IData;

public abstract class BaseRelativeLayout<T> extends RelativeLayout implements IData<T> {

    protected T mItem;

    public BaseRelativeLayout(Context context) {
        super(context);

        // Inflating before initView lets subclasses find child views there; both run inside the
        // superclass constructor, before subclass field initializers.
        inflateLayout();
        initView();
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
        initView();
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflateLayout();
        initView();
    }

    protected void inflateLayout() {
        // Passing this as root attaches the inflated views directly to this layout.
        LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), this);
    }

    protected abstract void initView();
    protected abstract void notifyDataChanged();
    protected abstract int getLayoutResourceId();

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int resId) {
        return (T) findViewById(resId);
    }
    
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewWithTag(Object tag) {
        return (T) findViewWithTag(tag);
    }
    
    @Override
    public void setData(T data) {
        // mItem is set first, so notifyDataChanged reads the new item.
        mItem = data;
        notifyDataChanged();
    }
}
