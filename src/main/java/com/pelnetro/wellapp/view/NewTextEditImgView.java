/*
 * Builds a form row from one inflated layout holding a title, an edit text, an image and a clear
 * icon, and exposes setters that restyle, fill, restrict and wire up the edit text. The clear icon
 * follows the edit text: setFocusEnable(true), called from init, shows it only while the field has
 * focus and holds text, and hides it on focus loss or when a tap on it empties the field. The
 * two-argument constructor then applies XML attributes to the child views that init has already
 * found.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;

public class NewTextEditImgView extends RelativeLayout {

    private TextView title;
    private EditText editText;
    private ImageView imageView;
    private ImageView clear;
    /**
     * Set only from attribute index 4 or setShowText; a non-null value at inflation makes the
     * image visible, while setShowText later only stores the value and leaves visibility as it is.
     */
    private CharSequence showText;
    /**
     * Outer container of the row, used by setWholeTextOnclickListener and setWholeRlId.
     */
    RelativeLayout rl_whole;

    public NewTextEditImgView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs init first so the child views exist before the styled attributes are applied; attribute
     * indexes 0, 1 and 4 feed the title, the hint and the image visibility.
     */
    public NewTextEditImgView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.EdittextWithText);
        CharSequence titleCS = arr.getText(0);
        if (titleCS != null) {
            title.setText(titleCS);
        }

        showText = arr.getText(4);
        if(showText != null) {
            imageView.setVisibility(VISIBLE);
        }

        CharSequence hint = arr.getText(1);
        if (hint != null) {
            editText.setHint(hint);
        }

        arr.recycle();
    }

    /**
     * Inflates the row layout with attachToRoot true, so the children become this container's
     * content, and caches them by id; every other method dereferences these fields, so the layout
     * must contain all five ids.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.text_edit_imag_new,
                this, true);
        title = (TextView) findViewById(R.id.tv_simpel_name_new);
        editText = (EditText) findViewById(R.id.tv_simpel_content_new);
        imageView = (ImageView) findViewById(R.id.iv_simpel_img_new);
        rl_whole = (RelativeLayout) findViewById(R.id.rl_text_new);
        clear =(ImageView) findViewById(R.id.clear);
        // If the field is not focused at this point, the icon starts hidden and the focus listener
        // takes over from then on.
        this.setFocusEnable(true);


    }

    public CharSequence getShowText() {
        return showText;
    }

    public void setShowText(CharSequence showText) {
        this.showText = showText;
    }

    /**
     * Reuses the edit text's current layout params and changes only the height, so width and
     * layout rules stay as set; setLayoutParams is what triggers the new layout.
     */
    public void setEditTextHeight_WRAP_CONTENT(){
        ViewGroup.LayoutParams vLayoutParams = editText.getLayoutParams();
        vLayoutParams.height = LayoutParams.WRAP_CONTENT;
        editText.setLayoutParams(vLayoutParams);
    }

    /**
     * With true, the icon state is first taken from the current focus and text, then a focus
     * listener and a clear handler keep it in step; for example, focusing a field holding "12"
     * shows the icon, deleting both characters hides it through the watcher, and tapping the icon
     * sets "" and hides it. With false, only the focus listener is swapped for one that does
     * nothing; the clear handler and any watchers already added stay attached.
     */
    public void setFocusEnable(boolean Editvisible) {
        if (Editvisible == true) {
            if (editText.isFocused()) {
                if (editText.getText().toString().length() != 0) {
                    setVisible(true);
                } else {
                    setVisible(false);
                }
                // Reacting in afterTextChanged means the length checked is that of the text after
                // the edit.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().length() != 0) {
                            setVisible(true);
                        } else {
                            setVisible(false);
                        }
                    }
                });
            } else {
                setVisible(false);
            }

            // On focus gain the icon reflects the text present at that moment and a watcher is
            // added so typing keeps it updated; on focus loss the icon is hidden whatever the
            // content.
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (editText.getText().toString().length() != 0) {
                            setVisible(true);
                        } else {
                            setVisible(false);
                        }
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s.toString().length() != 0) {
                                    setVisible(true);
                                } else {
                                    setVisible(false);
                                }
                            }
                        });
                    } else {
                        setVisible(false);
                    }
                }
            });

            clear.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // setVisible(false) below hides the icon directly, without depending on a
                    // watcher being attached.
                    editText.setText("");
                    setVisible(false);
                }
            });

        } else {
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                }
            });
        }
    }

    /**
     * Switches enabled state and both focus flags together, so a disabled field cannot take focus
     * by touch or keyboard; text turns black when enabled and light grey when disabled.
     */
    public void setEditable(boolean isEnable){
        editText.setEnabled(isEnable);
        editText.setFocusable(isEnable);
        editText.setFocusableInTouchMode(isEnable);
        if(isEnable){
            editText.setTextColor(Color.parseColor("#000000"));
        }else{
            editText.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    /**
     * Only the clear icon is affected; GONE rather than INVISIBLE lets the row reclaim the icon's
     * space.
     */
    public void setVisible(boolean isShow){
        if(isShow==true){
            clear.setVisibility(VISIBLE);
        }else{
            clear.setVisibility(GONE);
        }
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the edit text's parent in the layout must be a
     * RelativeLayout or this throws ClassCastException; the height is in pixels.
     */
    public void setEditTextWh(int height){
        LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        vLayoutParams.height = height;
        editText.setLayoutParams(vLayoutParams);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setImg(int resId) {
        imageView.setImageResource(resId);
    }

    public void setEditContent(String content){
        editText.setText(content);
    }

    public void setMaxLength(int maxLenth){
        // Replaces every existing input filter with this single length filter, so filters set
        // earlier are dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenth)});
    }

    public void setInputType(int type){
        editText.setInputType(type);
    }

    /**
     * Returns the live Editable, so changes made to it show in the field and fire the text
     * watchers.
     */
    public Editable getEditContent(){
        return editText.getText();
    }

    /**
     * This and setDriverNumOnclickListener both set the edit text's click listener, so whichever
     * runs last wins.
     */
    public void setEditListener(View.OnClickListener onClickListener){
        editText.setOnClickListener(onClickListener);
    }

    /**
     * Limits key input to the ten digits and x, y, z in either case, and reports a phone input
     * type to the soft keyboard; input filters such as the one from setMaxLength are left in
     * place.
     */
    public void setKeyListener(){
        editText.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1','2','3','4','5','6','7','8','9','0','x','y','z','X','Y','Z'};
                return numberChars;
            }
        });
    }

    public void setImageOnclickListener(OnClickListener onClickListener){
        imageView.setOnClickListener(onClickListener);
    }

    public void setDriverNumOnclickListener(View.OnClickListener onClickListener){
        editText.setOnClickListener(onClickListener);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setWholeTextOnclickListener(View.OnClickListener onClickListener){
        rl_whole.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the id the layout gave the container, so lookups by the layout's id no longer find
     * it.
     */
    public void setWholeRlId(int id){
        rl_whole.setId(id);
    }

    public void setContent(String content){
        editText.setText(content);
    }

    /**
     * The value goes to setBackgroundResource, so it must be a color or drawable resource id, not
     * a packed ARGB color int.
     */
    public void setBackColor(int colorInt){
        editText.setBackgroundResource(colorInt);
    }

    /**
     * Makes the field read-only by removing focusability while leaving it enabled and clickable,
     * so click listeners still fire; setLongClickable acts on this container, not on the edit
     * text.
     */
    public void setEditState(){
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setBackgroundResource(R.color.white);
        setLongClickable(false);
    }

    public void setEditStateWithNoWhite(){
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        setLongClickable(false);
    }

    /**
     * Restores focusability and the editable background, but not the container's long-click flag
     * cleared by setEditState.
     */
    public void setCanEdit(){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setBackgroundResource(R.drawable.pop_booklet_bg);
    }

    /**
     * Replaces the listener installed by setFocusEnable, after which focus changes no longer show
     * or hide the clear icon.
     */
    public void setOnFocusChangegListen(OnFocusChangeListener onFocusChangeListener){
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }
}
