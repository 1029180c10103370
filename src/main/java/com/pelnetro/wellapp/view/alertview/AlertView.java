/*
 * Shows a list of text rows in a dialog, either at the bottom as an action sheet or centered as an
 * alert. The constructor builds each row as a TextView: gray title and message rows that do
 * nothing, destructive items in red, other items in black, and a cancel row. Any clickable row
 * dismisses the dialog and then reports its index. show() displays the dialog and plays an
 * entrance animation chosen by gravity.
 */
package com.pelnetro.wellapp.view.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部操作表 / 居中提示框：点中的项按 destructive 在前、others 在后的序号回调，取消回调 -1
 */
public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;
    private final LinearLayout root;
    /**
     * Kept after construction so show() can pick the animation that matches the dialog's position.
     */
    private final int gravity;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) root.addView(item(context, title, Color.GRAY, null));
        if (msg != null) root.addView(item(context, msg, Color.GRAY, null));
        List<String> items = new ArrayList<String>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));
        for (int i = 0; i < items.size(); i++) {
            // Indices run across both arrays: with one destructive item and two others, the red
            // item is 0 and the black ones are 1 and 2.
            root.addView(item(context, items.get(i), i < (destructive == null ? 0 : destructive.length) ? Color.RED : Color.BLACK, click(onItemClickListener, i)));
        }
        // Cancel always reports -1, so it cannot collide with an item index.
        if (cancel != null) root.addView(item(context, cancel, Color.BLACK, click(onItemClickListener, -1)));
        // MATCH_PARENT width makes the rows span the dialog's width.
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gravity = style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;
        dialog.getWindow().setGravity(gravity);
    }

    private View.OnClickListener click(final OnItemClickListener listener, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed and may
                // show another one.
                dialog.dismiss();
                if (listener != null) listener.onItemClick(AlertView.this, position);
            }
        };
    }

    private static TextView item(Context context, String text, int color, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        // 14dp of padding on every side, converted to pixels with the screen density.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(listener);
        return tv;
    }

    public void show() {
        dialog.show();
        root.startAnimation(AnimationUtils.loadAnimation(root.getContext(), AlertAnimateUtil.getAnimationResource(gravity, true)));
    }
}
