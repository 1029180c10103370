package com.pelnetro.wellapp.base;

import android.view.KeyEvent;

/**
 * 描述：宿主 Activity 把按键交给 fragment 先处理，返回 true 表示已处理
 */
public interface OnKeyDownListener {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
