/*
 * Settings-style row that inflates widget_custom_item_view into itself and holds a name label, an
 * optional icon, content text, a say text, unit text, a trailing arrow and a colored line. From
 * XML it styles each part from the CustomButton attribute set. Callers can then attach one click
 * listener to every part and drive the row's and the arrow's selected states, which selector
 * drawables such as the default arrow can reflect.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;

public class CustomItemView extends RelativeLayout {
    private Context context;
    private TextView name, content, say,unit;
    private ImageView arrow, icon;
    private View lineView;
    private RelativeLayout wholeRel;
    public final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";


    public CustomItemView(Context context) {
        super(context);
        init(context);
    }




    public CustomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        // Each index is a position in the CustomButton styleable, shared with CustomIconTextView;
        // text sizes are integers applied as sp through setTextSize, and default to 16.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);

        CharSequence nameStr = typedArray.getText(0);
        if(nameStr != null)
            name.setText(nameStr);
        int nameSize = typedArray.getInteger(2,16);
        name.setTextSize(nameSize);
        int colorLeft = typedArray.getResourceId(4, R.color.black);
        name.setTextColor(getResources().getColor(colorLeft));

        // An id of 0 means no icon attribute was given, so the layout's own icon image stays.
        int iconStr = typedArray.getResourceId(3, 0);
        if(iconStr != 0){
            icon.setImageResource(iconStr);
        }

        int arrowStr = typedArray.getResourceId(6, R.drawable.common_arrow_selector);
        arrow.setImageResource(arrowStr);

        int selectStyle = typedArray.getResourceId(7, R.drawable.common_click_white_gray);
        wholeRel.setBackgroundResource(selectStyle);

        CharSequence contentStr = typedArray.getText(8);
        if(contentStr != null)
            content.setText(contentStr);

        int contentSize = typedArray.getInteger(9,16);
        content.setTextSize(contentSize);

        int colorContent = typedArray.getResourceId(10, R.color.black);
        content.setTextColor(getResources().getColor(colorContent));

        CharSequence sayStr = typedArray.getText(11);
        if(sayStr != null)
            say.setText(sayStr);


        // The line color is applied as a background resource, so the attribute must name a color
        // or drawable resource; when it is unset, the line is red.
        int color = typedArray.getResourceId(12, com.lhh.apst.library.R.color.red);
        lineView.setBackgroundResource(color);

        CharSequence unitStr = typedArray.getText(13);
        if(unitStr != null)
            unit.setText(unitStr);

        int unitSize = typedArray.getInteger(14, 16);
        unit.setTextSize(unitSize);

        int colorUnit = typedArray.getResourceId(15, R.color.black);
        unit.setTextColor(getResources().getColor(colorUnit));

        // Index 5 is a dimension converted to whole pixels and used as the row's left padding; the
        // other three paddings are forced to 0, which replaces any padding from the layout.
        int imgLeft = typedArray.getDimensionPixelSize(5, 0);
        wholeRel.setPadding(imgLeft,0,0,0);

        typedArray.recycle();

    }


    /**
     * The same listener goes on the row and all six child views, so a tap anywhere on the row
     * fires it.
     */
    public void setCustomOnClickListener(View.OnClickListener onClickListener){
        wholeRel.setOnClickListener(onClickListener);
        name.setOnClickListener(onClickListener);
        arrow.setOnClickListener(onClickListener);
        content.setOnClickListener(onClickListener);
        unit.setOnClickListener(onClickListener);
        say.setOnClickListener(onClickListener);
        icon.setOnClickListener(onClickListener);
    }

    /**
     * Selects or deselects the whole row, then forces the arrow unselected even if the row's state
     * reached it; call setArrowSelect afterwards to select the arrow.
     */
    public void setSelect(boolean arrowSelect){
        wholeRel.setSelected(arrowSelect);
        arrow.setSelected(false);
    }

    /**
     * Changes only the arrow's selected state and leaves the row as it is.
     */
    public void setArrowSelect(boolean arrowSelect){
        arrow.setSelected(arrowSelect);
    }


    private void init(Context context) {
        this.context = context;
        // Inflates with this view as parent so the lookups below find the children; both
        // constructors run init before anything else touches these fields.
        LayoutInflater.from(context).inflate(R.layout.widget_custom_item_view, this, true);

        wholeRel = (RelativeLayout) findViewById(R.id.whole_rel);
        name = (TextView) findViewById(R.id.name);
        arrow = (ImageView) findViewById(R.id.arrow);

        content = (TextView) findViewById(R.id.content);
        say = (TextView) findViewById(R.id.say);
        unit = (TextView) findViewById(R.id.unit);
        lineView = findViewById(R.id.line_color);
        icon = (ImageView) findViewById(com.lhh.apst.library.R.id.icon);
    }

}
