/*
 * Fills in a page's top bar by view id: sets the title text, shows a right-side text or image
 * button, and attaches click listeners.
 */
package com.pelnetro.wellapp.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** 页面顶部标题栏: 标题, 右侧文字按钮或图标按钮 */
public class TopUtil {

    public static void updateTitle(Activity activity, int id, String title) {
        ((TextView) activity.findViewById(id)).setText(title);
    }

    public static void updateRightTitle(Activity activity, int id, int resId) {
        // The id must name a TextView in the activity's current layout or the cast fails; the view
        // is made visible once its text is set.
        TextView view = (TextView) activity.findViewById(id);
        view.setText(resId);
        view.setVisibility(View.VISIBLE);
    }

    public static void updateRight(Activity activity, int id, int drawableId) {
        ImageView view = (ImageView) activity.findViewById(id);
        view.setImageResource(drawableId);
        view.setVisibility(View.VISIBLE);
    }

    public static void setOnclickListener(Activity activity, int id, View.OnClickListener listener) {
        activity.findViewById(id).setOnClickListener(listener);
    }
}
