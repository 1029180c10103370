/*
 * Holds one int style, -1 until set; setStyle returns this so calls chain.
 */
package com.baidu.android.itemview.helper;

public class BaseStyle implements IStyle {

    private int style = -1;
    
    @Override
    public IStyle setStyle(int style) {
        this.style = style;
        return this;
    }

    @Override
    public int getStyle() {
        return style;
    }

}
