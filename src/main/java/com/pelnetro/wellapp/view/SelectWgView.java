/*
 * Shows a selection button beside two text fields, all inflated from one layout, and lets callers
 * restyle each of them. With the two-argument constructor, tapping the button starts WgbhActivity
 * for a result under RESULT_CODE, so the result arrives in the host Activity's onActivityResult
 * rather than in this view.
 */
package com.pelnetro.wellapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.office.WgbhActivity;

public class SelectWgView extends RelativeLayout {

    /**
     * Kept from init so the click handler can cast it to Activity; a context that is not an
     * Activity makes the tap throw ClassCastException.
     */
    private Context context;
    private TextView select_tv;
    private TextView wgmc;
    private TextView wgbm;

    public static final int RESULT_CODE = 1004;

    public SelectWgView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Attribute indexes 0, 1 and 3 style the button, 4 and 5 the first text, 7 and 8 the second;
     * the default text colour -1 is opaque white as an ARGB int, and the default background is the
     * wg_button drawable.
     */
    public SelectWgView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.SelectWgView);
        select_tv.setTextColor(arr.getColor(0, -1));
        String select_value = arr.getString(1);
        if (select_value != null) {
            select_tv.setText(select_value);
        }
        select_tv.setBackgroundResource(arr.getResourceId(3, R.drawable.wg_button));
        select_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SelectWgView.this.context, WgbhActivity.class);
                ((Activity) SelectWgView.this.context).startActivityForResult(i, RESULT_CODE);
            }
        });

        wgmc.setTextColor(arr.getColor(4, Color.parseColor("#333333")));
        String wgmc_value = arr.getString(5);
        if (wgmc_value != null) {
            wgmc.setText(wgmc_value);
        }

        wgbm.setTextColor(arr.getColor(7, Color.parseColor("#ff7560")));
        String wgbh_value = arr.getString(8);
        if (wgbh_value != null) {
            wgbm.setText(wgbh_value);
        }

    }

    /**
     * Unlike the two-argument form, applies no XML attributes and installs no click handler, so
     * the button does nothing until setSelectOnClickListener is called.
     */
    public SelectWgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    public TextView getSelectView() {
        return select_tv;
    }

    /**
     * Every setter dereferences the fields set here, so each constructor calls init before
     * anything else.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.selectwg,
                this, true);
        select_tv = (TextView) findViewById(R.id.select_wg);
        wgmc = (TextView) findViewById(R.id.wgmc);
        wgbm = (TextView) findViewById(R.id.wgbm);
    }

    public void setSelectColor(@ColorInt int color) {
        select_tv.setTextColor(color);
    }

    public void setSelectText(String selectText) {
        select_tv.setText(selectText);
    }

    /**
     * Replaces the default handler that launches WgbhActivity, so the caller takes over what a tap
     * does.
     */
    public void setSelectOnClickListener(OnClickListener onClickListener) {
        select_tv.setOnClickListener(null);
        select_tv.setOnClickListener(onClickListener);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels; the same holds for setWgmcSize
     * and setWgbmSize.
     */
    public void setSelectSize(float size) {
        select_tv.setTextSize(size);
    }

    public void setWgmcColor(@ColorInt int color) {
        wgmc.setTextColor(color);
    }

    public void setWgmcText(String selectText) {
        wgmc.setText(selectText);
    }

    public void setWgmcSize(float size) {
        wgmc.setTextSize(size);
    }

    public CharSequence getWgmcText() {
        return wgmc.getText();
    }

    public CharSequence getWgbmText() {
        return wgbm.getText();
    }

    public void setWgbmColor(@ColorInt int color) {
        wgbm.setTextColor(color);
    }

    public void setWgbmText(String selectText) {
        wgbm.setText(selectText);
    }

    public void setWgbmSize(float size) {
        wgbm.setTextSize(size);
    }

    public void setSelectBackGroundResource(@DrawableRes int drawableRes) {
        select_tv.setBackgroundResource(drawableRes);
    }

    public void setSelectBackGroundColor(@ColorInt int color) {
        select_tv.setBackgroundColor(color);
    }

    public void setSelectBackGroundDrawable(Drawable drawable) {
        select_tv.setBackground(drawable);
    }

}
