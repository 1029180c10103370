/*
 * Compound view that inflates widget_custom_icon_textview into itself and shows an icon beside a
 * label inside a clickable container. When built from XML it reads the text, icon, background and
 * text color from the CustomButton attribute set, falling back to built-in defaults for any that
 * are unset. One listener can then be wired to every part.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;

public class CustomIconTextView extends RelativeLayout {
    private Context context;
    private TextView  name;
    private ImageView icon;
    LinearLayout wholeLin;
    public final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";


    public CustomIconTextView(Context context) {
        super(context);
        init(context);
    }




    public CustomIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        // Indices are positions in the CustomButton styleable: 0 text, 6 icon, 7 container
        // background, 10 text color, so they must follow that declaration's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);

        CharSequence nameStr = typedArray.getText(0);
        if(nameStr != null)
            name.setText(nameStr);

        int iconStr = typedArray.getResourceId(6, R.drawable.cj_1);
        icon.setImageResource(iconStr);

        int selectStyle = typedArray.getResourceId(7, R.drawable.common_click_white_gray);
        wholeLin.setBackgroundResource(selectStyle);

        // The attribute must name a color resource, since its id is passed to getColor; when it is
        // unset, the text is gray.
        int colorLeft = typedArray.getResourceId(10, R.color.gray);
        name.setTextColor(getResources().getColor(colorLeft));

        typedArray.recycle();

    }


    public void setCustomOnClickListener(View.OnClickListener onClickListener){
        // The label and the icon get the same listener as the container, so a tap on them fires it
        // too.
        wholeLin.setOnClickListener(onClickListener);
        name.setOnClickListener(onClickListener);
        icon.setOnClickListener(onClickListener);
    }

    private void init(Context context) {
        this.context = context;
        // With attachToRoot set to true, this layout becomes the parent of the inflated views, so
        // the lookups below find them; init must run before any attributes are applied.
        LayoutInflater.from(context).inflate(R.layout.widget_custom_icon_textview, this, true);

        name = (TextView) findViewById(R.id.name);
        wholeLin = (LinearLayout) findViewById(R.id.whole_lin);
        icon = (ImageView) findViewById(com.lhh.apst.library.R.id.icon);
    }

}
